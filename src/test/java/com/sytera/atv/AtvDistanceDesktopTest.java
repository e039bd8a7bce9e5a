/*
 * Runs ATV Distance from its desktop launcher under the headless libGDX backend, which performs
 * real Box2D steps, and checks what a player would see. Each test feeds taps, drags and held keys
 * through HeadlessGdx, steps whole frames, and then reads named members of the game, its screens
 * and its level through HeadlessGdx.get. The static Settings fields and the "WGR" preferences
 * outlive a test, so they are reset before each one. start() must run before screen() or any tap,
 * because it creates the game that those helpers use.
 */
package com.sytera.atv;

import static com.sytera.HeadlessGdx.frames;
import static com.sytera.HeadlessGdx.get;
import static com.sytera.HeadlessGdx.input;
import static com.sytera.HeadlessGdx.played;
import static com.sytera.HeadlessGdx.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.physics.box2d.Body;
import com.sytera.HeadlessGdx;
import com.sytera.atv.entities.Pickup;
import com.sytera.atv.physics.Area;
import com.sytera.atv.physics.Level;
import com.sytera.atv.screens.GameScreen;
import com.sytera.atv.screens.ItemScreen;
import com.sytera.atv.screens.LevelScreen;
import com.sytera.atv.screens.VehicleScreen;
import com.sytera.atv.screens.VehicleUpgradeScreen;
import com.sytera.atv.shop.Carousel;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;

import launcher.DesktopLauncher;
import launcher.DesktopSound;

/**
 * ATV Distance as its desktop launcher starts it, with Box2D running for real under the headless backend
 */
public class AtvDistanceDesktopTest {

    /**
     * Preferences store that newInstall() wipes; tests write to it before start() to act as an
     * earlier install, and read it afterwards to check what was saved.
     */
    private Preferences prefs;
    private BikeGame game;

    @BeforeClass
    public static void startBackend() {
        // The backend is started once for the whole class, at the same 800x480 size that start()
        // gives Game.
        HeadlessGdx.start(800, 480);
    }

    @Before
    public void newInstall() {
        // Settings is static, so values that one test's game loaded or changed would otherwise
        // carry into the next test.
        prefs = HeadlessGdx.clearPrefs("WGR");
        Settings.opens = 0;
        Settings.money = 0;
        // A level of -1 leaves a power-up locked; unlockPowerUps() raises each level to 0.
        Settings.boostLevel = -1;
        Settings.coinsLevel = -1;
        Settings.magnetLevel = -1;
        Settings.stopClockLevel = -1;
        // played counts sounds by file name, and a key left held by a failed test would otherwise
        // stay pressed in the next one.
        played.clear();
        input.keys.clear();
    }

    private void start() {
        // as DesktopLauncher.main, with the window left to the backend
        Game.setScreenSize(800, 480);
        // Each call builds a new game, so a test that calls drive() more than once starts each run
        // afresh.
        game = new BikeGame(new DesktopLauncher(), new DesktopSound());
        game.create();
        // One frame sets the first screen, which screen() reads.
        frames(game, 1);
    }

    private Screen screen() {
        return get(game, "screen");
    }

    private void green() {
        // The tests treat this tap as the green button: on each menu screen it moves one screen
        // forward.
        tap(game, 130, -130);
    }

    private Level drive() {
        start();
        // Four greens lead VehicleScreen to LevelScreen, ItemScreen, VehicleUpgradeScreen and then
        // GameScreen, as the screen-flow test traces.
        for (int i = 0; i < 4; i++) {
            green();
        }
        return get(screen(), "level");
    }

    private void unlockPowerUps() {
        Settings.boostLevel = 0;
        Settings.coinsLevel = 0;
        Settings.magnetLevel = 0;
        Settings.stopClockLevel = 0;
    }

    /**
     * This is in Box2D units; multiply it by Level.PTM_RATIO before comparing it with pixel values
     * such as an area's right edge.
     */
    private float frameX(Level level) {
        return level.getBike().getFrame().getPosition().x;
    }

    @Test
    public void startCountsTheOpenPlaysMusicAndShowsTheBikeCarousel() {
        prefs.putInteger("opens", 3);
        prefs.putInteger("money", 250);
        // The values are flushed before start(), so the game reads them as stored: opens goes from
        // 3 to 4.
        prefs.flush();
        start();

        assertEquals(4, Settings.opens);
        assertEquals(Integer.valueOf(1), played.get("bgm.ogg"));
        assertNotNull(Assets.common.getTextureRegion("coin_01"));
        assertTrue(screen() instanceof VehicleScreen);
        Carousel carousel = get(screen(), "carousel");
        assertEquals(10, ((Object[]) get(carousel, "images")).length);
        assertEquals("250", get(get(screen(), "coins"), "s"));
    }

