/*
 * Starts the game as a desktop libGDX application in a 480x800 window and acts as its platform
 * bridge, passing itself and a DesktopSound into MainGame. Most bridge methods answer with a fixed
 * default or do nothing, so ads, dialogs and social features stay inactive on desktop. Purchases
 * are simulated with a small AWT window whose OK button updates the static purchase counts and
 * then notifies the handler given to setInAppHandler. Save data goes through libGDX external file
 * handles, and store links open in the system browser.
 */
package launcher.flappyelf;

import com.sytera.androidinterface.DialogMethods;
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
import com.rennoren.flappyelf.MainGame;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DesktopLauncher implements AndroidActivityBase {

	public static String TAG = "DesktopLauncher";

	public static String[] file = new String[5];
	public static String fileContents;

	private boolean showingPreLoader = false;
	private boolean canShowAds = true;

	public static void main(String[] arg) {
		MainGame game = new MainGame(new DesktopLauncher(),new DesktopSound());
		// The game's screen size is set before the application is created, and the window below
		// uses the same 480x800 size so both agree.
		Game.setScreenSize(false, 480, 800);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("FG");
		config.setWindowedMode(480, 800);
		config.setForegroundFPS(60);
		new Lwjgl3Application(game, config);

	}

	/**
	 * Returns the lowercase text after the last dot, or null when there is none. "Photo.PNG" gives
	 * "png" and "a.b.c" gives "c". ".hidden" gives null because the dot is at index 0, and "name."
	 * gives null because the dot is the last character.
	 */
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}


	/**
	 * The purchase collections are static but are created here, so each new instance replaces them
	 * with empty ones for every user of the class.
	 */
	public DesktopLauncher() {
		items = new ArrayList<String>();
		purchases = new HashMap<String, Integer>();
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

	@Override
	public boolean showingPreloader() {
		return showingPreLoader;
	}

	@Override
	public void saveToFile(String fileName, String contents) {
		// The write is not an append, so it replaces any earlier contents of the file.
		FileHandle handle = Gdx.files.external( fileName);

			handle.writeString(contents, false);



	}

	@Override
	public String getFile(String fileName) {
		FileHandle handle = Gdx.files.external(fileName);
		return handle.readString();
	}

	@Override
	public int getAdvertHeight() {
		// Reports a fixed banner height even though no advert is ever shown, so layout code still
		// reserves that space.
		return 80;
	}

	@Override
	public void moveAdvertVertically(int verticalSpace) {

	}

	@Override
	public void moveAdvertHorizontally(int horizontalSpace) {

	}

	@Override
	public void showMoreGames() {

	}

	@Override
	public void showAdvert() {

	}

	@Override
	public void hideAdvert() {

	}

	/**
	 * Every item bought, in order, with repeats.
	 */
	private static ArrayList<String> items;
	/**
	 * Number of times each item id has been bought.
	 */
	private static Map<String, Integer> purchases;
	private InAppCallback callback;

	/**
	 * Opens a window and returns at once without waiting for an answer. On OK the item is recorded
	 * and its count goes up by one, so a first purchase stores 1 and a second stores 2. The
	 * listeners run on the AWT event thread, not on the game's render thread.
	 */
	@Override
	public void tryToBuy(final String item) throws Exception {

		final Frame frame = new Frame();
		frame.setLayout(new FlowLayout());
		frame.setTitle("in app purchase simulator");
		TextField text = new TextField("you want to buy " + item + "?");

		frame.add(text);
		Button ok = new Button("ok");
		ok.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				items.add(item);
				Integer num = purchases.get(item);
				if (num == null)
					num = 0;
				purchases.put(item, num + 1);
				// The handler is optional, so a purchase made before setInAppHandler still counts
				// but nobody is told about it.
				if (callback != null) {
					callback.handleNewPurchases();
				}

				frame.setVisible(false);
			}
		});

		Button no = new Button("No");
		no.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				frame.setVisible(false);
			}
		});

		frame.add(ok);
		frame.add(no);
		frame.pack();

		frame.setVisible(true);

		// The window is moved after it is made visible, so it can appear briefly at its default
		// position first.
		frame.setLocation(new Point(500, 500));
	}

	@Override
	public String[] getUnProcessedPurchases() {

		return null;
	}

	@Override
	public int getAmountPurchased(String id) {
		// An id that was never bought returns 0 rather than null.
		Integer num = purchases.get(id);
		if (num == null)
			num = 0;
		return num;
	}

	@Override
	public void showRateQuestion(String title, String packageString) {

	}

	@Override
	public void showDynamicAd(String slotId) {

	}

	@Override
	public void removeDynamicAd(String slotId) {

	}

	@Override
	public boolean showPromoAd(String slotId, float xPos, float yPos) {
		return false;

	}

	@Override
	public boolean showingPromo() {
		return false;

	}

	@Override
	public void showInterstitial() {

	}

	@Override
	public void openAdvertLink(String link) {

	}

	@Override
	public void setShouldShowAdverts(boolean show) {
		canShowAds = show;

	}

	@Override
	public boolean hasBoughtManaged(String item) {
		return false;
	}

	@Override
	public void showDynamicAd(String slotId, float xPos, float yPos) {

	}

	@Override
	public boolean dynamicAdExists(String slotId) {
		return false;

	}

	@Override
	public void showLoadingScreen() {

	}

	@Override
	public void hideLoadingScreen() {

	}

	@Override
	public boolean canShowAdverts() {
		return canShowAds;
	}

	@Override
	public TwitterInterface getTwitter() {
		// Builds a new logging-only object on each call, and it reports a logged-in user so that
		// callers continue.
		return new TwitterInterface() {

			@Override
			public void postMessage(String message) {
				Gdx.app.log("Twitter", "post message = " + message);
			}

			@Override
			public void login() {
				Gdx.app.log("Twitter", "login");
			}

			@Override
			public boolean isLoggedIn() {
				return true;
			}
		};

	}

	@Override
	public boolean isOnline() {
		return false;

	}

	@Override
	public void showDialog(String string, String string2,
			DialogMethods pauseMethods) {

	}

	@Override
	public void setInAppHandler(InAppCallback callback) {
		this.callback = callback;

	}

	@Override
	@Deprecated
	public FacebookInterface getFacebook() {
		return null;

	}

	@Override
	public SponsorPayInterface getSponsorPay() {
		return null;

	}

	@Override
	public void showConfirmBox(String string, String string2) {

	}

	@Override
	public void openMarketToOurGames() {

	}

	@Override
	public void openLink(final String link) {
		// The argument is used as the app id on a store page URL, not as a full link.
		String htmlFilePath = "https://play.google.com/store/apps/details?id="
				+ link;
		try {
			java.awt.Desktop.getDesktop().browse(
					java.net.URI.create(htmlFilePath));
		} catch (IOException | UnsupportedOperationException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void runOnUi(Runnable runnable) {
		
	}

	@Override
	public BluetoothInterface getBluetooth() {
		return null;

	}

	@Override
	public void showFullScreenAdvert(String tag) {

	}

	@Override
	public LanInterface getLan() {
		return null;
	}

	@Override
	public String getInAppPrice(String itemId, String defaultPrice) {
		return defaultPrice;

	}

	@Override
	public Flurry getFlurry() {
		return null;
	}

	@Override
	public com.sytera.getjar.GetJarInterface getGetJar() {
		return null;
	}

	@Override
	public FacebookV3Interface getNewFacebook() {
		// Builds a new object on each call. It reports a logged-out user, returns null for data,
		// and never calls back any completion or handler passed to it.
		return new FacebookV3Interface() {

			@Override
			public String getAuthToken() {
				return null;
			}

			@Override
			public boolean isLoggedIn() {
				return false;
			}

			@Override
			public void postMessage(String message, String action,
									String notification, String caption, String contentUrl,
									FaceBookMessageCompletion completion) {

			}

			@Override
			public FacebookScore[] getScores() {
				return null;

			}

			@Override
			public void fetchScoreboardEntries(final DelayedCode onComplete) {

			}

			@Override
			public void updateMyScore(int score) {

			}

			@Override
			public void sendChallenge(String title, String message) {

			}

			@Override
			public void login() {

			}

			@Override
			public void login(final LoginDelayedCode cd) {

			}

			@Override
			public void getUserName(final StringDelayedCode cd) {
			}

			@Override
			public void getUserId(final StringDelayedCode cd) {
			}

			@Override
			public void getAllFriendImages(final StringDelayedCode cd) {

			}

			@Override
			public AVSprite addImage(String id) {
				return null;
			}

			@Override
			public void clearCompleters() {

			}

			@Override
			public void setHandler(DelayedCode onComplete) {

			}

			@Override
			public void sendToFriend(String id, String name,
					FaceBookMessageCompletion completion) {

			}

			@Override
			public void getImage(String id, DelayedCode action) {

			}

			@Override
			public void postScore(int score) {

			}

			@Override
			public void clearScores() {

			}
		};
	}

	@Override
	public void showYesNoDialog(String message, String extra,
			DialogMethods dialogMethods) {

	}

	@Override
	public String getBase64ScreenShot(ByteBuffer bytes, int w, int h)
			throws IOException {
		return null;

	}

	@Override
	public String getVersionNumber() {
		return "desk";

	}

	@Override
	public String exportJPG(Pixmap pixmap, String name) throws IOException {
		return null;

	}

	@Override
	public void toastMessage(String message) {

	}

	@Override
	public void openEmail(String recipient, String sub) {

	}

}
