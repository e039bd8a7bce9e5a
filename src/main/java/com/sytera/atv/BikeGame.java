/*
 * Top-level game object: the constructor picks graphics quality from the real screen height, and
 * create() loads settings, sounds and assets before handing over to super.create(). Changing
 * screens pauses and disposes the current one and saves settings. pause and resume manage a
 * preloader on the activity base, and the BACK key is passed to the current screen.
 */
package com.sytera.atv;

import com.sytera.atv.screens.VehicleScreen;
import com.sytera.getjar.GetJarCallback;
import com.sytera.libgdxparts.AndroidActivityBase;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.InAppCallback;
import com.sytera.libgdxparts.Screen;
import com.sytera.sound.SoundPlayer;
import com.badlogic.gdx.Input.Keys;

public class BikeGame extends Game implements InAppCallback, GetJarCallback {

    private static int SCREEN_WIDTH = 800;
    private static int SCREEN_HEIGHT = 480;

    public static int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    public static int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    public void setCanShowPreLoader(boolean b) {
        canShowPreLoader = b;
    }

    /**
     * The height is fixed at 480 and the width is scaled to keep the aspect ratio: 1280x720 gives
     * a ratio of 0.667 and a width of (int) 853.3 = 853.
     */
    public static void setScreenSize(int width, int height) {
        SCREEN_HEIGHT = 480;
        float heightRatio = 480f / height;
        SCREEN_WIDTH = (int) (width * heightRatio);
    }

    private boolean canShowPreLoader = true;

    public BikeGame(AndroidActivityBase activity, SoundPlayer sound) {
        super(activity, sound);
        activity.setInAppHandler(this);

        // ACTUAL_SCREEN_HEIGHT is inherited from Game; any device shorter than 480 pixels gets LOW
        // quality.
        if (ACTUAL_SCREEN_HEIGHT < 480) {
            Settings.quality = Settings.Quality.LOW;
        } else {
            Settings.quality = Settings.Quality.HIGH;
        }
    }

    public void testInAppPurchases() {

    }

    @Override
    public void resume() {
        super.resume();
        if (base != null) {
            base.removePreloader();
        }
    }

    public Screen getStartScreen() {

        // Counts each time a start screen is built and resets the finish count for this run.
        Settings.opens++;
        Settings.finishesThisTime = 0;

        soundPlayer.startBGM(SoundIndex.BGM);
        testGetJarPurchases();
        return new VehicleScreen(this);
    }

    @Override
    public void setScreen(Screen newScreen) {
        // Assumes a current screen exists; it is paused and disposed, and settings are saved,
        // before the new screen takes its place.
        screen.pause();
        screen.dispose();
        Settings.save();
        screen = newScreen;
    }

    public void handleCallback() {
        testGetJarPurchases();
    }

    @Override
    public void create() {
        Settings.load();
        soundPlayer.loadSounds();
        Assets.load();
        super.create();
        if (base != null) {
            base.removePreloader();
        }

    }

    public void testGetJarPurchases() {

    }

    public void endGame() {
        base.endGame();
    }

    @Override
    public void handleNewPurchases() {

        testInAppPurchases();
    }

    @Override
    public void pause() {
        // A false flag suppresses the preloader for only the next pause and then resets to true.
        if (canShowPreLoader) {
            base.showPreLoader();
        } else {
            canShowPreLoader = true;
        }
        super.pause();
    }

    public boolean keyDown(int keycode) {

        // Returns false even for BACK, so the key is not reported as consumed.
        if (keycode == Keys.BACK) {
            screen.backPressed();
        }
        return false;
    }

    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    public boolean keyTyped(char character) {
        return false;
    }

    public boolean keyUp(int keycode) {
        return false;
    }

    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    public void save() {

    }
}