    @Test
    public void greenGoesOnRedAndBackspaceGoBackAndEachSwitchSaves() {
        start();
        green();
        assertTrue(screen() instanceof LevelScreen);
        // After a fresh install, start() made opens 1, and the switch to LevelScreen wrote that
        // value out.
        assertEquals(1, prefs.getInteger("opens"));
        tap(game, -130, -130);
        assertTrue(screen() instanceof VehicleScreen);

        green();
        green();
        assertTrue(screen() instanceof ItemScreen);
        green();
        assertTrue(screen() instanceof VehicleUpgradeScreen);
        green();
        assertTrue(screen() instanceof GameScreen);

        // BACKSPACE is held for one frame and released for another; the screen is checked only
        // after both frames.
        input.keys.add(Keys.BACKSPACE);
        frames(game, 1);
        input.keys.clear();
        frames(game, 1);
        assertTrue(screen() instanceof VehicleUpgradeScreen);
    }

    /**
     * Presses at x 0, moves to toX in a single frame, lets go, and then gives the carousel 60
     * frames to settle.
     */
    private void drag(float toX) {
        input.touch(0, 60);
        frames(game, 1);
        input.touch(toX, 60);
        frames(game, 1);
        input.touched = false;
        frames(game, 60);
    }

    @Test
    public void aDraggedCarouselSnapsToTheNearestPanel() {
        start();
        Carousel carousel = get(screen(), "carousel");
        drag(-100);
        assertEquals(0, carousel.getNearest());
        assertEquals(0, (float) get(carousel, "rotation"), 0.01f);

        drag(-300);
        assertEquals(1, carousel.getNearest());
        // Ten panels make each step a tenth of a turn, so panel 1 rests at 360 - 36 = 324.
        assertEquals(324, (float) get(carousel, "rotation"), 0.01f);
    }

    @Test
    public void upDrivesOverStreamingGroundThatIsDrawnAndDownReverses() {
        Level level = drive();
        ArrayList<Area> areas = level.getAreas();
        assertEquals(1, areas.size());
        assertFalse(areas.get(0).meshes.isEmpty());
        Area first = areas.get(0);

        float startX = frameX(level);
        input.keys.add(Keys.UP);
        // The loop stops as soon as the first area is dropped, or after 1500 frames, so the
        // assertion below fails if the area never is.
        for (int i = 0; i < 1500 && areas.contains(first); i++) {
            frames(game, 1);
        }
        assertFalse("the ground left behind is removed", areas.contains(first));
        assertTrue(frameX(level) > startX + 50);
        // right is a double in pixels, so the frame's x is scaled by PTM_RATIO before the
        // comparison.
        assertTrue("ground ahead streams in", (double) get(areas.get(areas.size() - 1), "right") > frameX(level) * Level.PTM_RATIO);
        ArrayList<?> bridges = get(level, "bridges");
        assertEquals(1, bridges.size());

        input.keys.clear();
        input.keys.add(Keys.DOWN);
        frames(game, 120);
        float reversing = level.getBike().getFrame().getLinearVelocity().x;
        assertTrue("down reverses, " + reversing, reversing < 0);
    }

    private float angleAfterLeaning(int key) {
        Level level = drive();
        input.keys.add(key);
        frames(game, 20);
        input.keys.clear();
        return level.getBike().getFrame().getAngle();
    }

    @Test
    public void leftAndRightLeanTheBikeOppositeWays() {
        // A is used as a key that does not lean the bike, which gives a baseline. Each call drives
        // a new game, so the three angles start alike and must differ by more than 0.05.
        float none = angleAfterLeaning(Keys.A);
        float right = angleAfterLeaning(Keys.RIGHT);
        float left = angleAfterLeaning(Keys.LEFT);
        assertTrue(none + " " + right + " " + left, right > none + 0.05f && left < none - 0.05f);
    }

    @Test
    public void theBikeKeepsItsHealthDrivingButOnItsBackItRunsOutAndBlowsApart() {
        Level level = drive();
        input.keys.add(Keys.UP);
        frames(game, 480);
        input.keys.clear();
        assertEquals(1, level.getBike().getHealthVal(), 0);
        assertFalse(get(level.getBike(), "destroyed"));

        Body frame = level.getBike().getFrame();
        // Lifts the frame by one unit and turns it by π, which puts the bike on its back.
        frame.setTransform(frame.getPosition().x, frame.getPosition().y + 1, (float) Math.PI);
        frames(game, 600);
        assertEquals(0, level.getBike().getHealthVal(), 0.01f);
        assertTrue(get(level.getBike(), "destroyed"));
        assertNull(get(level.getBike(), "frontJoint"));
        assertNull(get(level.getBike(), "backJoint"));
    }

