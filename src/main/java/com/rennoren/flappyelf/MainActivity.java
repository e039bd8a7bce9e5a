/*
 * Hosts the game as an Android activity. It supplies the sound player and MainGame to the base
 * activity, forwards lifecycle events and activity results to the Facebook wrapper, and keeps an
 * interstitial ad loaded so it can be shown on request. Ghost replays are sent to and fetched from
 * the game's web API on background threads. onCreate builds the Facebook wrapper, and the
 * lifecycle forwarding depends on it. Most service getters return null and most purchase and ad
 * hooks are empty; the Facebook V3 wrapper is the only service handed out.
 */
package com.rennoren.flappyelf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.sytera.activities.GdxActivity;
import com.sytera.bluetooth.BluetoothInterface;
import com.sytera.facebook.FacebookInterface;
import com.sytera.facebook.FacebookV3Interface;
import com.sytera.flurry.Flurry;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.getjar.GetJarInterface;
import com.sytera.lan.LanInterface;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.InAppCallback;
import com.sytera.sound.SoundPlayer;
import com.sytera.sponsorpay.SponsorPayInterface;
import com.sytera.twitter.TwitterInterface;
import com.sytera.webaccess.WebAccess2;
import com.sytera.webaccess.WebData;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.rennoren.facebook.AndroidFacebook;
import com.rennoren.flappyelf.network.Multiplayer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

@SuppressLint("HandlerLeak")
public class MainActivity extends GdxActivity implements Multiplayer {
    // the game's web API; the system property flappyelf.api points the game at another server
    private static final String API_URL = "https://game-api.example/api?key=true";
    /**
     * Created in onCreate. Every lifecycle override except onRestart dereferences it.
     */
    private AndroidFacebook facebook;

    @Override
    public boolean isLandscape() {
        return false;
    }

    @Override
    public void tryToBuy(String iap) throws Exception {
    }

    @Override
    public void onPause() {
        super.onPause();
        facebook.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        facebook.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        game.stop();
        facebook.onStop();
    }

    @Override
    public boolean hasBoughtManaged(String iap) {
        return false;
    }

