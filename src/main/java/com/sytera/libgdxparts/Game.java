package com.sytera.libgdxparts;

import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.sound.SoundPlayer;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;

/**
 * Drives the current Screen each frame, fires the back key once per press and runs delayed
 * actions. Subclasses supply the start screen and save().
 */
public abstract class Game implements ApplicationListener, InputProcessor {
    /**
     * The width of the screen and game world in units
     */
    private static int SCREEN_WIDTH = 800;
    /**
     * The height of the screen and game world in units
     */
    private static int SCREEN_HEIGHT = 480;

    /**
     * The width of the device in pixels
     */
    protected static int ACTUAL_SCREEN_WIDTH = 800;
    /**
     * The height of the device in pixels
     */
    protected static int ACTUAL_SCREEN_HEIGHT = 480;

    /**
     * Static, so setPortrait affects every Game. Only setScreenSize(width, height) reads it.
     */
    private static boolean landscape = true;

    /**
     * The current screen being displayed, menu, level, credits etc
     */
    protected Screen screen;

    /**
     * True while the back key is held down, so it only triggers once per press
     */
    private boolean backPressed = false;

    /**
     * A list of delayed actions, anything that needs to be performed after some delay
     */
    private final ArrayList<CodeOnEndOfTransition> delayed = new ArrayList<>();

    /**
     * Manages all the sounds
     */
    protected SoundPlayer soundPlayer;

    /**
     * Interface to all our platform specific functions
     */
    protected AndroidActivityBase base;

    /**
     * Creates a new game and assigns soundPlayer and base
     */
    public Game(AndroidActivityBase base, SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
        this.base = base;
    }

    /**
     * Returns the width of the screen in units (of the map)
     */
    public static int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    /**
     * Returns the height of the screen in units (of the map)
     */
    public static int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    /**
     * Returns the width of the device in pixels
     */
    public static int getActualScreenWidth() {
        return ACTUAL_SCREEN_WIDTH;
    }

    /**
     * Returns the height of the device in pixels
     */
    public static int getActualScreenHeight() {
        return ACTUAL_SCREEN_HEIGHT;
    }

    /**
     * Converts an x position in map units (with 0 equalling the middle) to pixels from the left edge,
     * e.g. the middle of the screen would be 400 pixels for an 800 pixel wide device
     */
    public static float convertGameXToScreenX(float x) {
        // Shifts the origin from the centre to the left edge, then scales. E.g. with 800 units
        // across 1600 pixels, x=0 gives 800 and x=-400 gives 0.
        return ((x + (SCREEN_WIDTH / 2f)) / (float) SCREEN_WIDTH)
                * (float) ACTUAL_SCREEN_WIDTH;
    }

    /**
     * Converts a y position in map units (with 0 equalling the middle) to pixels from the top edge,
     * e.g. the middle of the screen would be 240 pixels for a 480 pixel high device
     */
    public static float convertGameYToScreenY(float y) {
        // Flips y so positive is up. With 480 units and pixels, y=240 gives 0, the top edge.
        return ((y * -1 + (SCREEN_HEIGHT / 2f)) / (float) SCREEN_HEIGHT)
                * (float) ACTUAL_SCREEN_HEIGHT;
    }

    /**
     * Switches this game to portrait, so the game world is 480 units wide
     */
    public void setPortrait() {
        // Only flips the flag. Unit sizes change on the next setScreenSize(width, height) call.
        landscape = false;
    }

    /**
     * Sets the screen size in pixels and the apsect ratio
     */
    public static void setScreenSize(boolean landscape, int width, int height) {
        // The parameter shadows the static landscape field, which is neither read nor changed
        // here.
        if (landscape) {
            ACTUAL_SCREEN_WIDTH = width;
            ACTUAL_SCREEN_HEIGHT = height;

            SCREEN_HEIGHT = 480;

            // Landscape fixes the height at 480 units. E.g. 1280x720 gives a ratio of 0.667, and
            // SCREEN_WIDTH (int) 853.3 = 853. The cast truncates.
            float sizeRatio = SCREEN_HEIGHT / (float) height;

            SCREEN_WIDTH = (int) (width * sizeRatio);
        } else {
            ACTUAL_SCREEN_WIDTH = width;
            ACTUAL_SCREEN_HEIGHT = height;

            SCREEN_WIDTH = 480;

            float sizeRatio = SCREEN_WIDTH / (float) width;

            SCREEN_HEIGHT = (int) (height * sizeRatio);
        }
    }

