/*
 * Declares sign-in, leaderboard and achievement operations. Leaderboard values are floats while
 * achievement increments are ints, and leaderboards can be shown all at once or by a single id.
 */
package com.sytera.googleplay;

public interface GooglePlayInterface 
{
	public void UpdateLeaderboard(final String achievementIdIP, final float valueIP);
	public void ShowLeaderboards();
	public void ShowLeaderboards(final String leaderboard_id);
	public void signOut();
	public void beginUserInitiatedSignIn();
	public boolean isSignedIn();
	public void incrementAchievement(final String achievementIdIP, final int incrementAmountIP);
	public void ShowAchievements();
	public void UnlockAchievement(final String achievementIdIP);
	public String getInvitationId();
}