    @Override
    protected void makeInApp() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        facebook.onDestroy();
    }

    @Override
    public String[] getUnProcessedPurchases() {
        // Returns an empty array rather than null, so callers can iterate without a null check.
        return new String[0];
    }

    @Override
    public int getAmountPurchased(String iap) {
        return 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        facebook.onSaveInstanceState(outState);
    }

    /**
     * Full-screen ad, created and first loaded in onCreate and reloaded each time it is closed.
     */
    private InterstitialAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facebook = new AndroidFacebook(this, savedInstanceState);


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest ad = builder.build();
        // Loading starts right away so an ad can be ready by the first showInterstitial call.
        interstitial.loadAd(ad);


        // load the next interstitial once the current one is closed
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The reload runs on the UI thread, like every other call on interstitial in this
                // class.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest ad = builder.build();
                        interstitial.loadAd(ad);
                    }
                });
            }

        });


    }

    @Override
    public void showInterstitial() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // If no ad has finished loading, the request is dropped, not queued.
                if (interstitial.isLoaded()) {
                    System.out.println("adready");
                	interstitial.show();
                }
            }
        });
    }

    /**
     * Reads until the end of the stream and appends "\n" after each line. A final line without a
     * newline gains one, and "\r\n" endings become "\n". Example: "a\r\nb" becomes "a\nb\n".
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        return sb.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        facebook.onResume();

        // Skips the resume while no game has been set on the base class.
        if (game != null) {
            game.resume();
        }
    }

    @Override
    protected void processDynamicAds() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebook.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getDynamicLink() {
        return "http://ads.example/a/ad/50030";
    }

    @Override
    protected SoundPlayer getSound() {
        // Uses the application context, so the sound player does not keep a reference to this
        // activity.
        return new AndroidSound(this.getApplicationContext());
    }

    @Override
    protected Game getGame(SoundPlayer soundPlayer) {
        return new MainGame(this, soundPlayer);
    }

    @Override
    protected String getAdWhirlKey() {

        return "ca-app-pub-0000000000000000/0000000000";
    }

    @Override
    public void showLoadingScreen() {
    }

    @Override
    public void hideLoadingScreen() {
    }

    @Override
    protected boolean usesCompas() {
        return false;
    }

    @Override
    protected boolean usesAccelerometer() {
        return true;
    }

    @Override
    public void setInAppHandler(InAppCallback inAppHandler) {
    }

    @Override
    @Deprecated
    public FacebookInterface getFacebook() {
        return null;
    }

    @Override
    public TwitterInterface getTwitter() {
        return null;
    }

    @Override
    public SponsorPayInterface getSponsorPay() {
        return null;
    }

    @Override
    public GetJarInterface getGetJar() {
        return null;
    }

    @Override
    public BluetoothInterface getBluetooth() {
        return null;
    }

    @Override
    public LanInterface getLan() {
        return null;
    }

    @Override
    public String getInAppPrice(String iapName, String compairTo) {
        return "";
    }

    @Override
    public Flurry getFlurry() {
        return null;
    }

    @Override
    protected boolean usesGL2() {
        return true;
    }

    @Override
    public FacebookV3Interface getNewFacebook() {
        return facebook;
    }

    @Override
    public String getBase64ScreenShot(ByteBuffer pixels, int width, int height) {
        // Starts as the empty string, which is also what any failure returns.
        String data = "";
        try {
            // The position is saved and restored, so the caller's buffer reads from the same place
            // afterwards. Only the bytes from position to limit are encoded. For example, a 100x50
            // RGBA buffer of 20000 bytes becomes 26668 Base64 characters (4 per 3 bytes, rounded
            // up), with no line breaks.
            int old_position = pixels.position();
            byte[] bytes = new byte[pixels.remaining()];
            pixels.get(bytes);
            data = Base64.encodeToString(bytes, Base64.NO_WRAP);
            pixels.position(old_position);
        } catch (Exception e) {
            e.printStackTrace();
            data = "";
        }
        return data;
    }

    @Override
    protected String getDefaultBigAdLink() {
        return null;
    }

    @Override
    protected int getDefaultBigAdResource() {
        return 0;
    }

    @Override
    public String exportJPG(Pixmap pixmap, String path) throws IOException {

        // ".jpg" is always appended; for example, "shots/run1" is written to "shots/run1.jpg".
        FileHandle jpgfile = new FileHandle(new File(path + ".jpg"));

        try {
            Bitmap bmp = Bitmap.createBitmap(pixmap.getWidth(), pixmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            // Copies the image pixel by pixel, converting each pixel from Pixmap's RGBA order to
            // Bitmap's ARGB order.
            for (int x = 0, xl = pixmap.getWidth(); x < xl; x++) {
                for (int y = 0, yl = pixmap.getHeight(); y < yl; y++) {
                    int color = pixmap.getPixel(x, y);// returned as int in RGBA8888 format 
                    int RGB = color >> 8;
                    int A = (color & 0x000000FF) << 24;
                    // Example: RGBA 0x11223344 is shifted to 0x00112233, and the alpha 0x44 moves
                    // to the top byte, giving ARGB 0x44112233.
                    int ARGB = A | RGB;
                    bmp.setPixel(x, y, ARGB);

                }

            }

            // write to disk: 
            FileOutputStream fos = new FileOutputStream(jpgfile.file());
            // Quality is 90 out of 100. JPEG stores no alpha, so the alpha set above is not kept
            // in the file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90 /* 0-100, ignored for PNG */, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
        e.printStackTrace();
    }
        // Returns an empty string on success and on the three caught failures, which are only
        // printed; other runtime exceptions propagate.
        return "";
    }

	@Override
	public void sendScreenView(String screenName) {
		
	}

	@Override
	public void GoogleAnalyticsTrackEvent(String category, String action,
			String label, long value) {
		
	}

    @Override
    public void addGhost(Game game, int points, float distance, String ghost, final String facebookId) {
        // Points and distance are sent as decimal strings: 12 and 3.5f become "12" and "3.5".
        // levelId is always "1". The auth token is read now, on the calling thread.
        final WebData[] data = new WebData[]{
                new WebData("_function", "ghost/add"),
                new WebData("userId", facebookId),
                new WebData("authToken", facebook.getAuthToken()),
                new WebData("levelId", "1"),
                new WebData("scoreGates", points + ""),
                new WebData("scoreDistance", distance + ""),
                new WebData("ghostData", ghost)
        };

        Runnable r = new Runnable() {

            @Override
            public void run() {
                WebAccess2.sendRequest(data, System.getProperty("flappyelf.api", API_URL));

            }
        };

        // The request runs on a new thread so the network call does not block the caller, and its
        // return value is ignored.
        Thread t = new Thread(r);
        t.start();


    }

    @Override
    public void getFriendsGhosts(Game game, String friends, final String userId, final StringDelayedCode talker) {
        // Same request layout as addGhost, with the friends string passed through unchanged.
        final WebData[] data = new WebData[]{
                new WebData("_function", "ghost/friends"),
                new WebData("userId", userId),
                new WebData("authToken", facebook.getAuthToken()),
                new WebData("levelId", "1"),
                new WebData("friends", friends)
        };

        Runnable r = new Runnable() {

            @Override
            public void run() {
                String back = WebAccess2.sendRequest(data, System.getProperty("flappyelf.api", API_URL));
                System.out.println("back = " + back);

                // talker runs on this background thread with whatever sendRequest returned, so
                // anything it touches is reached off the UI thread.
                talker.codeToRun(back);

            }
        };

        Thread t = new Thread(r);
        t.start();

    }

	@Override
	public boolean gameIsOnline() {
		return isOnline();
	}

	@Override
	public void openEmail(String sendto, String subject) {
		// EXTRA_EMAIL expects an array, hence the one-element wrapper. The body is empty, and the
		// chooser lets the user pick the app.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,  new String[]{sendto});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	@Override
	public void share(int score) {
	    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	    sharingIntent.setType("text/plain");
	    String shareBody = "I just scored "+score+" in Flappy Gran, come see if you can beat me. Get the game at http://bit.ly/1jbOp9V";
	    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Flappy gran");
	    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
	    startActivity(Intent.createChooser(sharingIntent, "Share via"));
		
	}
}
