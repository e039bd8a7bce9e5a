/*
 * Facebook bridge contract: session check, a send flag, score lookup by name or as a full list,
 * score sending, friend messages, and drawing or clearing images at screen positions.
 */
package com.sytera.facebook;

public interface FacebookInterface {
    public void facebooked();

    public boolean getSendIt();

    public void setSendIt(boolean set);

    public boolean isSessionValid();

    public int getScore(String name);

    public FacebookScore[] getScores();

    public void sendScore(int score);

    public String getMyName();

    public boolean sendToFriend(String friendId, String message);

    /**
     * Variant that also takes post details and a completion callback.
     */
    public boolean sendToFriend(String friendId, String message, String name,
                                String description, String imageUrl, FaceBookMessageCompletion faceBookMessageCompletion);

    public void showFacebookImage(String s, float x, float y, int width, int height);

    public void removeAllFacebookImages();
}