    /**
     * Same as above, but the axis comes from the static landscape flag.
     */
    public static void setScreenSize(int width, int height) {
        if (landscape) {
            ACTUAL_SCREEN_WIDTH = width;
            ACTUAL_SCREEN_HEIGHT = height;

            SCREEN_HEIGHT = 480;

            float sizeRatio = SCREEN_HEIGHT / (float) height;

            SCREEN_WIDTH = (int) (width * sizeRatio);
        } else {
            ACTUAL_SCREEN_WIDTH = width;
            ACTUAL_SCREEN_HEIGHT = height;

            SCREEN_WIDTH = 480;

            // Portrait fixes the width at 480 units. E.g. 720x1280 gives SCREEN_HEIGHT 853.
            float sizeRatio = SCREEN_WIDTH / (float) width;

            SCREEN_HEIGHT = (int) (height * sizeRatio);
        }
    }

    public float getSizeRatio() {
        // Pixels per unit measured on the height, e.g. 720 / 480 = 1.5. In portrait SCREEN_HEIGHT
        // is truncated, so this is approximate.
        return ACTUAL_SCREEN_HEIGHT / (float) SCREEN_HEIGHT;
    }

    public AndroidActivityBase getBase() {
        return base;
    }

    /**
     * Sets the current screen equal to the one provided
     *
     * @param s The new screen to be displayed, physics, raining, menu etc
     */
    public void setScreen(Screen s) {
        // The old screen is used without a null check, so this must not run before create() sets
        // one. The new screen is not resumed here.
        screen.pause();
        screen.dispose();
        screen = s;
    }

    public void setSoundPlayer(SoundPlayer sp) {
        soundPlayer = sp;
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    @Override
    public void create() {
        // Tells the game to use the code in this class to handle input, which is typically touches or clicks on the mouse
        Gdx.input.setInputProcessor(this);

        // Tells the game that the back key on android devices will now be captured by the game. If set to false
        // then the games will exit immediately when someone presses the back key
        Gdx.input.setCatchBackKey(true);

        // We need to set a start screen so that stuff will display on screen!
        screen = getStartScreen();
    }

    /**
     * Null-guarded, so this may be called before create().
     */
    public void stop() {
        if (screen != null)
            screen.stop();
    }

    @Override
    public void resume() {
        if (screen != null)
            screen.resume();

        // Also restarts background music; resumeBGM() does only this part.
        if(soundPlayer != null) soundPlayer.resumeBGM();
    }

    /**
     * Calls the resume of our sound player
     */
    public void resumeBGM(){
        if (soundPlayer != null) soundPlayer.resumeBGM();
    }

    @Override
    public void render() {
        // update the screen
        screen.update(Gdx.graphics.getDeltaTime());
        // update all the transitions on the current screen
        screen.updateTransitions(Gdx.graphics.getDeltaTime());
        // present the screen
        screen.present(Gdx.graphics.getDeltaTime());

        // check for the back key (Backspace, or Android's back key, which only Android has)
        if (Gdx.input.isKeyPressed(Keys.BACKSPACE) || Gdx.app.getType() == ApplicationType.Android && Gdx.input.isKeyPressed(Keys.BACK)) {
            // Edge-triggered: holding the key fires backPressed once, and it re-arms only after
            // release.
            if (!backPressed) {
                backPressed = true;
                screen.backPressed();
            }
        } else {
            backPressed = false;
        }

        // Update and transitions and delayed stuffs
        doMyDelayedStuff(Gdx.graphics.getDeltaTime());
    }

    /**
     * Adds the provided CodeOnEndOfTransition to the list of delayed things, also called transitions
     */
    public void addDelayed(CodeOnEndOfTransition cd) {
        delayed.add(cd);
    }

    /**
     * Calls update on all the delayed transitions
     */
    private void doMyDelayedStuff(float d) {
        // size() is rechecked each pass, so actions added during an update also run this frame.
        for (int i = 0; i < delayed.size(); i++) {
            delayed.get(i).update(d);
            if (delayed.get(i).isFinished()) {
                // Decrementing after the remove keeps the shifted next element from being skipped.
                delayed.remove(i--);
            }
        }
    }


    /**
     * Does nothing. Sizes change only through setScreenSize.
     */
    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
        if (screen != null)
            screen.pause();
    }

    @Override
    public void dispose() {
        screen.dispose();
    }

    /**
     * Called once, from create().
     */
    public abstract Screen getStartScreen();

    public abstract void save();

}
