/*
 * Sets up a desktop-typed headless libGDX application, then replaces its Gdx.gl, graphics, input
 * and audio with test versions, so every frame a game renders runs against them. played and input
 * are statics shared by every caller, and are never cleared here between games. start must run
 * before the other helpers: it fixes the screen size that screenX and screenY use, and it installs
 * input, which frames and tap drive. get reads private fields anywhere in a class hierarchy, so
 * tests can inspect game state that has no accessor.
 */
package com.sytera;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs a game under the headless backend, one fixed 1/60 s step a frame: a GL20 that hands out ids and
 * accepts every shader, a test Input to touch and press keys with, and an Audio that counts what is played.
 */
public class HeadlessGdx {

    /**
     * Maps each sound or music file name to the number of play or loop calls it has had.
     */
    public static final Map<String, Integer> played = new HashMap<>();
    public static final TestInput input = new TestInput();
    /**
     * Kept for the graphics mock's size and for converting world points to window pixels.
     */
    private static int width;
    private static int height;

    public static void start(int screenWidth, int screenHeight) {
        width = screenWidth;
        height = screenHeight;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Preferences are written to a directory of their own rather than the user's real ones.
        config.preferencesDirectory = ".prefs-sytera-tests/";
        // it stands in for the desktop backend, so it says it is one
        new HeadlessApplication(new ApplicationAdapter() {
        }, config) {
            @Override
            public ApplicationType getType() {
                return ApplicationType.Desktop;
            }
        };
        // A shared counter, so every int-returning GL call hands out the next number from 1 upward
        // and no texture, shader or buffer handle is ever 0.
        int[] ids = {0};
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            // Shader and program status queries write 1 into the buffer for compile and link
            // status and 0 for any other parameter, so every shader compiles and links.
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            if (method.getReturnType() == int.class) {
                return ++ids[0];
            }
            if (method.getReturnType() == boolean.class) {
                // Other boolean queries answer false, strings such as logs are empty, and void or
                // object calls return null.
                return false;
            }
            return method.getReturnType() == String.class ? "" : null;
        });
        Gdx.graphics = new MockGraphics() {
            @Override
            public float getDeltaTime() {
                // A fixed step makes movement per frame exact, so after n frames the distance is n
                // times the speed.
                return 1 / 60f;
            }

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }
        };
        Gdx.input = input;
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[]{Audio.class}, (proxy, method, args) -> {
            // Every Audio method called here is taken to carry the file handle as its first
            // argument, and its name becomes the key in played.
            String file = ((FileHandle) args[0]).name();
            Class<?> type = method.getName().equals("newSound") ? Sound.class : Music.class;
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                if (m.getName().equals("play") || m.getName().equals("loop")) {
                    played.merge(file, 1, Integer::sum);
                }
                Class<?> r = m.getReturnType();
                // play and loop return id 1, and float getters such as volume return 1.
                return r == long.class ? 1L : r == boolean.class ? Boolean.FALSE : r == float.class ? 1f : null;
            });
        });
    }

    /**
     * Renders the given number of frames; a touch is just made in the first only
     */
    public static void frames(ApplicationListener game, int count) {
        for (int i = 0; i < count; i++) {
            game.render();
            // Clearing justTouched after each frame makes a touch count as new in its first frame
            // only, while touched stays set until the caller resets it.
            input.justTouched = false;
        }
    }

    /**
     * Touches a world point for one frame and lets go in the next
     */
    public static void tap(ApplicationListener game, float worldX, float worldY) {
        // For example, world (0, -230) on 480 by 800 becomes pixel (240, 630), with y counting
        // downward from the top.
        input.touch(worldX, worldY);
        frames(game, 1);
        input.touched = false;
        frames(game, 1);
    }

    /**
     * Empties the named preferences, as on a new install
     */
    public static Preferences clearPrefs(String name) {
        // Cleared and flushed at once, so the emptied preferences are also what the game reads
        // from storage.
        Preferences prefs = Gdx.app.getPreferences(name);
        prefs.clear();
        prefs.flush();
        return prefs;
    }

    /**
     * Reads a field of any visibility, looking up the class hierarchy
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        // Walks from the object's own class up through its superclasses. The first class that
        // declares the name wins, so a subclass field hides a superclass field of the same name.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // The name is not declared anywhere in the hierarchy.
        throw new IllegalArgumentException(name);
    }

    /**
     * Where a world point, with 0, 0 in the middle of the screen, lies in window pixels
     */
    public static int screenX(float worldX) {
        // World x -110 with width 480 gives pixel 130; world y -155 with height 800 gives pixel
        // 555, because window y grows downward.
        return (int) (worldX + width / 2f);
    }

    public static int screenY(float worldY) {
        return (int) (height / 2f - worldY);
    }

    public static class TestInput extends MockInput {
        public boolean touched;
        public boolean justTouched;
        public int x;
        public int y;
        /**
         * Codes of the keys held down, checked by isKeyPressed until the test removes them.
         */
        public final Set<Integer> keys = new HashSet<>();

        public void touch(float worldX, float worldY) {
            touched = true;
            justTouched = true;
            x = screenX(worldX);
            y = screenY(worldY);
        }

        @Override
        public boolean isTouched() {
            return touched;
        }

        @Override
        public boolean isTouched(int pointer) {
            // Only pointer 0 is ever touched; the coordinate getters return the same point
            // whatever pointer is asked.
            return pointer == 0 && touched;
        }

        @Override
        public boolean justTouched() {
            return justTouched;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public int getX(int pointer) {
            return x;
        }

        @Override
        public int getY(int pointer) {
            return y;
        }

        @Override
        public boolean isKeyPressed(int key) {
            return keys.contains(key);
        }
    }
}
