/*
 * Wraps the Facebook Android SDK session behind FacebookV3Interface so game code can log in, read
 * the player's first name and id, post to the feed, send app requests and read or post leaderboard
 * scores. Most network work starts by posting a Message to one of the Handler fields; those
 * Handlers are built during construction, so they run on the constructing thread's Looper whatever
 * thread the caller is on. Completion callbacks wait in shared state (the completers map, the
 * onLogin and newScoreCode stacks) until a session or request callback drains them. The static
 * scores array caches the leaderboard, and postScore uses it to post only improvements.
 */
package com.rennoren.facebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;

import com.sytera.facebook.FaceBookMessageCompletion;
import com.sytera.facebook.FacebookScore;
import com.sytera.facebook.FacebookV3Interface;
import com.sytera.facebook.LoginDelayedCode;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.graphics.Texture;
import com.rennoren.flappyelf.R;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AndroidFacebook implements FacebookV3Interface {

    /**
     * Static, so the cached leaderboard outlives any one instance; null means not fetched yet or
     * cleared by clearScores, and the constructor only fetches when it is null.
     */
    private static FacebookScore scores[];
    private final boolean pendingPublishReauthorization = false;

    /**
     * Optional hook set through setHandler; SessionStatusCallback runs it on every session state
     * change, before any pending login callbacks.
     */
    private DelayedCode handler;
    /**
     * Filled by the "me" request in getUserName or getUserId; postScore, updateMyScore and
     * scoreHandler compare it with FacebookScore.id to find the player's own leaderboard row.
     */
    protected String userId;
    private WebDialog dialog;

    private String userName = "";
    private final Activity activity;

    /**
     * Feed-post completions keyed by a random int from 0 to 1999, so the key can travel inside a
     * Message bundle; sendFriendHandler removes each entry as it uses it, freeing the key.
     */
    private final SparseArray<FaceBookMessageCompletion> completers;

    /**
     * Login callbacks waiting for an open session; SessionStatusCallback pops all of them, newest
     * first, once isLoggedIn is true.
     */
    private final Stack<LoginDelayedCode> onLogin;

    private final String TAG = "AndroidFacebook";
    private UiLifecycleHelper uiHelper;

    /**
     * Every texture addImage loads is appended here, and the sprite it returns wraps the last one
     * added.
     */
    private final ArrayList<Texture> facebookTextures;

    /**
     * Callbacks for fetchScoreboardEntries; newScoreHandler's request callback pops and runs all
     * of them, newest first, whether the fetch succeeded or failed.
     */
    private final Stack<DelayedCode> newScoreCode;

    /**
     * Passed to FacebookImageTexture.forceLoadImage by getImage and searched by addImage for an
     * entry equal to id + ".png".
     */
    private final ArrayList<String> filePaths;

    protected GraphUser user;
    /**
     * One shared instance, so onStart and onStop add and remove the same callback object.
     */
    private final Session.StatusCallback statusCallback = new SessionStatusCallback();

    //facebook error codes
    private final int ACCESS_TOKEN_REQUIRED = 104;
    /**
     * HandleFacebookError logs these two codes as warnings; any other code goes to its default
     * branch and is logged as an error.
     */
    private final int ACHIEVEMENT_ALREADY_EARNED = 3501;


    public AndroidFacebook(Activity a, Bundle savedInstanceState) {
        activity = a;
        // With allowLoginUI false, only a cached token can reopen the session, so no login screen
        // appears here; statusCallback hears the result.
        Session.openActiveSession(a, false, statusCallback);

        completers = new SparseArray<FaceBookMessageCompletion>();

        newScoreCode = new Stack<DelayedCode>();


        facebookTextures = new ArrayList<Texture>();
        filePaths = new ArrayList<String>();

        uiHelper = new UiLifecycleHelper(a, null);
        // UiLifecycleHelper needs onCreate with the saved state before it can track the share
        // dialog calls made in postMessage.
        uiHelper.onCreate(savedInstanceState);
        onLogin = new Stack<LoginDelayedCode>();
        // When a session is already open, the name and id are prefetched, and the leaderboard is
        // fetched only if no instance has cached it yet; the empty completion just satisfies
        // fetchScoreboardEntries.
        if (isLoggedIn()) {
            getUserName(null);
            if (scores == null) {
                fetchScoreboardEntries(new DelayedCode() {

                    @Override
                    public void codeToRun() {

                    }
                });
            }
        }

    }

    /**
     * Runs on the constructing thread. It takes the completion out of completers by the key from
     * the bundle and then posts message and link to me/feed; the response picks onError or
     * onSuccess.
     */
    private final Handler sendFriendHandler = new Handler() {
        public void handleMessage(Message msg) {

            final String link = msg.getData().getString("link");
            final String message = msg.getData().getString("message");
            final int key = msg.getData().getInt("key");
            final FaceBookMessageCompletion onComplete = completers.get(key);
            completers.remove(key);
            Bundle postParams = new Bundle();
            postParams.putString("message", message);
            postParams.putString("link", link);

            Request.Callback c = new Request.Callback() {

                public void onCompleted(Response response) {
                    if (response.getError() != null) {
                        onComplete.onError();
                    } else {
                        onComplete.onSuccess();
                    }
                }

            };
            // The session is read when the message is handled, not when sendToFriend was called.
            Request request = new Request(Session.getActiveSession(), "me/feed", postParams, HttpMethod.POST, c);

            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }
    };

    @Override
    public void sendToFriend(String message, String link, FaceBookMessageCompletion cd) {
        sendToFriend(message, link, cd, true);

    }

    // Posts the message and link to the user's feed; cd is called once the request completes.
    public void sendToFriend(String message, String link, FaceBookMessageCompletion cd, boolean check) {
        Message msg = sendFriendHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        bundle.putString("message", message);
        // Math.random() * 2000 is in [0, 2000) and the cast truncates, so keys run from 0 to 1999;
        // for example 0.4567 gives 913.4, so the key is 913. The loop draws again while that key
        // belongs to a post still pending.
        int rand = (int) (Math.random() * 2000);
        while (completers.get(rand) != null) {
            rand = (int) (Math.random() * 2000);
        }
        completers.put(rand, cd);
        bundle.putInt("key", rand);
        msg.setData(bundle);
        sendFriendHandler.sendMessage(msg);

    }

    /**
     * Logs every field of the error, then chooses the log level by error code.
     */
    private void HandleFacebookError(FacebookRequestError error) {

        Log.v(TAG, "code = " + error.getErrorCode());
        Log.v(TAG, "type = " + error.getErrorType());
        Log.v(TAG, "subcode = " + error.getSubErrorCode());
        Log.v(TAG, "id = " + error.getUserActionMessageId());
        error.getException().printStackTrace();
        switch (error.getErrorCode()) {
            case ACHIEVEMENT_ALREADY_EARNED:
                //User already has decreed achievement
                Log.w("AVFacebook", "Already earned achievement specified");
                break;

            case ACCESS_TOKEN_REQUIRED:
                //Access Token required has occurred
                Log.w("AVFacebook", error.getErrorMessage());
                break;

            default:
                Log.e("AVFacebook", "Error Occurred: " + error.toString());
                break;

        }
    }

    /**
     * Must be called from the host activity's onStart. If there is no active session the call
     * throws, and the exception is ignored.
     */
    public void onStart() {

        try {
            Session.getActiveSession().addCallback(statusCallback);
        } catch (Exception e) {

        }

    }

    public void onStop() {
        try {
            Session.getActiveSession().removeCallback(statusCallback);
        } catch (Exception e) {

        }
    }

    /**
     * AppEventsLogger activation here is paired with deactivation in onPause; both also forward to
     * uiHelper.
     */
    public void onResume() {
        AppEventsLogger.activateApp(activity);
        uiHelper.onResume();

    }

    public void onPause() {
        AppEventsLogger.deactivateApp(activity);
        uiHelper.onPause();

    }

    /**
     * Must be called from the host's onActivityResult so the login activity's result can finish
     * opening the session; if there is no session, the exception is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
        } catch (Exception e) {

        }
    }

    /**
     * The callback is stamped with the start time and queued before the login begins, so
     * SessionStatusCallback finds it whenever the session opens.
     */
    @Override
    public void login(LoginDelayedCode cd) {

        cd.startTime = System.currentTimeMillis();
        onLogin.push(cd);
        login();

    }

    @Override
    public void login() {
        Session session = Session.getActiveSession();
        // A session that exists but is neither opened nor closed is opened for reading with the
        // basic_info permission. With no session, or one already opened or closed,
        // openActiveSession is called with login UI allowed.
        if (session != null && !session.isOpened() && !session.isClosed()) {
            session.openForRead(
                    new Session.OpenRequest(activity).setPermissions(Arrays.asList("basic_info")).setCallback(statusCallback));

        } else {
            Session.openActiveSession(activity, true, statusCallback);
        }
    }

    @Override
    public void setHandler(DelayedCode cd) {
        handler = cd;

    }

    /**
     * Runs an async "me" request. The reply only updates userName and userId, and only runs cd, if
     * the session it was made with is still the active one, so a reply for a replaced session is
     * dropped. On an error the message is printed and cd is not called.
     */
    @Override
    public void getUserName(final StringDelayedCode cd) {
        final Session session = Session.getActiveSession();

        Request mesRequest = Request.newMeRequest(session, new Request.GraphUserCallback() {

            @Override
            public void onCompleted(GraphUser user, Response response) {
                FacebookRequestError error = response.getError();
                if (error != null) {
                    System.out.println(error.getErrorMessage());
                } else if (session == Session.getActiveSession()) {
                    userName = user.getFirstName();
                    userId = user.getId();
                    if (cd != null)
                        cd.codeToRun(userName);
                }
            }
        });
        Request.executeBatchAsync(mesRequest);
    }

    /**
     * A cached id is returned synchronously; otherwise it works like getUserName but hands cd the
     * id.
     */
    @Override
    public void getUserId(final StringDelayedCode cd) {

        if (userId == null) {

            final Session session = Session.getActiveSession();

            Request mesRequest = Request.newMeRequest(session, new Request.GraphUserCallback() {

                @Override
                public void onCompleted(GraphUser user, Response response) {
                    FacebookRequestError error = response.getError();
                    if (error != null) {
                        System.out.println(error.getErrorMessage());
                    } else if (session == Session.getActiveSession()) {
                        userName = user.getFirstName();
                        userId = user.getId();
                        if (cd != null)
                            cd.codeToRun(userId);
                    }
                }
            });
            Request.executeBatchAsync(mesRequest);
        } else {
            cd.codeToRun(userId);
        }
    }

    /**
     * Builds the apprequests dialog from the title and message in the bundle, on the Handler's
     * thread.
     */
    private final Handler sendChallengeHandler = new Handler() {
        public void handleMessage(Message msg) {

            Bundle params = new Bundle();
            final String message = msg.getData().getString("message");
            final String title = msg.getData().getString("title");
            params.putString("message", message);
            params.putString("title", title);
            showDialogWithoutNotificationBar("apprequests", params);
        }
    };

    /**
     * Routes the request through sendChallengeHandler so the dialog is created on that Handler's
     * thread, not on the caller's.
     */
    @Override
    public void sendChallenge(String title, String message) {
        Message m = sendChallengeHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        m.setData(bundle);
        sendChallengeHandler.sendMessage(m);

    }

    /**
     * Sets the full-screen flag on the dialog's window before show() so the dialog covers the
     * status bar. The completion listener clears the dialog field whether it ended in success, an
     * error or a cancel.
     */
    private void showDialogWithoutNotificationBar(String action, Bundle params) {
        // Create the dialog (don't show it just yet)
        dialog = (new WebDialog.Builder(activity, Session.getActiveSession(), action, params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

            public void onComplete(Bundle values, FacebookException error) {

                if (error != null) {
                    if (error instanceof FacebookOperationCanceledException) {
                    } else {
                    }
                }

                dialog = null;
            }

        }).build();
        Window dialog_window = dialog.getWindow();
        dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.show();

    }

    /**
     * Scans filePaths for names equal to id + ".png"; for example, id "123" matches "123.png".
     * Each match loads a texture and adds it to facebookTextures. The method returns the sprite
     * for the last match, or null if nothing matches.
     */
    @Override
    public AVSprite addImage(String id) {
        AVSprite tempImg = null;

        for (int i = 0; i < filePaths.size(); i++) {
            if (filePaths.get(i).equals(id + ".png")) {
                facebookTextures.add(TextureManager.loadExternalTexture(filePaths.get(i)));
                tempImg = new AVSprite(facebookTextures.get(facebookTextures.size() - 1));
            }
        }
        return tempImg;
    }

    /**
     * Builds the Graph picture URL from the id and loads it on a new thread; cd runs on that
     * background thread after forceLoadImage returns.
     */
    @Override
    public void getImage(String id, final DelayedCode cd) {
        final FacebookImageTexture fbookText = new FacebookImageTexture(activity);
        fbookText.id = id;
        fbookText.imgurl = "https://graph.facebook.com/" + id + "/picture";
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                fbookText.forceLoadImage(filePaths);
                cd.codeToRun();
            }

        });

        t.start();

    }

    @Override
    public void getAllFriendImages(StringDelayedCode cd) {

    }

    /**
     * Sorts the shared array in place on every call and returns that same array, or null before a
     * fetch.
     */
    @Override
    public FacebookScore[] getScores() {

        if (scores != null)
            Arrays.sort(scores);
        return scores;

    }

    /**
     * Each call queues cd and sends its own request, so several calls before a reply send several
     * requests; the first reply to arrive runs every callback queued so far.
     */
    @Override
    public void fetchScoreboardEntries(DelayedCode cd) {
        newScoreCode.add(cd);
        newScoreHandler.sendMessage(newScoreHandler.obtainMessage());

    }

    /**
     * Requests the app's scores edge. On success it replaces scores with one FacebookScore per row
     * of the "data" array, reading user.name, user.id and score from each row, then sorts the
     * array.
     */
    private final Handler newScoreHandler = new Handler() {
        public void handleMessage(Message msg) {
            Session session = Session.getActiveSession();

            Request scoresRequest =
                    Request.newGraphPathRequest(session, activity.getString(R.string.applicationId) + "/scores", new Request.Callback() {

                        public void onCompleted(Response response) {

                            // Handle Error First
                            FacebookRequestError error = response.getError();
                            if (error == null) {
                                JSONArray scoreArray = (JSONArray) response.getGraphObject().getProperty("data");
                                scores = new FacebookScore[scoreArray.length()];
                                for (int i = 0; i < scoreArray.length(); i++) {
                                    try {
                                        JSONObject data = (JSONObject) scoreArray.get(i);
                                        JSONObject user = data.getJSONObject("user");
                                        String name = (String) user.get("name");
                                        int score = (Integer) data.get("score");
                                        String id = (String) user.get("id");
                                        scores[i] = new FacebookScore(name, score, id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Arrays.sort(scores);
                            } else {
                                Log.e(TAG, error.toString());
                            }
                            // Callbacks run whether the fetch succeeded or failed; an exception
                            // from one is swallowed so the rest still run.
                            while (!newScoreCode.isEmpty()) {
                                try {
                                    newScoreCode.pop().codeToRun();
                                } catch (Exception e) {

                                }
                            }

                        }

                    });
            scoresRequest.executeAsync();
        }
    };

    @Override
    public void postScore(final int score) {
        postScore(score, true);
    }

    /**
     * Posts only when the new score beats the player's cached score: with a cached 12, a score of
     * 15 is posted and a score of 10 is not. If the player has no row, the score is always posted.
     * If nothing is cached, the same check runs after a fetch.
     */
    public void postScore(final int score, boolean check) {
        Session session = Session.getActiveSession();

        Log.v(TAG, "score post");
        if (scores != null) {

            Log.v(TAG, "scores was not null");
            for (int i = 0; i < scores.length; i++) {

                if (scores[i].id.equals(userId)) {

                    if (score > scores[i].score) {

                        Log.v(TAG, "updating score in postScore");
                        sendScoreMessage(score);
                    } else {
                        Log.v(TAG, "score was less so not posting");
                    }

                    // Stops at the player's own row, so the "no score yet" post below only happens
                    // when no row matched userId.
                    return;
                }
            }

            Log.v(TAG, "no score yet, posting");
            sendScoreMessage(score);
        } else {

            Log.v(TAG, "scores was null");
            // The check is deferred into the fetch callback; if the fetch failed and scores is
            // still null, nothing is posted.
            fetchScoreboardEntries(new DelayedCode() {

                @Override
                public void codeToRun() {
                    Log.v(TAG, "scores gotten");
                    if (scores != null) {
                        for (int i = 0; i < scores.length; i++) {

                            if (scores[i].id.equals(userId)) {

                                if (score > scores[i].score) {

                                    Log.v(TAG, "updating score in postScore");
                                    sendScoreMessage(score);
                                } else {
                                    Log.v(TAG, "score was less so not posting");
                                }

                                return;
                            }
                        }

                        Log.v(TAG, "no score yet, posting");
                        sendScoreMessage(score);
                    } else {
                        Log.v(TAG, "scores still null");

                    }
                }

            });

        }

    }

    // Hands the score to scoreHandler, which posts it to Facebook
    private void sendScoreMessage(int score) {
        // Routes the score through scoreHandler so the request is built on that Handler's thread.
        Message msg = scoreHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("score", score);
        msg.setData(bundle);
        scoreHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private final Handler scoreHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle fbParams = new Bundle();
            final int score = msg.getData().getInt("score");
            Log.v(TAG, "posting score");
            // The score is sent as a decimal string; 15 becomes "15".
            fbParams.putString("score", "" + score);
            Request request = new Request(Session.getActiveSession(), "me/scores", fbParams, HttpMethod.POST, new Request.Callback() {
                public void onCompleted(Response response) {

                    FacebookRequestError error = response.getError();
                    if (error == null) {
                        for (int i = 0; scores != null && i < scores.length; i++) {

                            if (scores[i].id.equals(userId)) {

                                scores[i].score = score;
                                Arrays.sort(scores);
                            }
                        }

                        Log.i(TAG, "Score posted successfully to Facebook");
                    } else {
                        HandleFacebookError(error);

                        Log.e(TAG, "Posting Score to Facebook failed: " + error.getErrorMessage());
                    }

                }
            });

            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }
    };

    @Override
    public boolean isLoggedIn() {
        Session session = Session.getActiveSession();

        return (session != null && session.isOpened());
    }

    // Uses the native share dialog when available, otherwise the web feed dialog.
    @Override
    public void postMessage(String nameToRemove, final String caption, String description, String link, String image, FaceBookMessageCompletion onComplete) {
        // Decides between the native share dialog and the web feed dialog; both are then built on
        // the UI thread through runOnUiThread.
        boolean can = FacebookDialog.canPresentShareDialog(activity.getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
        if (can) {
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(activity).setCaption(caption)

                    .setLink("https://www.bit.ly/flappyelf").build();
                    // Only the caption and a fixed link go into the share; the pending call is
                    // registered with uiHelper.
                    uiHelper.trackPendingDialogCall(shareDialog.present());
                }
            });

        } else {
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    publishFeedDialog(caption);
                }
            });
        }

    }

    /**
     * Fallback feed dialog, given the same caption and fixed link as the native share dialog.
     */
    private void publishFeedDialog(String caption) {
        Bundle params = new Bundle();
        params.putString("caption", caption);
        params.putString("link", "https://www.bit.ly/flappyelf");

        WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params)).build();
        feedDialog.show();
    }

    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops all pending feed-post and scoreboard completions, so they are not run later.
     */
    @Override
    public void clearCompleters() {
        completers.clear();
        newScoreCode.clear();

    }

    /**
     * Changes only the local cache, with no network call: it raises the player's cached score if
     * the new one is higher, then re-sorts. Nothing happens if scores is null or the player has no
     * row.
     */
    @Override
    public void updateMyScore(final int score) {
        if (scores != null) {

            for (int i = 0; i < scores.length; i++) {
                if (scores[i].id.equals(userId)) {

                    if (score > scores[i].score) {
                        scores[i].score = score;
                        Arrays.sort(scores);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Clearing the static cache makes the next postScore, and the next constructor call with an
     * open session, fetch the leaderboard again.
     */
    @Override
    public void clearScores() {
        scores = null;

    }

    /**
     * Returns the access token of the active session.
     */
    @Override
    public String getAuthToken() {
        return Session.getActiveSession().getAccessToken();

    }

    public void onDestroy() {
        uiHelper.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * On any state change it first runs the external hook. If the session is now open, it runs and
     * removes every queued login callback, then fetches the name and id if userId is still
     * unknown.
     */
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if (handler != null) {
                handler.codeToRun();
            }
            if (isLoggedIn()) {
                while (!onLogin.isEmpty()) {
                    onLogin.pop().codeToRun();
                }

                if (userId == null) {
                    getUserName(null);
                }

            }

        }
    }

}
