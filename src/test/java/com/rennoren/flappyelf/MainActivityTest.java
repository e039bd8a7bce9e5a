/*
 * Builds MainActivity under Robolectric, with its graphics check shadowed, and checks what it does
 * for the game on Android. That covers the splash, banner and interstitial adverts, dialogs,
 * store, link and email intents, network state, a round trip of ghosts through a local
 * GhostServer, and the Facebook session and score helpers. start() gives every test a fully set-up
 * activity with no Facebook session. Much of the activity's UI work happens only once the main
 * looper is idled, so tests call idle() before asserting on views, dialogs or callbacks.
 */
package com.rennoren.flappyelf;

import static com.sytera.HeadlessGdx.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.rennoren.facebook.AndroidFacebook;
import com.rennoren.facebook.FacebookImageData;
import com.rennoren.flappyelf.network.GhostData;
import com.rennoren.flappyelf.network.Response;
import com.sytera.androidinterface.DialogMethods;
import com.sytera.facebook.FacebookScore;
import com.sytera.facebook.LoginDelayedCode;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.webaccess.WebAccess2;
import com.sytera.webaccess.WebData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import gameapi.GhostServer;

/**
 * MainActivity as Android starts it, hosted by Robolectric
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = {"com.badlogic.gdx.backends.android"})
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RelativeLayout layout;

    @Before
    public void start() {
        // the Facebook SDK keeps its session, and the context of its token cache, in statics
        Session.setActiveSession(null);
        // Clearing a new session's token information removes any token cached by an earlier test,
        // so each test begins signed out.
        new Session(RuntimeEnvironment.getApplication()).closeAndClearTokenInformation();
        // setup() takes the activity through create, start and resume, so the game view, banner
        // and interstitial exist before the test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        layout = get(activity, "layout");
    }

    // Runs everything posted to the main looper so far. Views, dialogs and callbacks that the
    // activity posts only change once this runs.
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The splash counts as shown while the "back" view is a child of the layout.
    private boolean showsSplash() {
        return layout.indexOfChild(get(activity, "back")) >= 0;
    }

    private void openFacebookSession() {
        // A test-user token with one permission. The session opens through callbacks that need the
        // looper idled.
        AccessToken token = AccessToken.createFromExistingAccessToken("test-token", null, null,
                AccessTokenSource.TEST_USER, Arrays.asList("basic_info"));
        Session.openActiveSessionWithAccessToken(activity, token, null);
        idle();
    }

    @Test
    public void startBuildsTheLayoutSplashBannerGameSoundsFacebookAndInterstitial() {
        // Stops short of resume so the splash can be seen while the game has not yet resumed.
        ActivityController<MainActivity> starting = Robolectric.buildActivity(MainActivity.class).create().start();
        activity = starting.get();
        layout = get(activity, "layout");
        assertTrue(layout.indexOfChild(get(activity, "gameView")) >= 0);
        assertTrue("the splash shows until the game resumes", showsSplash());
        starting.resume();
        idle();
        assertFalse(showsSplash());
        assertNotNull((AdView) get(activity, "adWhirlAd"));

        MainGame game = get(activity, "game");
        AndroidSound sound = (AndroidSound) game.getSoundPlayer();
        // Loads the sounds explicitly. Each index then holds the id the sound pool returned, and a
        // value above 0 means the sound loaded.
        sound.loadSounds();
        int[] sounds = get(sound, "sounds");
        assertTrue(sounds[SoundIndex.JUMP] > 0 && sounds[SoundIndex.PIPE] > 0 && sounds[SoundIndex.DIE] > 0);
        // the elf has no music, yet its volume can be set
        sound.setMusicVolume(0.3f);

        assertTrue(activity.getNewFacebook() instanceof AndroidFacebook);
        assertTrue(((InterstitialAd) get(activity, "interstitial")).isLoaded());
    }

    @Test
    public void theGameShowsAndRemovesThePreLoaderAndMovesShowsAndHidesTheAdvert() {
        activity.removePreloader();
        idle();
        assertFalse(showsSplash());
        assertFalse(activity.showingPreloader());
        activity.showPreLoader();
        idle();
        assertTrue(showsSplash());

        RelativeLayout adHolder = get(activity, "customAdHolder");
        AdView banner = get(activity, "adWhirlAd");
        activity.showAdvert();
        idle();
        assertEquals(adHolder, banner.getParent());
        // As the gravity assertion shows, 2 places the banner at the bottom and 1 centres it
        // horizontally.
        activity.moveAdvertVertically(2);
        activity.moveAdvertHorizontally(1);
        idle();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, adHolder.getGravity());
        activity.hideAdvert();
        idle();
        assertNull(banner.getParent());

        // before any advert is loaded an advert's link opens the more games page
        activity.openAdvertLink("slot");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("moregames"));
        // the game's 480 x 800 stands upright here, so the width is measured against 480
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 480f, activity.getHeightRatio(), 0.0001f);
        assertEquals("/wAQfw==", activity.getBase64ScreenShot(ByteBuffer.wrap(new byte[]{(byte) 0xff, 0, 0x10, 0x7f}), 1, 1));
    }

    @Test
    public void theInterstitialIsShownAndLoadedAgainOnceClosed() {
        InterstitialAd interstitial = get(activity, "interstitial");
        // Showing the interstitial uses up its loaded advert; after idling, the next one is loaded
        // again.
        activity.showInterstitial();
        assertFalse("shown", interstitial.isLoaded());
        idle();
        assertTrue("the next one is loaded once it is closed", interstitial.isLoaded());
    }

    @Test
    public void confirmAndYesNoDialogsAnswerThroughTheirButtons() {
        activity.showConfirmBox("Error", "You need to be connected to the internet to play multiplayer");
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to be connected to the internet to play multiplayer", shadowOf(confirm).getMessage());
        // The positive button alone closes a confirm box.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(confirm.isShowing());

        StringBuilder answers = new StringBuilder();
        DialogMethods methods = new DialogMethods() {
            @Override
            public void yes() {
                answers.append("yes ");
            }

            @Override
            public void no() {
                answers.append("no ");
            }
        };
        // Each dialog is answered through one button, the negative first and then the positive,
        // and the callbacks must leave the answers exactly as expected.
        activity.showYesNoDialog("Quit", "Sure?", methods);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        activity.showYesNoDialog("Quit", "Sure?", methods);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("yes no ", answers.toString());
    }

    @Test
    public void storeLinksAndFeedbackEmailStartTheirIntents() {
        // A bare package name becomes a market details URI, while a full http link is started
        // unchanged.
        activity.openLink("com.rennoren.flappyelf");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.rennoren.flappyelf", store.getDataString());
        activity.openLink("http://www.example.com/");
        assertEquals("http://www.example.com/", shadowOf(activity).getNextStartedActivity().getDataString());

        // The email is wrapped in a chooser, and its send intent is carried in the chooser's
        // extra.
        activity.openEmail("support@mail.example", "flappy elf feedback");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("flappy elf feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void onlineFollowsTheActiveNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network counts as online; a disconnected one, or no active network at
        // all, counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(activity.isOnline());
        assertTrue(activity.gameIsOnline());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(activity.gameIsOnline());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(activity.gameIsOnline());
    }

    @Test
    public void ghostsArePostedAndFriendsGhostsFetchedFromTheGameServer() throws Exception {
        GhostServer server = new GhostServer(0);
        // Points the activity at the local server. The finally block clears the property and stops
        // the server, so later tests never reach a stopped server.
        System.setProperty("flappyelf.api", server.getUrl());
        try {
            openFacebookSession();
            MainGame game = get(activity, "game");
            // Posts one ghost for user 1001: its score, distance and ghost string are the values
            // checked below.
            activity.addGhost(game, 7, 812.5f, "0.0|400.0,12.0|380.0,", "1001");

            BlockingQueue<String> replies = new ArrayBlockingQueue<>(10);
            StringDelayedCode talker = new StringDelayedCode() {
                @Override
                public void codeToRun(String s) {
                    replies.add(s);
                }
            };
            GhostData[] ghosts = new GhostData[0];
            // Posting happens in the background, so friends' ghosts are requested until the posted
            // one shows up: at most 50 tries, each waiting up to 5 s for the reply.
            for (int i = 0; i < 50 && ghosts.length == 0; i++) {
                activity.getFriendsGhosts(game, "1001,1002,", "1003", talker);
                ghosts = new Gson().fromJson(replies.poll(5, TimeUnit.SECONDS), Response.class).functionResponse.data;
            }
            assertEquals(1, ghosts.length);
            assertEquals("1001", ghosts[0].userId);
            assertEquals(7, ghosts[0].scoreGates);
            assertEquals(812.5f, ghosts[0].scoreDistance, 0.01f);
            assertEquals("0.0|400.0,12.0|380.0,", ghosts[0].ghostData);
        } finally {
            System.clearProperty("flappyelf.api");
            server.stop();
        }
    }

    @Test
    public void aRequestTheServerRefusesOrCannotReachComesBackEmpty() throws Exception {
        GhostServer server = new GhostServer(0);
        // An unknown function and a request without an auth token are both refused, and each comes
        // back as "". Once the server is stopped, an unreachable address gives "" too.
        WebData[] unknown = {new WebData("_function", "ghost/none"), new WebData("userId", "1"), new WebData("authToken", "t")};
        WebData[] signedOut = {new WebData("_function", "ghost/friends"), new WebData("userId", "1")};
        assertEquals("", WebAccess2.sendRequest(unknown, server.getUrl()));
        assertEquals("", WebAccess2.sendRequest(signedOut, server.getUrl()));
        String url = server.getUrl();
        server.stop();
        assertEquals("", WebAccess2.sendRequest(unknown, url));
    }

    @Test
    public void facebookFollowsTheLifecycleLogsInAndReportsTheSession() {
        AndroidFacebook facebook = (AndroidFacebook) activity.getNewFacebook();
        assertFalse(facebook.isLoggedIn());

        // With no session yet, logging in creates one and starts the Facebook login activity.
        facebook.login(new LoginDelayedCode() {
            @Override
            public void codeToRun() {
            }
        });
        assertNotNull(Session.getActiveSession());
        assertEquals("com.facebook.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        openFacebookSession();
        assertTrue(facebook.isLoggedIn());
        assertEquals("test-token", facebook.getAuthToken());

        // after a restart the helper hears of the session's changes, until the activity stops
        int[] heard = {0};
        facebook.setHandler(new DelayedCode() {
            @Override
            public void codeToRun() {
                heard[0]++;
            }
        });
        // A full stop and restart of the activity, after which the helper's handler must still
        // hear session changes.
        controller.pause().stop().restart().start().resume();
        // Closing the session is the one change heard, so the count ends at 1.
        Session.getActiveSession().closeAndClearTokenInformation();
        idle();
        assertFalse(facebook.isLoggedIn());
        assertEquals(1, heard[0]);

        boolean[] ran = {false};
        openFacebookSession();
        // The activity is stopped before login, yet the token cached by the opened session lets
        // login open it again and run the waiting code.
        controller.pause().stop();
        facebook.login(new LoginDelayedCode() {
            @Override
            public void codeToRun() {
                ran[0] = true;
            }
        });
        idle();
        assertTrue("a cached token opens the session and runs what waited for it", ran[0]);
    }

    @Test
    public void aFirstScoreIsPostedAndAFriendsPictureIsCached() throws Exception {
        AndroidFacebook facebook = (AndroidFacebook) activity.getNewFacebook();
        openFacebookSession();
        // The scores are kept in a static field, set here by reflection to hold only a friend's
        // entry. postScore then finds no score for the player and posts message 0 to scoreHandler.
        // clearScores empties the static afterwards so it does not carry into other tests.
        Field scores = AndroidFacebook.class.getDeclaredField("scores");
        scores.setAccessible(true);
        scores.set(null, new FacebookScore[]{new FacebookScore("Ann", 50, "1002")});
        Handler poster = get(facebook, "scoreHandler");
        facebook.postScore(7);
        assertTrue("a player with no score on the board yet posts one", poster.hasMessages(0));
        facebook.clearScores();

        FacebookImageData picture = new FacebookImageData(activity);
        picture.userName = "1002";
        // A local file URI stands in for the picture address. Loading runs in the background, so
        // the test polls for up to 5 s (50 × 100 ms) until the cached file appears.
        picture.imgurl = new File("res/drawable/close.png").toURI().toString();
        picture.loadImage();
        for (int i = 0; i < 50 && !activity.getFileStreamPath("facebook1002").exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(activity.getFileStreamPath("facebook1002").exists());
    }
}
