/*
 * Facebook contract whose lookups are asynchronous: user id, name, images and scoreboard data
 * arrive through DelayedCode or StringDelayedCode callbacks, while getScores, isLoggedIn and
 * getAuthToken answer directly. Login may take a LoginDelayedCode to run afterwards, and
 * clearScores and clearCompleters reset whatever an implementation has stored.
 */
package com.sytera.facebook;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.StringDelayedCode;

public interface FacebookV3Interface {
    public static final long TIMEOUT = 120000;

    public void login();

    public void login(LoginDelayedCode loginDelayedCode);

    public boolean isLoggedIn();

    public String getAuthToken();

    public void getUserId(StringDelayedCode stringDelayedCode);

    public void getUserName(StringDelayedCode stringDelayedCode);

    public void getImage(String url, DelayedCode code);

    /**
     * Unlike getImage, returns a sprite directly instead of calling back.
     */
    public AVSprite addImage(String url);

    public void getAllFriendImages(final StringDelayedCode continuation);

    public void postMessage(String to, String name, String caption, String description, String picture, FaceBookMessageCompletion faceBookMessageCompletion);

    public void sendToFriend(String id, String name, FaceBookMessageCompletion faceBookMessageCompletion);

    public void sendChallenge(String id, String name);

    public void fetchScoreboardEntries(DelayedCode callBack);

    public FacebookScore[] getScores();

    public void updateMyScore(int score);

    public void postScore(int score);

    public void setHandler(DelayedCode code);

    public void clearScores();

    public void clearCompleters();
}
