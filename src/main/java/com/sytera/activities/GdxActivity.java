/*
 * Hosts a libGDX game inside an Android activity: it builds one RelativeLayout that stacks the
 * game view, a splash preloader and three advert containers, and it answers the
 * AndroidActivityBase calls the game makes for dialogs, adverts, files and store links. Most
 * game-side calls pack their arguments into a Bundle and post a Message to one of the Handler
 * fields, so view and dialog work runs on the UI thread that created the activity. A background
 * AsyncTask fills the shared ads list from a local database and, at most once a day, from an XML
 * feed; the ad handlers later look entries up by slot id. Small counters and flags persist in the
 * "AVAds" and "AVAds2" SharedPreferences files. Subclasses supply the game, the sound player, the
 * orientation, the ad keys and the purchase hooks.
 */
package com.sytera.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytera.R;
import com.sytera.androidinterface.DialogMethods;
import com.sytera.games.MoreGameActivity;
import com.sytera.games.MoreGames;
import com.sytera.libgdxparts.AndroidActivityBase;
import com.sytera.libgdxparts.Game;
import com.sytera.sound.SoundPlayer;
import com.sytera.webaccess.AVDynamicAdvertManager;
import com.sytera.webaccess.BigAd;
import com.sytera.webaccess.DynamicAdData;
import com.sytera.webaccess.PortraitBigAd;
import com.sytera.webaccess.PromoView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * onCreate calls makeInApp, getSound, getGame, usesAccelerometer, usesCompas and getAdWhirlKey, so
 * subclass implementations of these must work before any view exists.
 */
