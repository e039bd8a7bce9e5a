/*
 * Provides a do-nothing implementation of GooglePlayInterface: every action method returns at
 * once, isSignedIn reports false and getInvitationId returns null, so code written against the
 * interface can run with no games service behind it.
 */
package com.sytera.activities;

import com.sytera.googleplay.GooglePlayInterface;

public class EmptyGoogleGames implements GooglePlayInterface {

    @Override
    public void beginUserInitiatedSignIn() {

    }

    @Override
    public void signOut() {

    }

    @Override
    public boolean isSignedIn() {

        // Reporting false matches the sign-in methods above, which never sign anyone in.
        return false;
    }

    @Override
    public void UnlockAchievement(String achievementId) {

    }

    @Override
    public void incrementAchievement(String achievementId, int numSteps) {

    }

    @Override
    public void ShowAchievements() {

    }

    @Override
    public void UpdateLeaderboard(String leaderboardId, float score) {

    }

    @Override
    public void ShowLeaderboards(String leaderboardId) {

    }

    @Override
    public void ShowLeaderboards() {

    }

    @Override
    public String getInvitationId() {

        return null;
    }


}