    @Test
    public void onItsRoofAfterMoreThanATurnTheBikeHasDiedUntilItIsLiftedOffTheGround() {
        Level level = drive();
        frames(game, 60);
        Body frame = level.getBike().getFrame();
        // An angle of 5π is upside down after more than a full turn, so the death check has to
        // handle angles beyond one revolution.
        frame.setTransform(frame.getPosition().x, frame.getPosition().y + 1, (float) (5 * Math.PI));
        frames(game, 30);
        assertTrue(level.getBikeHasDied());
        int touching = get(level.getBike(), "frameOnGround");
        // Staying at 2 or below shows that ground contacts are not added up again on every frame.
        assertTrue("counted once a contact, " + touching, touching <= 2);

        // Raising the frame by five units lifts it clear, and one frame later the bike no longer
        // counts as dead.
        frame.setTransform(frame.getPosition().x, frame.getPosition().y + 5, frame.getAngle());
        frames(game, 1);
        assertFalse(level.getBikeHasDied());
    }

    @Test
    public void leavingTheDriveReleasesItsBatchesAndMeshes() {
        // The counts are taken after a first drive, so allocations made only once per game are
        // already included.
        drive();
        input.keys.add(Keys.BACKSPACE);
        frames(game, 1);
        input.keys.clear();
        int meshes = meshes();
        int shaders = ShaderProgram.getNumManagedShaderPrograms();

        // Green on VehicleUpgradeScreen starts a second drive.
        green();
        frames(game, 60);
        input.keys.add(Keys.BACKSPACE);
        frames(game, 1);
        input.keys.clear();
        assertTrue(screen() instanceof VehicleUpgradeScreen);
        // all that stays is the batch of the menu screen made on the way back
        assertEquals(meshes + 1, meshes());
        assertEquals(shaders + 1, ShaderProgram.getNumManagedShaderPrograms());
    }

    private int meshes() {
        // Keeps every digit of the status text and parses them as one number, the count of managed
        // meshes.
        return Integer.parseInt(Mesh.getManagedStatus().replaceAll("\\D", ""));
    }

    @Test
    public void pickupsStandOverTheGroundAndAreCollectedOnContact() {
        // Power-ups must be unlocked before drive(), because placement happens as the level is
        // built.
        unlockPowerUps();
        Level level = drive();
        ArrayList<Pickup> pickups = get(level, "pickups");
        assertEquals(1, pickups.size());
        Pickup first = pickups.get(0);
        // The first pickup stands at (800, 40) in pixels.
        assertEquals(800, first.getBody().getPosition().x * Level.PTM_RATIO, 0.01f);
        assertEquals(40, first.getBody().getPosition().y * Level.PTM_RATIO, 0.01f);

        input.keys.add(Keys.UP);
        for (int i = 0; i < 900 && !first.isCollected(); i++) {
            frames(game, 1);
        }
        assertTrue(first.isCollected());
        assertEquals(1, level.getBike().getPickupsCollected());
        assertFalse(first.visible);
        assertSame(null, level.getPickupFromBody(first.getBody()));
        // The array is indexed by the type's ordinal, so its order must follow the declaration
        // order of Pickup.Type.
        String[] sounds = {"boost.mp3", "megacoin.mp3", "magnet.mp3", "stoptime.wav", "coinPickup.mp3"};
        assertEquals(Integer.valueOf(1), played.get(sounds[first.getType().ordinal()]));
    }

    @Test
    public void lockedPowerUpsAreLeftOutAndUnlockedOnesPlacedOverEveryPiece() {
        Level level = drive();
        input.keys.add(Keys.UP);
        frames(game, 300);
        ArrayList<Pickup> pickups = get(level, "pickups");
        // With every power-up locked by newInstall(), only coins appear, and there is at most one
        // pickup per area.
        assertTrue(pickups.size() <= level.getAreas().size());
        for (Pickup pickup : pickups) {
            assertEquals(Pickup.Type.COIN, pickup.getType());
        }

        unlockPowerUps();
        // Wipes what the first game saved, so the second start() begins from a fresh install just
        // as the first did.
        HeadlessGdx.clearPrefs("WGR");
        input.keys.clear();
        level = drive();
        input.keys.add(Keys.UP);
        frames(game, 300);
        pickups = get(level, "pickups");
        assertTrue(level.getAreas().size() > 1);
        // Once power-ups are unlocked, each area that has streamed in carries exactly one pickup.
        assertEquals(level.getAreas().size(), pickups.size());
    }
}