@SuppressLint("HandlerLeak")
public abstract class GdxActivity extends AndroidApplication implements
        AndroidActivityBase {

    /**
     * Holds the full-screen BigAd or PortraitBigAd views; createPreLoader adds it last, so it
     * draws above the other layers.
     */
    protected LinearLayout bigAdHolder;
    /**
     * Root content view; its children are stacked in the order they are added: game view,
     * preloader, dynamic ads, banner holder, big-ad holder.
     */
    protected RelativeLayout layout;
    /**
     * The splash layer. removePreloader detaches it and showPreLoader re-adds it at the end of
     * layout's children, so once it is shown again it sits above every ad holder.
     */
    protected RelativeLayout back;
    /**
     * Holds the AdView banner; its gravity comes from verti and horiz through the moveAd handler.
     */
    protected RelativeLayout customAdHolder;
    protected RelativeLayout dynamicAdHolder;
    /**
     * Created in onCreate only when the "showAds" preference is true, otherwise null; it is not
     * placed on screen until showAdvert is called.
     */
    protected AdView adWhirlAd;
    /**
     * Set and cleared only on the UI thread by the preloader handlers, so showingPreloader() can
     * lag behind a show or remove request that was just posted.
     */
    protected boolean showingPreLoader = false;
    protected Game game;
    protected View gameView;
    /**
     * Replaced as a whole by loadTheDynamicAdverts on the GetAds background thread; it starts as
     * an empty list, so lookups made before loading finishes find nothing.
     */
    protected ArrayList<DynamicAdData> ads = new ArrayList<DynamicAdData>(0);
    /**
     * Static, so it is shared by every instance. While it is true, taps on dynamic ad images do
     * nothing, and showFullAd clears it when building a big ad fails.
     */
    public static boolean showingPromo = false;

    /**
     * Callbacks of the most recent showDialog or showYesNoDialog call. A second request made
     * before the first dialog is answered replaces them, so the buttons of both dialogs then reach
     * the newer callbacks.
     */
    private DialogMethods currentDialog;
    /**
     * Gravity bits combined by moveAd; both stay 0 until moveAdvertVertically or
     * moveAdvertHorizontally sets them.
     */
    private int verti;
    private int horiz;
    private SoundPlayer soundPlayer;
    private AVDynamicAdvertManager adDatabase;
    /**
     * Makes the first showPromoAd call for each activity instance return false without showing
     * anything.
     */
    private boolean skippedOnce = false;

    /**
     * A Handler created during field initialisation binds to the thread constructing the activity,
     * which is the main thread, so the dialog below is built on the UI thread even when showDialog
     * is called from the game's render thread.
     */
    private final Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String title = msg.getData().getString("title");
            String body = msg.getData().getString("body");
            // Absent for showDialog, so getBoolean yields false and the buttons read "Ok" and
            // "Cancel"; showYesNoDialog sets it to get "Yes" and "No".
            boolean YN = msg.getData().getBoolean("YN");
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    GdxActivity.this);
            builder.setTitle(title);
            // The negative-side button is the affirmative one: it is labelled Yes or Ok and calls
            // yes(), while the positive-side button calls no().
            builder.setMessage(body)
                    .setCancelable(false)
                    .setNegativeButton((YN) ? "Yes" : "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    currentDialog.yes();
                                    dialog.cancel();
                                }
                            }).setPositiveButton((YN) ? "No" : "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            currentDialog.no();
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    /**
     * Posted by showRateQuestion only while the "rated" preference is false.
     */
    private final Handler rateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String title = msg.getData().getString("title");
            String packageString = msg.getData().getString("packageString");
            makeRate(title, packageString);
        }
    };

    private final Handler removePreloaderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The flag check keeps a repeated remove from touching layout and keeps a repeated
            // show from adding back a second time, which addView would reject because back already
            // has a parent.
            if (showingPreLoader) {
                showingPreLoader = false;
                layout.removeView(back);
            }
        }
    };

    /**
     * Adds the splash back as the last child of layout, above every ad holder, and sets the flag
     * so that a second request does nothing.
     */
    private final Handler showPreLoaderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!showingPreLoader) {
                showingPreLoader = true;
                layout.addView(back);
            }

        }
    };

    /**
     * Combines the stored vertical and horizontal gravities; for example, moveAdvertVertically(2)
     * followed by moveAdvertHorizontally(1) gives BOTTOM | CENTER_HORIZONTAL.
     */
    private final Handler moveAd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            customAdHolder.setGravity(verti | horiz);
        }
    };

    private final Handler hideAd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Removing a view that is not a child has no effect, and any exception, for example
            // when no banner was created, is swallowed.
            try {
                customAdHolder.removeView(adWhirlAd);
            } catch (Exception e) {
            }
        }
    };

    private final Handler showAd = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // addView throws when adWhirlAd is null (adverts disabled) or already has a parent, so
            // a repeated showAdvert is absorbed by the empty catch.
            try {
                customAdHolder.addView(adWhirlAd);
            } catch (Exception e) {
            }
        }

    };

    /**
     * Reads the name stored by showFullScreenAdvert and builds the big ad that matches the
     * orientation inside bigAdHolder, passing it the shared ads list and the scale ratio.
     */
    private final Handler showFullAd = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String name;
            try {
                name = msg.getData().getString("name");
            } catch (Exception e) {
                return;
            }

            try {

                if (isLandscape()) {
                    BigAd b = new BigAd(getApplicationContext(),
                            bigAdHolder, getHeightRatio(),
                            ads, name);
                    bigAdHolder.addView(b);
                } else {
                    PortraitBigAd b = new PortraitBigAd(
                            getApplicationContext(), bigAdHolder,
                            getHeightRatio(), ads, name);
                    bigAdHolder.addView(b);
                }

            } catch (Exception e) {
                // Clears showingPromo when constructing or adding the big ad fails.
                showingPromo = false;
                return;
            }
        }

    };

    /**
     * Posted by showPromoAd once its throttle checks pass; shows the first active entry matching
     * the slot id as a PromoView at the given relative position.
     */
    private final Handler showPromoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String slotid = msg.getData().getString("slotid");
            float xPos = msg.getData().getFloat("xPos");
            float yPos = msg.getData().getFloat("yPos");

            for (int i = 0; i < ads.size(); i++) {
                final DynamicAdData ad = ads.get(i);
                if (ads.get(i).slotid.equals(slotid) && ads.get(i).getActive()) {
                    // The screen size comes from the current display metrics, not from the values
                    // passed to Game.setScreenSize.
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(
                            displaymetrics);
                    final int wt = displaymetrics.widthPixels;
                    final int ht = displaymetrics.heightPixels;
                    float heightRatio = getHeightRatio();

                    // The ImageView is built once per entry and cached in ad.img, so later promos
                    // for the same entry reuse it with the size it got the first time.
                    if (ad.img == null) {
                        final ImageView img = new ImageView(
                                getApplicationContext());
                        img.setImageBitmap(ads.get(i).bm);
                        RelativeLayout.LayoutParams params;
                        try {
                            // The size is the bitmap's size multiplied by getHeightRatio; for
                            // example, a 200x100 bitmap at ratio 1.5 becomes 300x150. A null
                            // bitmap throws here, and the view is left without layout params.
                            params = new RelativeLayout.LayoutParams(
                                    (int) (ads.get(i).bm.getWidth() * heightRatio),
                                    (int) (ads.get(i).bm.getHeight() * heightRatio));
                            img.setLayoutParams(params);
                        } catch (Exception e) {
                        }

                        ad.img = img;
                    }

                    PromoView promo = new PromoView(wt, ht, xPos,
                            yPos,
                            getApplicationContext(), ad, heightRatio,
                            getApplicationContext(), dynamicAdHolder);
                    dynamicAdHolder.addView(promo);
                    // Only the first matching entry is shown.
                    break;
                }

            }

        }
    };

    /**
     * Places a tappable image for the first active entry with the given slot id. It uses xPos and
     * yPos from the message when both are present, and otherwise the entry's stored x and y from
     * the feed.
     */
    private final Handler showAdHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String slotid = msg.getData().getString("slotid");

            for (int i = 0; i < ads.size(); i++) {
                final DynamicAdData ad = ads.get(i);
                if (ads.get(i).slotid.equals(slotid) && ads.get(i).getActive()) {
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(
                            displaymetrics);
                    final int ht = displaymetrics.heightPixels;
                    final int wt = displaymetrics.widthPixels;
                    float heightRatio = getHeightRatio();

                    final int pos = i;
                    // A fresh ImageView is created on every call, and it replaces the entry's
                    // cached img further down.
                    final ImageView img = new ImageView(getApplicationContext());
                    img.setImageBitmap(ads.get(i).bm);

                    RelativeLayout.LayoutParams params;

                    try {
                        if (msg.getData().containsKey("xPos")
                                && msg.getData().containsKey("yPos")) {
                            float xPos = msg.getData().getFloat("xPos");
                            float yPos = msg.getData().getFloat("yPos");

                            params = new RelativeLayout.LayoutParams(
                                    (int) (ads.get(i).bm.getWidth() * heightRatio),
                                    (int) (ads.get(i).bm.getHeight() * heightRatio));
                            // Positions are fractions of the free space: leftMargin = (screen
                            // width - scaled width) * xPos, so 0 is the left edge and 1 the right
                            // edge. For example, width 800 with a 200-pixel bitmap at ratio 1.5
                            // (300 wide) and xPos 0.5 gives (800 - 300) * 0.5 = 250.
                            params.leftMargin = (int) ((wt - ad.bm.getWidth()
                                    * heightRatio) * xPos);
                            params.topMargin = (int) ((ht - ad.bm.getHeight()
                                    * heightRatio) * yPos);
                            img.setLayoutParams(params);
                        } else {
                            params = new RelativeLayout.LayoutParams(
                                    (int) (ads.get(i).bm.getWidth() * heightRatio),
                                    (int) (ads.get(i).bm.getHeight() * heightRatio));
                            // Without explicit coordinates the entry's feed values ad.x and ad.y
                            // are used in the same formula.
                            params.leftMargin = (int) ((wt - ad.bm.getWidth()
                                    * heightRatio) * ad.x);
                            params.topMargin = (int) ((ht - ad.bm.getHeight()
                                    * heightRatio) * ad.y);
                            img.setLayoutParams(params);
                        }
                    } catch (Exception e) {
                    }

                    img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                if (!showingPromo) {

                                    if (ads.get(pos).adurl
                                            .startsWith("http://")) {
                                        Intent myIntent = new Intent(
                                                Intent.ACTION_VIEW, Uri
                                                .parse(ads.get(pos).adurl));
                                        startActivity(myIntent);
                                    } else {
                                        Log.v("GdxActivity", "opening " + ads.get(pos).adurl);
                                        Intent myIntent = new Intent(
                                                Intent.ACTION_VIEW, Uri
                                                .parse("market://details?id="
                                                        + ads.get(pos).adurl));
                                        startActivity(myIntent);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                    });

                    ads.get(i).img = img;
                    if (img.getParent() == null) {
                        dynamicAdHolder.addView(img);
                    }
                    // Setting i to the list size stops the loop after the first match, like the
                    // break in showPromoHandler.
                    i = ads.size();

                }
            }

        }
    };

    /**
     * Removes the image of every entry with that slot id that currently sits in dynamicAdHolder;
     * an entry without an img throws a NullPointerException, which the catch skips.
     */
    private final Handler removeAdHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String slotid = msg.getData().getString("slotid");

            for (int i = 0; i < ads.size(); i++) {
                try {
                    if (ads.get(i).slotid.equals(slotid)
                            && (ads.get(i).img.getParent() == dynamicAdHolder)) {
                        dynamicAdHolder.removeView(ads.get(i).img);
                    }
                } catch (Exception e) {
                }

            }
        }
    };

    /**
     * Backs showConfirmBox; the "message" key carries the body text that makeAlert shows.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String title = msg.getData().getString("title");
            String packageString = msg.getData().getString("message");
            makeAlert(title, packageString);
        }
    };

    /**
     * Runs the dynamic-ad load (database read, optional network fetch, image loading) off the UI
     * thread; nothing is done when it completes.
     */
    private class GetAds extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... arg0) {
            loadTheDynamicAdverts();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
        }

    }

    @Override
    public void showYesNoDialog(String title, String body, DialogMethods methods) {

        // currentDialog is set before the message is sent, so the handler's buttons find the
        // callbacks when the handler runs.
        Message m = dialogHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("body", body);
        bundle.putBoolean("YN", true);
        currentDialog = methods;
        m.setData(bundle);
        dialogHandler.sendMessage(m);

    }

    /**
     * Returns the versionName from the package manager, or an empty string when the package lookup
     * fails.
     */
    public String getVersionNumber() {
        PackageInfo pInfo;
        String version = "";
        try {
            pInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * With a banner, returns its measured pixel height divided by the scale ratio, and a height of
     * 0 (banner not yet laid out) maps to 77. Without a banner it returns 75 multiplied by the
     * ratio, for example 112 at ratio 1.5.
     */
    public int getAdvertHeight() {
        if (adWhirlAd != null) {
            float ratio = getHeightRatio();
            int height = (int) (adWhirlAd.getHeight() / ratio);
            if (height == 0)
                height = 77;
            return height;
        } else {
            float ratio = getHeightRatio();
            return (int) (75f * ratio);
        }

    }

    /**
     * Posts the toast to the UI thread, so it can be called from the game thread.
     */
    public void toastMessage(final String string) {
        final GdxActivity activity = this;
        this.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void runOnUi(Runnable run) {
        runOnUiThread(run);

    }

    /**
     * Opens the market search for a fixed publisher query.
     */
    public void openMarketToOurGames() {
        Intent myIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:GAMESTUDIO.EXAMPLE"));
        startActivity(myIntent);

    }

    /**
     * @param link an http:// address, or a package name to open in the market
     **/
    public void openLink(String link) {
        if (link.startsWith("http://")) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(myIntent);
        } else {
            Log.v("GdxActivity", "opening " + link);
            Intent myIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + link));
            startActivity(myIntent);
        }

    }

    /**
     * Scale factor against a 480-pixel reference: landscape divides the display height and
     * portrait divides the width. For example, a landscape display 720 pixels high gives 720 / 480
     * = 1.5. Ad, banner and splash sizes are multiplied by this value.
     */
    public float getHeightRatio() {
        // we need the screen ration to the used resolution of 480 x 800
        Display display;

        float ratio = 1;
        if (isLandscape()) {
            display = getWindowManager().getDefaultDisplay();
            ratio = (display.getHeight()) / 480f;
        } else {
            display = getWindowManager().getDefaultDisplay();
            ratio = (display.getWidth()) / 480f;
        }

        return ratio;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void onStart() {
        super.onStart();

    }

    public void onStop() {
        super.onStop();

    }

    /**
     * Increments the "times opened" preference on every call, then posts the rate dialog unless
     * the user already tapped Ok in an earlier one. After a Cancel, the dialog appears again on
     * the next call.
     */
    public void showRateQuestion(String title, String packageString) {

        SharedPreferences settings = getSharedPreferences("AVAds", 0);
        int opens = settings.getInt("times opened", 0);

        boolean rated = settings.getBoolean("rated", false);

        Editor editor = settings.edit();
        editor.putInt("times opened", opens + 1);
        editor.commit();

        if (!rated) {
            Message m = rateHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("packageString", packageString);
            m.setData(bundle);
            rateHandler.sendMessage(m);
        }

    }

    /**
     * Same as showYesNoDialog but without the "YN" flag, which gives the "Ok" and "Cancel" labels;
     * the callbacks are still yes() and no().
     */
    public void showDialog(String title, String body, DialogMethods methods) {
        Message m = dialogHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("body", body);
        currentDialog = methods;
        m.setData(bundle);
        dialogHandler.sendMessage(m);

    }

    /**
     * Ok opens the market page for packageString and stores "rated" as true, which stops
     * showRateQuestion from asking again; Cancel only dismisses the dialog.
     */
    protected void makeRate(String title, final String packageString) {
        final SharedPreferences settings = getSharedPreferences("AVAds", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate me in market");
        builder.setMessage(
                "Hello users, If you like " + title
                        + ", please rate us. Your sustained support is the source of our improvement.")
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent myIntent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + packageString));
                        startActivity(myIntent);

                        Editor editor = settings.edit();
                        editor.putBoolean("rated", true);
                        editor.commit();
                    }
                }).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        // Exceptions from show() are swallowed, so a dialog requested when the window cannot show
        // it is dropped.
        try {
            alert.show();
        } catch (Exception e) {
        }
    }

    /**
     * Releases the banner when one was created.
     */
    public void onDestroy() {
        super.onDestroy();

        if (adWhirlAd != null) {
            adWhirlAd.destroy();
        }
    }

    /**
     * Stored in "AVAds"; onCreate reads it, so a change only affects whether a banner is created
     * the next time the activity is created.
     */
    @Override
    public void setShouldShowAdverts(boolean b) {
        SharedPreferences settings = getSharedPreferences("AVAds", 0);
        Editor editor = settings.edit();
        editor.putBoolean("showAds", b);
        editor.commit();

    }

    @Override
    public boolean canShowAdverts() {
        SharedPreferences settings = getSharedPreferences("AVAds", 0);
        return settings.getBoolean("showAds", true);
    }

    /**
     * Order matters here: the window feature and flags come before setContentView, makeInApp and
     * getSound run before getGame (which receives the sound player), and Game.setScreenSize runs
     * before getGame.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);

        /** fullscreen **/
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        layout = new RelativeLayout(this);
        makeInApp();
        soundPlayer = getSound();

        Display display = getWindowManager().getDefaultDisplay();
        int ht = display.getHeight();
        int wt = display.getWidth();

        // Swaps the values so wt and ht match the requested orientation even if the display still
        // reports the other one. For example, landscape with a 720x1280 reading (wt 720, ht 1280)
        // becomes wt 1280, ht 720.
        if (isLandscape() && ht > wt) {// landscape
            int temp = ht;
            ht = wt;
            wt = temp;
        } else if (!isLandscape() && wt > ht) {// portrait
            int temp = ht;
            ht = wt;
            wt = temp;
        }

        Game.setScreenSize(isLandscape(), wt, ht);

        game = getGame(soundPlayer);

        // Starts the background ad load before the view exists; ads keeps its empty initial list
        // until the task assigns the loaded one.
        processDynamicAds();

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.numSamples = 5;
        config.useAccelerometer = usesAccelerometer();
        config.useCompass = usesCompas();
        gameView = initializeForView(game, config);

        // The game view is layout's first child, so everything createPreLoader adds later draws
        // above it.
        layout.addView(gameView);

        setContentView(layout);

        // Must follow the game view so the splash and ad holders stack on top of it; it also
        // creates the three holders the ad handlers use.
        createPreLoader();

        SharedPreferences settings = getSharedPreferences("AVAds", 0);
        boolean showAds = settings.getBoolean("showAds", true);

        // The banner is requested here but only added to customAdHolder by showAdvert.
        if (showAds) {

            adWhirlAd = new AdView(this);
            adWhirlAd.setAdUnitId(getAdWhirlKey());
            adWhirlAd.setAdSize(AdSize.SMART_BANNER);

            AdRequest.Builder builder = new AdRequest.Builder();

            AdRequest adRequest = builder.build();

            adWhirlAd.loadAd(adRequest);

        }

    }

    /**
     * Called in onCreate before any view exists.
     */
    protected abstract void makeInApp();

    protected abstract SoundPlayer getSound();

    /**
     * URL of the XML advert feed read by loadTheDynamicAdverts.
     */
    protected abstract String getDynamicLink();

    /**
     * Used as the AdView's ad unit id.
     */
    protected abstract String getAdWhirlKey();

    /**
     * Chooses the locked orientation, the reference side used by getHeightRatio and the splash
     * images.
     */
    public abstract boolean isLandscape();

    protected abstract boolean usesAccelerometer();

    protected abstract boolean usesCompas();

    protected abstract boolean usesGL2();

    /**
     * Called once in onCreate, after the screen size is set.
     */
    protected abstract Game getGame(SoundPlayer soundPlayer);

    public abstract String[] getUnProcessedPurchases();

    public abstract int getAmountPurchased(String code);

    public abstract void tryToBuy(final String code) throws Exception;

    protected abstract String getDefaultBigAdLink();

    protected abstract int getDefaultBigAdResource();

    /**
     * Pauses the game when one exists and stops background music; soundPlayer comes from getSound
     * in onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (game != null) {
            game.pause();
        }
        soundPlayer.endBGM();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Builds the splash layer and the three ad holders. Layers added later draw above earlier
     * ones, so this order makes bigAdHolder the topmost ad layer and dynamicAdHolder the lowest.
     */
    protected void createPreLoader() {
        /** pre loader **/
        back = new RelativeLayout(getApplicationContext());
        // The preloader is visible from the start, which matches setting showingPreLoader to true.
        layout.addView(back);
        showingPreLoader = true;

        ImageView splash = new ImageView(getApplicationContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        splash.setLayoutParams(params);

        // In landscape the splash is cropped to fill the view; in portrait it is stretched to the
        // view size.
        if (isLandscape()) {
            splash.setImageResource(R.drawable.splash);
            splash.setScaleType(ScaleType.CENTER_CROP);
        } else {
            splash.setImageResource(R.drawable.splashportrait);
            splash.setScaleType(ScaleType.FIT_XY);
        }
        back.addView(splash);

        LinearLayout l = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        l.setLayoutParams(params1);

        // The weighted filler takes the spare width and pushes hold to the right edge of the row.
        LinearLayout fill = new LinearLayout(getApplicationContext());
        params1.weight = 1;
        fill.setLayoutParams(params1);

        l.addView(fill);

        LinearLayout hold = new LinearLayout(getApplicationContext());
        hold.setLayoutParams(params1);
        hold.setGravity(Gravity.RIGHT);
        l.addView(hold);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        // Margins and the landscape title size are reference units multiplied by the ratio; for
        // example, 20 becomes 30 pixels at ratio 1.5, and the 271x71 title becomes 406x106.
        params2.rightMargin = (int) (20 * getHeightRatio());
        hold.setLayoutParams(params2);

        LinearLayout x = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        params3.bottomMargin = 15;
        x.setLayoutParams(params3);
        x.setOrientation(LinearLayout.VERTICAL);
        x.setGravity(Gravity.CENTER_VERTICAL);

        if (isLandscape()) {
            ImageView title = new ImageView(getApplicationContext());
            title.setImageResource(R.drawable.title);
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                    (int) (271 * getHeightRatio()),
                    (int) (71 * getHeightRatio()));
            params4.bottomMargin = (int) (5 * getHeightRatio());
            title.setLayoutParams(params4);
            x.addView(title);
        }

        hold.addView(x);

        back.addView(l);

        // this is our dynamic ad holder
        dynamicAdHolder = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams dynamicAdParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        dynamicAdHolder.setLayoutParams(dynamicAdParams);

        layout.addView(dynamicAdHolder);

        // this is our custom ad holder
        customAdHolder = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams customAdParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        customAdHolder.setLayoutParams(customAdParams);

        layout.addView(customAdHolder);

        // and this is our big ad holder
        bigAdHolder = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams bigAdParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        bigAdHolder.setLayoutParams(bigAdParams);
        bigAdHolder.setGravity(Gravity.CENTER);

        layout.addView(bigAdHolder);
    }

    /**
     * Posts to the UI thread; the splash is detached only if it is currently shown.
     */
    @Override
    public void removePreloader() {
        Message m = removePreloaderHandler.obtainMessage();
        removePreloaderHandler.sendMessage(m);
    }

    @Override
    public void endGame() {
        finish();
    }

    @Override
    public void showPreLoader() {
        Message m = showPreLoaderHandler.obtainMessage();
        showPreLoaderHandler.sendMessage(m);
    }

    @Override
    public boolean showingPreloader() {
        return showingPreLoader;

    }

    /**
     * 0 selects left, 1 selects centre, and any other value selects right.
     */
    @Override
    public void moveAdvertHorizontally(int pos) {
        if (pos == 0) {// left
            horiz = Gravity.LEFT;
        } else if (pos == 1) {// center
            horiz = Gravity.CENTER_HORIZONTAL;
        } else {// right
            horiz = Gravity.RIGHT;
        }

        Message m = moveAd.obtainMessage();
        moveAd.sendMessage(m);
    }

    /**
     * 0 selects top, 1 selects centre, and any other value selects bottom.
     */
    @Override
    public void moveAdvertVertically(int pos) {
        if (pos == 0) {// top
            verti = Gravity.TOP;
        } else if (pos == 1) {// center
            verti = Gravity.CENTER_VERTICAL;
        } else {// bottom
            verti = Gravity.BOTTOM;
        }
        Message m = moveAd.obtainMessage();
        moveAd.sendMessage(m);
    }

    /**
     * Writes through libGDX's external file storage and replaces any existing content, because
     * append is false.
     */
    @Override
    public void saveToFile(String file, String contents) {
        FileHandle handle = Gdx.files.external(file);
        handle.writeString(contents, false);

    }

    /**
     * Reads the whole external file as one string.
     */
    @Override
    public String getFile(String file) {
        FileHandle handle = Gdx.files.external(file);
        return handle.readString();
    }

    @Override
    public void showMoreGames() {

        Intent myIntent = new Intent(getApplicationContext(),
                MoreGameActivity.class);
        startActivity(myIntent);
    }

    @Override
    public void showAdvert() {

        Message m = showAd.obtainMessage();
        showAd.sendMessage(m);

    }

    @Override
    public void hideAdvert() {

        Message m = hideAd.obtainMessage();
        hideAd.sendMessage(m);

    }

    /**
     * getData() creates the message's Bundle when it has none, so the name can be stored directly.
     */
    public void showFullScreenAdvert(String name) {

        Message msg = showFullAd.obtainMessage();
        msg.getData().putString("name", name);
        showFullAd.sendMessage(msg);

    }

    /**
     * True only when there is an active network that reports itself connected.
     */
    @Override
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return true;
        }
        return false;
    }

    protected void processDynamicAds() {
        new GetAds().execute();
    }

    /**
     * Runs on the GetAds thread. It starts from the stored ads; if the device is online and more
     * than 24 hours (86,400,000 ms) have passed since "last update" in "AVAds2", it fetches the
     * XML feed, stores each ad element in the database and reloads the list.
     */
    private void loadTheDynamicAdverts() {
        adDatabase = new AVDynamicAdvertManager(this);

        // start with the stored ads; refresh them from the server when online
        ads = adDatabase.getAds();
        SharedPreferences settings = getSharedPreferences("AVAds2", 0);
        long lastUpdate = settings.getLong("last update", 0);
        long time = System.currentTimeMillis();

        long updateTime = 1000 * 60 * 60 * 24;// the amount of time between
        // updates

        if (isOnline() && (lastUpdate + updateTime < time)) {

            // The timestamp is saved before fetching, so a failed download still waits a full day
            // before the next attempt.
            Editor editor = settings.edit();
            editor.putLong("last update", time);
            editor.commit();

            try {

                URL url = new URL(getDynamicLink());

                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();

                Document doc = db.parse(new InputSource(url.openStream()));
                doc.getDocumentElement().normalize();

                NodeList nodeList = doc.getElementsByTagName("ad");

                for (int i = 0; i < nodeList.getLength(); i++) {

                    // Every attribute is required: a missing one makes getNamedItem return null,
                    // and the resulting exception ends the loop while keeping the ads already
                    // added. Numbers must parse; hd is true only for "true", and active only for
                    // "1".
                    NamedNodeMap atts = nodeList.item(i).getAttributes();
                    int updatetime = Integer.parseInt(atts
                            .getNamedItem("updatetime").getTextContent());
                    String slotid = atts.getNamedItem("slotid").getTextContent();
                    String adurl = atts.getNamedItem("adurl").getTextContent();
                    String imgurl = atts.getNamedItem("imgurl").getTextContent();
                    boolean hd = atts.getNamedItem("hd").getTextContent()
                            .equals("true");

                    float x = Float.parseFloat(atts.getNamedItem("x").getTextContent());
                    float y = Float.parseFloat(atts.getNamedItem("y").getTextContent());
                    boolean active = atts.getNamedItem("active").getTextContent().equals("1");

                    DynamicAdData ad = new DynamicAdData(this);
                    ad.updatetime = updatetime;
                    ad.slotid = slotid;
                    ad.adurl = adurl;
                    ad.imgurl = imgurl;
                    ad.hd = hd;
                    ad.x = x;
                    ad.y = y;
                    ad.setActive(active);

                    adDatabase.addAd(ad);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reloaded so ads reflects what the database holds after the additions.
            ads = adDatabase.getAds();

        }
        // Images for every entry are loaded on this background thread as well, whether or not a
        // fetch ran.
        for (int i = 0; i < ads.size(); i++) {
            Log.v("GdxActivity", "loading dynamic ad image");
            ads.get(i).forceLoadImage();
        }
    }

    @Override
    public boolean dynamicAdExists(String adLink) {
        try {
            for (int i = 0; i < ads.size(); i++) {
                if (ads.get(i).slotid.equals(adLink)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;

    }

    @Override
    public void showDynamicAd(String ad) {
        showAd(ad);

    }

    @Override
    public void showDynamicAd(String ad, float xPos, float yPos) {
        showAd(ad, xPos, yPos);
    }

    @Override
    public void removeDynamicAd(String ad) {
        removeAd(ad);
    }

    @Override
    public boolean showPromoAd(String slotid, float xPos, float yPos) {
        if (!skippedOnce) {
            skippedOnce = true;
            return false;
        }

        SharedPreferences settings = getSharedPreferences("AVAds", 0);
        long time = System.currentTimeMillis();
        long updateTime = settings.getLong("PROMO_TIME", 1000 * 60 * 60);
        Log.v("AVBASE", updateTime + "   PROMO_TIME");

        long lastUpdate = settings.getLong("LAST_PROMO", 0);

        if (ads == null || time <= lastUpdate + updateTime) {
            return false;
        }

        boolean found = false;
        for (int i = 0; i < ads.size(); i++) {

            try {
                if (ads.get(i).slotid.equals(slotid)
                        && ads.get(i).bm != null
                        && (ads.get(i).getActive())) {
                    found = true;
                }
            } catch (Exception e) {
            }

        }

        if (!found) {
            return false;
        }

        // The time is recorded before the promo is posted, so the next interval starts
        // immediately.
        Editor edit = settings.edit();
        edit.putLong("LAST_PROMO", time);
        edit.commit();

        Message m = showPromoHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("slotid", slotid);
        bundle.putFloat("xPos", xPos);
        bundle.putFloat("yPos", yPos);
        m.setData(bundle);
        showPromoHandler.sendMessage(m);

        return true;
    }

    /**
     * Posts the display request, then returns whether an entry with that slot id has a bitmap. The
     * result does not wait for the handler, and the handler also requires the entry to be active.
     */
    protected boolean showAd(String slotid) {

        if (ads != null) {

            Message m = showAdHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("slotid", slotid);
            m.setData(bundle);
            showAdHandler.sendMessage(m);

            for (int i = 0; i < ads.size(); i++) {
                try {
                    if (ads.get(i).slotid.equals(slotid)
                            && ads.get(i).bm != null) {
                        return true;
                    }
                } catch (Exception e) {
                }

            }
        }

        return false;
    }

    /**
     * Same as showAd(String), but the message carries xPos and yPos, which take the place of the
     * entry's stored position.
     */
    protected boolean showAd(String slotid, float xPos, float yPos) {
        if (ads != null) {
            Message m = showAdHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("slotid", slotid);
            bundle.putFloat("xPos", xPos);
            bundle.putFloat("yPos", yPos);
            m.setData(bundle);
            showAdHandler.sendMessage(m);

            for (int i = 0; i < ads.size(); i++) {
                try {
                    if (ads.get(i).slotid.equals(slotid)
                            && ads.get(i).bm != null) {
                        return true;
                    }
                } catch (Exception e) {
                }

            }
        }

        return false;
    }

    protected void removeAd(String slotid) {
        if (ads != null) {
            // The message is obtained from another handler, but sendMessage on removeAdHandler
            // sets removeAdHandler as its target, so removeAdHandler handles it.
            Message m = removePreloaderHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("slotid", slotid);
            m.setData(bundle);
            removeAdHandler.sendMessage(m);
        }
    }

    @Override
    public boolean showingPromo() {
        return showingPromo;

    }

    @Override
    public void showInterstitial() {

    }

    @Override
    public void openAdvertLink(String slotid) {

        for (int i = 0; i < ads.size(); i++) {

            try {
                if (ads.get(i).slotid.equals(slotid)
                        && ads.get(i).adurl != null) {
                    String link = ads.get(i).adurl;

                    if (link.startsWith("http://www.")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(link));
                        startActivity(browserIntent);
                    } else {

                        MoreGames.openStore(this, link);

                    }
                    return;
                }
            } catch (Exception e) {
            }
        }

        Intent browserIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://www.games.example/android/moregames/applist/com.example.game"));
        startActivity(browserIntent);

    }

    @Override
    public void showConfirmBox(String title, String message) {
        // Posts to messageHandler so that makeAlert builds its dialog on the UI thread.
        Message m = messageHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        m.setData(bundle);
        messageHandler.sendMessage(m);

    }

    /**
     * Shows a single Ok button whose listener adds nothing to the dialog's default dismissal;
     * setCancelable(false) stops the back key from closing it, and exceptions from show() are
     * swallowed.
     */
    protected void makeAlert(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        try {
            alert.show();
        } catch (Exception e) {

        }

    }
}
