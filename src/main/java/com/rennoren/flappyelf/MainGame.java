/*
 * Runs the game on top of the Game base class. create loads settings, sounds and assets before the
 * base setup, and getStartScreen starts the music and opens GameScreen. setScreen saves Settings
 * on every swap. A static virtual screen size keeps the height fixed at 480 and derives the width
 * from the device's aspect ratio. Touch input and every key except BACK are ignored, and BACK is
 * handed to the current screen.
 */
package com.rennoren.flappyelf;

import com.sytera.getjar.GetJarCallback;
import com.sytera.libgdxparts.AndroidActivityBase;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.InAppCallback;
import com.sytera.libgdxparts.Screen;
import com.sytera.sound.SoundPlayer;
import com.sytera.text.AVTextObject;
import com.badlogic.gdx.Input.Keys;
import com.rennoren.flappyelf.screens.GameScreen;

public class MainGame extends Game implements InAppCallback, GetJarCallback {

    /**
     * Virtual resolution; setScreenSize keeps the height at 480 and recomputes the width.
     */
    private static int SCREEN_WIDTH = 800, SCREEN_HEIGHT = 480;

    private boolean canShowPreLoader = true;

    public MainGame(AndroidActivityBase a, SoundPlayer s) {
        super(a, s);

        AVTextObject.setSpacing(-2);

    }

    public static int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    public static int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    public void setCanShowPreLoader(boolean b) {
        canShowPreLoader = b;
    }

    public static void setScreenSize(int screenWidth, int screenHeight) {
        // Example: a 1920x1080 device gives a ratio of 480/1080 ≈ 0.444, so SCREEN_WIDTH =
        // (int)(1920 × 0.444) = 853.
        SCREEN_HEIGHT = 480;

        float heightRatio = (float) SCREEN_HEIGHT / (float) screenHeight;

        SCREEN_WIDTH = (int) (screenWidth * heightRatio);

    }

    public void resume() {
        super.resume();

        if (base != null) {
            base.removePreloader();
        }

    }

    @Override
    public Screen getStartScreen() {
        soundPlayer.startBGM(SoundIndex.BGM);
        base.removePreloader();
        // Counts each start; the count is persisted the next time Settings.save runs.
        Settings.firstOpen++;
        return new GameScreen(this);
    }

    @Override
    public void setScreen(Screen newScreen) {
        // The current screen is dereferenced here, so one must already be set. The old screen is
        // paused and disposed before it is replaced.
        screen.pause();
        screen.dispose();
        Settings.save();
        screen = newScreen;
    }

    @Override
    public boolean keyDown(int keycode) {

        if (keycode == Keys.BACK) {
            screen.backPressed();
        }

        // Returns false even for BACK, so the event is reported as unhandled.
        return false;
    }

    public void create() {
        // Settings, sounds and assets are all loaded before super.create() runs the base setup.
        Settings.load();

        soundPlayer.loadSounds();
        Assets.load();

        super.create();
        if (base != null) {
            base.removePreloader();
        }
    }

    public void endGame() {
        base.endGame();
    }

    @Override
    public void pause() {
        // A false flag suppresses the preloader for one pause only, then resets to true.
        if (canShowPreLoader) {
            base.showPreLoader();
        } else {
            canShowPreLoader = true;
        }
        super.pause();
    }

    @Override
    public void handleNewPurchases() {
    }

    @Override
    public boolean touchDown(int arg0, int arg1, int arg2, int arg3) {
        return false;
    }

    @Override
    public boolean touchDragged(int arg0, int arg1, int arg2) {
        return false;
    }

    @Override
    public boolean touchUp(int arg0, int arg1, int arg2, int arg3) {
        return false;
    }

    @Override
    public void save() {

    }

    @Override
    public boolean mouseMoved(int arg0, int arg1) {
        return false;
    }

    @Override
    public boolean keyTyped(char arg0) {
        return false;
    }

    @Override
    public boolean keyUp(int arg0) {
        return false;
    }

    @Override
    public boolean scrolled(float arg0, float arg1) {
        return false;
    }

    @Override
    public void handleCallback() {

    }
}
