/*
 * Declares every platform-specific service the game needs from its host: adverts, dialogs, links,
 * email, files, screenshots, in-app purchases and accessors for analytics, offer, social,
 * Bluetooth and LAN interfaces. Game keeps one instance in its base field and returns it from
 * getBase, so screens reach all of these through that object. Results that need user action come
 * back through InAppCallback or DialogMethods handlers rather than return values.
 */
package com.sytera.libgdxparts;

import com.sytera.androidinterface.DialogMethods;
import com.sytera.bluetooth.BluetoothInterface;
import com.sytera.facebook.FacebookInterface;
import com.sytera.facebook.FacebookV3Interface;
import com.sytera.flurry.Flurry;
import com.sytera.getjar.GetJarInterface;
import com.sytera.lan.LanInterface;
import com.sytera.sponsorpay.SponsorPayInterface;
import com.sytera.twitter.TwitterInterface;
import com.badlogic.gdx.graphics.Pixmap;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface AndroidActivityBase {
    public void runOnUi(Runnable mUpdateResults);

    public void hideAdvert();

    public void showAdvert();

    public void endGame();

    public void showMoreGames();

    public void showConfirmBox(final String title, final String message);

    public void showRateQuestion(final String title, final String message);

    public void openAdvertLink(final String link);

    public void openLink(final String link);

    public void openMarketToOurGames();

    public void showFullScreenAdvert(String adName);

    /**
     * Returns a boolean so callers can tell whether the promo was shown; the position is passed as
     * two floats.
     */
    public boolean showPromoAd(final String adName, final float xPercentage,
                               final float yPercentage);

    public boolean showingPreloader();

    public boolean showingPromo();

    public void moveAdvertHorizontally(int speed);

    public void moveAdvertVertically(int speed);

    public int getAdvertHeight();

    public String getVersionNumber();

    public void removePreloader();

    public boolean isOnline();

    public void openEmail(final String address, final String subject);

    public void showInterstitial();

    /**
     * Declared to throw a checked Exception, so every caller must catch or rethrow it.
     */
    public void tryToBuy(String itemID) throws Exception;

    public String getInAppPrice(String itemID, String backUpPrice);

    public void saveToFile(String filename, String data);

    public String getFile(String filename);

    public boolean dynamicAdExists(String filename);

    public void showDynamicAd(String filename, float posPercentX, float posPercentY);

    public void showDynamicAd(String filename);

    public void removeDynamicAd(String filename);

    /**
     * Declared to throw IOException, so callers must handle a failed write of the Pixmap.
     */
    public String exportJPG(Pixmap map, String name) throws IOException;

    public void setInAppHandler(InAppCallback handler);

    public Flurry getFlurry();

    public SponsorPayInterface getSponsorPay();

    public GetJarInterface getGetJar();

    public FacebookV3Interface getNewFacebook();

    /**
     * Marked deprecated, so the compiler warns callers; getNewFacebook returns the V3 interface
     * instead.
     */
    @Deprecated
    public FacebookInterface getFacebook();

    public TwitterInterface getTwitter();

    public int getAmountPurchased(String itemID);

    public boolean hasBoughtManaged(String itemID);

    public String[] getUnProcessedPurchases();

    public BluetoothInterface getBluetooth();

    public LanInterface getLan();

    public void showPreLoader();

    public void showLoadingScreen();

    public void hideLoadingScreen();

    public void toastMessage(String message);

    /**
     * Takes raw pixel bytes plus width and height, since the buffer alone does not carry its
     * dimensions.
     */
    public String getBase64ScreenShot(ByteBuffer pixels, int w, int h) throws IOException;

    public void setShouldShowAdverts(boolean shouldShow);

    public boolean canShowAdverts();

    public void showDialog(String title, String message, DialogMethods dialogMethods);

    public void showYesNoDialog(String title, String message, DialogMethods dialogMethods);
}
