/*
 * Runs the game on the desktop through the LWJGL3 backend and stands in for the mobile platform
 * layer the game calls into. main() builds the game with this launcher and a DesktopSound, sets
 * the logical screen size and opens an 800 by 480 window at 60 frames per second. Most platform
 * services here do nothing or return fixed values or null. In-app purchases are simulated with an
 * AWT dialog that records each confirmed purchase in static collections and notifies the
 * registered InAppCallback; the constructor creates those collections and the keyboard controller,
 * so it must run before tryToBuy or getAmountPurchased.
 */
package launcher;

import com.sytera.androidinterface.DialogMethods;
import com.sytera.atv.BikeGame;
import com.sytera.atv.BikeInterface;
import com.sytera.atv.Controller;
import com.sytera.bluetooth.BluetoothInterface;
import com.sytera.facebook.FaceBookMessageCompletion;
import com.sytera.facebook.FacebookInterface;
import com.sytera.facebook.FacebookScore;
import com.sytera.facebook.FacebookV3Interface;
import com.sytera.facebook.LoginDelayedCode;
import com.sytera.flurry.Flurry;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.getjar.GetJarInterface;
import com.sytera.lan.LanInterface;
import com.sytera.libgdxparts.AndroidActivityBase;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.InAppCallback;
import com.sytera.sponsorpay.SponsorPayInterface;
import com.sytera.twitter.TwitterInterface;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DesktopLauncher implements AndroidActivityBase, BikeInterface {
	/**
	 * Only flipped by showPreLoader and removePreloader and read back through showingPreloader;
	 * nothing is drawn for it.
	 */
	private boolean showingPreLoader = false;

	public static String TAG = "DesktopLauncher";

	public static void main(final String[] argv) {
		// set up the screen sizers
		final BikeGame game = new BikeGame(new DesktopLauncher(),
				new DesktopSound());
		// Called after the game object is built but before the LWJGL application starts it.
		Game.setScreenSize(800, 480);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("ATV Distance");
		config.setWindowedMode(800, 480);
		config.setForegroundFPS(60);
		new Lwjgl3Application(game, config);
	}

	@Override
	public void removePreloader() {
		showingPreLoader = false;
	}

	@Override
	public void endGame() {

	}

	@Override
	public void showPreLoader() {
		showingPreLoader = true;
	}

	public boolean showingPreloader() {
		return showingPreLoader;
	}

	public void saveToFile(final String file, final String contents) {
		// Uses the external storage root, which on the desktop backend is the user's home
		// directory; false overwrites any existing file rather than appending.
		final FileHandle handle = Gdx.files.external(file);
		handle.writeString(contents, false);
	}

	public String getFile(final String file) {
		final FileHandle handle = Gdx.files.external(file);
		// Reads the whole file as one string; libGDX throws a GdxRuntimeException if it cannot be
		// read.
		return handle.readString();
	}

	@Override
	public int getAdvertHeight() {
		// Fixed value reported to callers as the advert strip height, though no advert is shown
		// here.
		return 80;
	}

	public void moveAdvertVertically(final int pos) {
	}

	public void moveAdvertHorizontally(final int pos) {

	}

	public void showMoreGames() {

	}

	public void showAdvert() {

	}

	@Override
	public void hideAdvert() {

	}

	/**
	 * Static, so every launcher instance shares them, and each constructor call replaces them with
	 * empty ones.
	 */
	private static ArrayList<String> items;

	/**
	 * Purchase count per item id; an absent id means zero.
	 */
	private static Map<String, Integer> purchases;

	// simulates an in-app purchase with a desktop dialog
	public void tryToBuy(final String iD) throws Exception {
		// The frame is not modal, so tryToBuy returns once it is shown and the purchase is
		// recorded later, when ok is pressed.
		final Frame f = new Frame();
		f.setLayout(new FlowLayout());
		f.setTitle("in app purchase simulator");

		final TextField text = new TextField("you want to buy " + iD + "?");
		f.add(text);

		final Button ok = new Button("ok");
		ok.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent arg0) {
				// Runs on the AWT event thread, so the callback below is invoked from that thread
				// rather than the libGDX render thread; two confirmations of one id list it twice
				// and leave its count at 2.
				items.add(iD);

				Integer amount = purchases.get(iD);
				if (amount == null) {
					amount = 0;
				}
				purchases.put(iD, amount + 1);
				if (callback != null) {
					callback.handleNewPurchases();
				}

				f.setVisible(false);
			}
		});

		final Button no = new Button("No");
		no.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent arg0) {
				f.setVisible(false);
			}
		});

		f.add(ok);
		f.add(no);
		f.pack();
		f.setVisible(true);
		// Moved to the fixed screen point 500,500 after being shown.
		f.setLocation(new Point(500, 500));
	}

	public String[] getUnProcessedPurchases() {
		return null;
	}

	/**
	 * Counts ok presses in the simulator since this launcher was built; unknown ids give 0.
	 */
	public int getAmountPurchased(final String name) {
		Integer amount = purchases.get(name);
		if (amount == null) {
			amount = 0;
		}

		return amount;
	}

	public void showRateQuestion(final String text, final String link) {

	}

	public void showDynamicAd(String string) {

	}

	public void removeDynamicAd(String string) {

	}

	public boolean showPromoAd(String slot, float xPos, float yPos) {
		return false;
	}

	public boolean showingPromo() {
		return false;
	}

	public void showInterstitial() {

	}

	public void openAdvertLink(String string) {

	}

	/**
	 * Starts true; only setShouldShowAdverts changes it, and canShowAdverts reports it.
	 */
	private boolean canShowAds = true;

	public void setShouldShowAdverts(boolean b) {
		canShowAds = b;
	}

	public boolean hasBoughtManaged(String string) {
		return false;
	}

	public void showDynamicAd(String ad, float xPos, float yPos) {
	}

	public boolean dynamicAdExists(String ad) {
		return false;
	}

	public void showLoadingScreen() {
	}

	public void hideLoadingScreen() {
	}

	public boolean canShowAdverts() {
		return canShowAds;
	}

	public TwitterInterface getTwitter() {
		// Stub that logs each call and always reports being logged in.
		return new TwitterInterface() {

			public void postMessage(String message) {
				Gdx.app.log("Twitter", "post message = " + message);
			}

			public void login() {
				Gdx.app.log("Twitter", "login");
			}

			public boolean isLoggedIn() {
				return true;
			}
		};
	}

	public boolean isOnline() {
		return false;
	}

	public void showDialog(String title, String text, DialogMethods methods) {

	}

	/**
	 * Set by setInAppHandler; tryToBuy calls it only when it is non-null.
	 */
	private InAppCallback callback;

	@Override
	public void setInAppHandler(InAppCallback callback) {
		this.callback = callback;
	}

	@Deprecated
	public FacebookInterface getFacebook() {
		return null;
	}

	public SponsorPayInterface getSponsorPay() {
		return null;
	}

	public void showConfirmBox(String title, String text) {

	}

	public void openMarketToOurGames() {

	}

	public void openLink(String link) {

	}

	public void runOnUi(Runnable run) {

	}

	public BluetoothInterface getBluetooth() {
		return null;
	}

	public void showFullScreenAdvert(String string) {
	}

	public LanInterface getLan() {
		return null;
	}

	public String getInAppPrice(String string) {
		// Every item reports the same fixed price; the two-argument form ignores its fallback.
		return "$1.99";
	}

	public String getInAppPrice(String string, String backUpPrice) {
		return getInAppPrice(string);
	}

	public String getVersionNumber() {
		return "desk";
	}

	public void openEmail(String address, String subject) {

	}

	public String exportJPG(Pixmap pixmap, String name) throws IOException {
		return null;
	}

	public void toastMessage(String message) {

	}

	public String getBase64ScreenShot(ByteBuffer bytes, int w, int h) throws IOException {
		return null;
	}

	public void showYesNoDialog(String message, String extra, DialogMethods methods) {

	}

	public Flurry getFlurry() {
		return null;
	}

	public GetJarInterface getGetJar() {
		return null;
	}

	@Override
	public void setUpNotification() {

	}

	@Override
	public void cancelNotifiactions() {

	}

	/**
	 * Created once in the constructor and returned by every getMogaController call.
	 */
	private final Controller	cont;
	public DesktopLauncher(){
		items = new ArrayList<String>();

		purchases = new HashMap<String, Integer>();
		cont = new DesktopController();
	}
	
	@Override
	public Controller getMogaController() {
		return cont;
	}

	public FacebookV3Interface getNewFacebook() {
		// Stub in which every call does nothing, isLoggedIn reports false and lookups return null.
		return new FacebookV3Interface() {

			public void setHandler(DelayedCode cd) {
				
			}

			public void postScore(int score) {
				
			}

			public void postMessage(String name, String caption,
					String description, String link, String picture,
					FaceBookMessageCompletion onComplete) {
				
			}

			public void login() {
				
			}

			public void login(LoginDelayedCode cd) {
				
			}

			public boolean isLoggedIn() {
				return false;
			}

			public void getUserName(StringDelayedCode cd) {
				
			}

			public void getAllFriendImages(StringDelayedCode cd) {
				
			}

			public void fetchScoreboardEntries(DelayedCode cd) {
				
			}

			public AVSprite addImage(String url) {
				return null;
			}

			public FacebookScore[] getScores() {
				return null;
			}

			public void sendChallenge(String token, String msg) {
				
			}

			public void updateMyScore(int score) {
				
			}

			public void getImage(String url, DelayedCode c) {
				
			}

			public void clearCompleters() {
				
			}

			public String getAuthToken() {
				return null;
			}

			public void getUserId(StringDelayedCode cd) {
				
			}

			public void sendToFriend(String type, String message, FaceBookMessageCompletion completion) {
				
			}

			public void clearScores() {
				
			}
			
		};
	}

}
