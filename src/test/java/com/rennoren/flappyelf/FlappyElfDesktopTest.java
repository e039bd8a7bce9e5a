/*
 * Runs MainGame under HeadlessGdx, launched the way the desktop launcher starts it, and checks its
 * behaviour from the outside: it renders frames, taps world points and presses keys, then reads
 * private fields of the game screen by reflection. The backend starts once for the class, while
 * newInstall clears the "fg" preferences, the static Settings, the played-sound counts and held
 * keys before every test, so no test sees another's saves. Each test calls one of the start
 * methods first, and every other helper reads from the screen field that start fills in. Some
 * tests write preferences before start so the game loads them; others read preferences after a run
 * to see what it saved.
 */
package com.rennoren.flappyelf;

import static com.sytera.HeadlessGdx.frames;
import static com.sytera.HeadlessGdx.get;
import static com.sytera.HeadlessGdx.input;
import static com.sytera.HeadlessGdx.played;
import static com.sytera.HeadlessGdx.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.rennoren.flappyelf.entities.FinishScreen;
import com.rennoren.flappyelf.entities.GameItem;
import com.rennoren.flappyelf.entities.Gran;
import com.rennoren.flappyelf.entities.Obstacle;
import com.rennoren.flappyelf.network.Multiplayer;
import com.rennoren.flappyelf.screens.GameScreen;
import com.sytera.HeadlessGdx;
import com.sytera.facebook.FacebookScore;
import com.sytera.facebook.FacebookV3Interface;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.text.AVTextObject;
import com.sytera.texture.AVTextureRegion;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import launcher.flappyelf.DesktopLauncher;
import launcher.flappyelf.DesktopSound;

/**
 * Flappy Elf as its desktop launcher starts it, played frame by frame under the headless backend
 */
public class FlappyElfDesktopTest {

    /**
     * Handle on the cleared "fg" preferences. Values put here before start() are what the game
     * loads, and the same handle is read afterwards to see what it saved.
     */
    private Preferences prefs;
    private MainGame game;
    private GameScreen screen;
    /**
     * Written only by the launcher override in start(). JUnit builds a new instance for each test
     * method, so it is null until the game opens a link.
     */
    private String openedLink;

    @BeforeClass
    public static void startBackend() {
        // 480 by 800 matches Game.setScreenSize in start(), so tap's world-to-pixel mapping agrees
        // with the game's view.
        HeadlessGdx.start(480, 800);
    }

    @Before
    public void newInstall() {
        // Settings keeps its values in statics, so clearing the stored preferences alone would
        // leave an earlier test's loaded values in place. Each field is therefore reset by hand as
        // well. played and input.keys are HeadlessGdx statics and are shared by every test.
        prefs = HeadlessGdx.clearPrefs("fg");
        Settings.highScore = 0;
        Settings.bestDistance = 0;
        Settings.finishes = 0;
        Settings.firstOpen = 0;
        Settings.totalFinishes = 0;
        Settings.rated = false;
        Settings.bestGhost = "";
        Settings.currentCharacter = Settings.Character.Gran;
        played.clear();
        input.keys.clear();
    }

    private void start() {
        // the store link is noted
        start(new DesktopLauncher() {
            @Override
            public void openLink(String link) {
                openedLink = link;
            }
        });
    }

    /**
     * Lets a test pass a launcher of its own, as the ghost test does. The plain start() uses this
     * with a launcher that records links.
     */
    private void start(DesktopLauncher launcher) {
        // as DesktopLauncher.main, with the window left to the backend
        Game.setScreenSize(false, 480, 800);
        game = new MainGame(launcher, new DesktopSound());
        game.create();
        // One frame is rendered before the screen field is read. By then the elf's first flap
        // sound has been played, which the title test counts.
        frames(game, 1);
        screen = get(game, "screen");
    }

    private Gran gran() {
        return get(screen, "gran");
    }

    private FinishScreen finish() {
        return get(screen, "finishScreen");
    }

    private Entity title() {
        return get(screen, "title");
    }

    private int score() {
        return get(screen, "score");
    }

    /**
     * World point (-110, -155) falls at window pixel (130, 555) on the 480 by 800 screen. Every
     * test taps it on the title to begin a single-player run.
     */
    private void tapSingle() {
        tap(game, -110, -155);
    }

    /**
     * Flaps whenever the elf sinks near the bottom of the gap ahead, until the score is reached
     */
    private void playUntilScore(int target) {
        // Starting well above 20 lets the very first frame flap if the elf is already low.
        int sinceJump = 100;
        // The 3000-frame cap turns a target that is never reached into the assertion failures
        // below instead of an endless loop.
        for (int frame = 0; frame < 3000 && score() < target; frame++) {
            float gapBottom = 0;
            // Takes the first Obstacle in list order whose right side (x + 80) is still past the
            // elf's x as the pipe ahead. If no pipe qualifies, gapBottom stays 0 and the elf flaps
            // only below y 20.
            for (GameItem item : this.<ArrayList<GameItem>>items()) {
                if (item instanceof Obstacle && item.x + 80 > gran().x) {
                    AVSprite low = get(item, "art1");
                    // The top of the art1 sprite, in the screen's coordinates, marks the bottom of
                    // the gap.
                    gapBottom = item.y + low.getY() + low.getHeight();
                    break;
                }
            }
            sinceJump++;
            // The elf flaps when it drops to within 20 of the gap bottom. A flap also needs at
            // least 21 frames since the last one: sinceJump is raised before the check, so after a
            // flap it must climb from 0 past 20. This spacing keeps the flaps from stacking up and
            // carrying the elf into the upper pipe.
            input.justTouched = gran().y < gapBottom + 20 && sinceJump > 20;
            if (input.justTouched) {
                sinceJump = 0;
            }
            // render is called directly instead of frames(), because justTouched is set afresh
            // each iteration and must not be cleared before the next check.
            game.render();
        }
        // Without this reset, the flap chosen in the last iteration would still count as a fresh
        // touch in the caller's next frame.
        input.justTouched = false;
        assertTrue(gran().isAlive());
        assertEquals(target, score());
    }

    /**
     * Generic so that the caller names the list type with this.<ArrayList<GameItem>>items() inside
     * a for-each loop.
     */
    private <T> T items() {
        return get(screen, "items");
    }

    private void fallToDeath() {
        // 600 frames at 1/60 s each allow ten seconds for gravity to end the run.
        for (int frame = 0; frame < 600 && gran().isAlive(); frame++) {
            frames(game, 1);
        }
        assertFalse(gran().isAlive());
    }

    @Test
    public void startLoadsSettingsSoundsArtAndShowsTheTitle() {
        // Written and flushed before start() so that the game's settings load reads them.
        prefs.putInteger("highScore", 12);
        prefs.putInteger("currentCharacter", Settings.Character.Bird.ordinal());
        prefs.flush();
        start();

        assertEquals(12, Settings.highScore);
        assertEquals(Settings.Character.Bird, Settings.currentCharacter);
        assertNotNull(Assets.main.getTextureRegion("pipe"));
        assertNotNull(Assets.main2.getTextureRegion("endpanel"));
        assertNotNull(Assets.font.getTextureRegion('0'));
        assertTrue(title().visible);
        assertFalse(finish().visible);
        // the elf's first flap at the start is heard through the loaded sounds
        assertEquals(Integer.valueOf(1), played.get("jump.mp3"));
    }

    @Test
    public void singleStartsARunWhereGravityPullsAClickFlapsAndPipesScroll() {
        start();
        tapSingle();
        assertFalse(title().visible);
        Entity hud = get(screen, "hud");
        assertTrue(hud.visible);

        Obstacle first = null;
        for (GameItem item : this.<ArrayList<GameItem>>items()) {
            if (item instanceof Obstacle) {
                first = (Obstacle) item;
                break;
            }
        }
        float pipeX = first.x;
        frames(game, 40);
        assertEquals(pipeX - 40 * GameScreen.SPEED, first.x, 0.01f);
        float height = gran().y;
        frames(game, 10);
        assertTrue("gravity pulls the elf down", gran().y < height);

        height = gran().y;
        // The touch stays held for all 5 frames. frames() clears justTouched after the first
        // frame, so it counts as one flap, and touched is released by hand afterwards.
        input.touch(0, 0);
        frames(game, 5);
        input.touched = false;
        assertTrue("a click flaps the elf up", gran().y > height);
    }

    @Test
    public void passingPipesScoresShowsItAndPipesRespawn400Apart() {
        start();
        tapSingle();
        playUntilScore(4);
        // One more frame after the fourth point, before the score text is read.
        frames(game, 1);

        assertEquals("4", get(get(screen, "scoreTxt"), "s"));
        assertEquals(Integer.valueOf(4), played.get("pass pipe.mp3"));

        // NaN stands for "no pipe seen yet", so only neighbouring obstacles in list order are
        // compared.
        float previous = Float.NaN;
        for (GameItem item : this.<ArrayList<GameItem>>items()) {
            if (item instanceof Obstacle) {
                if (!Float.isNaN(previous)) {
                    assertEquals(400, item.x - previous, 0.01f);
                }
                previous = item.x;
            }
        }
    }

    @Test
    public void deathFlashesSlidesInTheFinishPanelAndSavesTheNewBest() {
        start();
        tapSingle();
        // A point is scored before dying so the run beats the fresh high score of 0 and is saved
        // as the new best.
        playUntilScore(1);
        fallToDeath();

        Entity flash = get(screen, "flash");
        assertTrue(flash.visible);
        assertTrue(finish().visible);
        // 240 is half the 480 width, so the panel begins outside the right half of the view and
        // slides to x 0 over the next 100 frames.
        assertTrue("the panel starts off to the right", finish().x > 240);
        assertEquals(Integer.valueOf(1), played.get("death.mp3"));

        frames(game, 100);
        assertEquals(0, finish().x, 0.01f);
        assertFalse(flash.visible);
        assertEquals(1, prefs.getInteger("highScore"));
        assertTrue(prefs.getFloat("bestDistance") > 400);
        assertTrue(prefs.getString("bestGhost").contains("|"));
    }

    @Test
    public void aScoreNotAboveTheBestLeavesTheBestAlone() {
        // A stored best of 5, with a ghost, against a run that dies without a single flap. The
        // run's score falls below 5, so both stored values must be left untouched.
        prefs.putInteger("highScore", 5);
        prefs.putString("bestGhost", "10.0|400.0,");
        prefs.flush();
        start();
        tapSingle();
        fallToDeath();
        frames(game, 100);

        assertEquals(5, prefs.getInteger("highScore"));
        assertEquals("10.0|400.0,", prefs.getString("bestGhost"));
    }

    @Test
    public void medalsFollowTheScore() {
        start();
        // Each row pairs a score with the region name of the medal it should show. The rows sit on
        // either side of each boundary: 10–29 bronze, 30–59 silver, 60–99 gold, 100 and up
        // platinum. Row 9 shows bronze too, but faded.
        String[][] expected = {{"9", "bronze"}, {"10", "bronze"}, {"29", "bronze"}, {"30", "silver"},
                {"59", "silver"}, {"60", "gold"}, {"99", "gold"}, {"100", "platinum"}};
        for (String[] row : expected) {
            finish().SetScore(Integer.parseInt(row[0]), 200);
            AVTextureRegion medal = Assets.main2.getTextureRegion(row[1]);
            // Regions are compared by their x,y position in the atlas, and the score is the
            // failure message, so a failing row names itself.
            assertEquals(row[0], medal.getRegionX() + "," + medal.getRegionY(),
                    finish().medal.getSprite().getRegionX() + "," + finish().medal.getSprite().getRegionY());
        }
        finish().SetScore(9, 200);
        assertEquals("below 10 the medal is faded", 0.5f, finish().medal.getAlpha(), 0.01f);
        finish().SetScore(10, 200);
        assertEquals(1f, finish().medal.getAlpha(), 0.01f);
    }

    @Test
    public void playAgainRestartsAndBackspaceGoesFromFinishToTitle() {
        start();
        tapSingle();
        fallToDeath();
        frames(game, 100);

        // Taps the play-again point below the centre of the finish panel once it has slid to x 0.
        tap(game, 0, -230);
        assertFalse(finish().visible);
        assertTrue(gran().isAlive());
        assertEquals(0, score());
        Entity hud = get(screen, "hud");
        assertTrue(hud.visible);

        fallToDeath();
        frames(game, 100);
        // BACKSPACE is held for exactly one frame, then released so that later frames do not act
        // on it again.
        input.keys.add(Keys.BACKSPACE);
        frames(game, 1);
        input.keys.clear();
        assertFalse(finish().visible);
        assertTrue(title().visible);
    }

    @Test
    public void theCharacterToggleSwitchesArtAndIsSaved() {
        start();
        // Taps the character toggle on the title screen, which also saves the choice at once.
        tap(game, 0, -240);
        assertEquals(Settings.Character.Bird, Settings.currentCharacter);
        assertEquals(Settings.Character.Bird.ordinal(), prefs.getInteger("currentCharacter"));
        assertNotNull(get(gran(), "bird"));

        tapSingle();
        fallToDeath();
        frames(game, 100);
        // The point is taken relative to the panel's x, which is 0 after the 100-frame slide.
        // Tapping it switches the character back from the finish panel.
        tap(game, finish().x - 120, 35);
        assertEquals(Settings.Character.Gran, Settings.currentCharacter);
        assertEquals(Settings.Character.Gran.ordinal(), prefs.getInteger("currentCharacter"));
    }

    @Test
    public void spritesTextsAndCopiedRegionsMeasureWhatIsDrawn() {
        start();
        AVTextureRegion pipe = Assets.main.getTextureRegion("pipe");
        float w = pipe.getRegionWidth();
        float h = pipe.getRegionHeight();
        Entity holder = new Entity();
        // The whole sprite spans -w..0 by -h..0. The half-scale sprite has to be measured at its
        // scaled size, lying inside that box, for the holder to come out exactly w by h.
        AVSprite whole = new AVSprite(pipe);
        whole.setPosition(-w, -h);
        AVSprite half = new AVSprite(pipe);
        half.setPosition(-0.75f * w, -0.75f * h);
        half.setScale(0.5f, 0.5f);
        holder.addChild(whole);
        holder.addChild(half);
        assertEquals(w, holder.getWidth(), 0.01f);
        assertEquals(h, holder.getHeight(), 0.01f);

        // a space is 10 wide and the elf's font draws its characters 2 closer together
        float one = new AVTextObject(Assets.font, "1").getWidth();
        float two = new AVTextObject(Assets.font, "2").getWidth();
        // Three characters have two gaps between them, each 2 narrower, hence the -4 alongside the
        // space's 10.
        assertEquals(one + 10 + two - 4, new AVTextObject(Assets.font, "1 2").getWidth(), 0.01f);

        AVTextureRegion trimmed = new AVTextureRegion(pipe.getTexture(), 0, 0, 10, 12, -3, -4, 16, 20, false);
        // A copy must keep the trim offsets of the region it was made from.
        assertEquals(trimmed.getTrimX() + "," + trimmed.getTrimY(), trimmed.copy().getTrimX() + "," + trimmed.copy().getTrimY());
    }

    /**
     * The desktop launcher as a base that plays online, signed in to Facebook with one friend; its game
     * server answers a ghost request with the given body
     */
    private static class GhostLauncher extends DesktopLauncher implements Multiplayer {
        /**
         * The body handed back, unchanged, for every ghost request.
         */
        private final String reply;

        GhostLauncher(String reply) {
            this.reply = reply;
        }

        @Override
        public FacebookV3Interface getNewFacebook() {
            // The proxy answers getScores with one friend's score and getUserId by calling its
            // callback with "1001". Among boolean methods only isLoggedIn returns true, and every
            // other method returns null. Together these make the game think it is signed in and
            // has a friend to fetch ghosts for.
            return (FacebookV3Interface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{FacebookV3Interface.class}, (p, m, a) -> {
                if (m.getName().equals("getScores")) {
                    return new FacebookScore[]{new FacebookScore("Ann", 3, "1002")};
                } else if (m.getName().equals("getUserId")) {
                    ((StringDelayedCode) a[0]).codeToRun("1001");
                }
                return m.getReturnType() == boolean.class ? m.getName().equals("isLoggedIn") : null;
            });
        }

        @Override
        public boolean gameIsOnline() {
            return true;
        }

        @Override
        public void share(int points) {
        }

        @Override
        public void addGhost(Game game, int points, float distance, String ghost, String id) {
        }

        @Override
        public void GoogleAnalyticsTrackEvent(String category, String action, String label, long value) {
        }

        @Override
        public void sendScreenView(String screen) {
        }

        @Override
        public void getFriendsGhosts(Game game, String friends, String id, StringDelayedCode dc) {
            // The reply is delivered at once on the calling thread, so the game handles it within
            // the same frame.
            dc.codeToRun(reply);
        }
    }

    @Test
    public void aGhostReplyThatIsNotJsonLetsTheRunGoOnWithoutGhosts() {
        start(new GhostLauncher("<html>502 Bad Gateway</html>"));
        tapSingle();
        fallToDeath();
        frames(game, 100);
        // Taps the point to the right on the finish panel that asks the stubbed server for ghosts.
        // Once the reply fails to parse, the loading text must be hidden again.
        tap(game, finish().x + 120, 35);
        assertFalse("the loading text goes", ((Entity) get(finish(), "loading")).visible);

        input.keys.add(Keys.BACKSPACE);
        frames(game, 1);
        input.keys.clear();
        // This mirror of the single-player point must still start a run after the failed ghost
        // reply.
        tap(game, 110, -155);
        assertFalse(title().visible);
        assertTrue(gran().isAlive());
    }

    private void finishEighthRun() {
        // With 7 finishes already stored, the run below is the eighth.
        prefs.putInteger("totalFinishes", 7);
        prefs.flush();
        start();
        tapSingle();
        fallToDeath();
        frames(game, 100);
    }

    @Test
    public void theEighthFinishAsksForARatingAndFiveStarsOpensTheStore() {
        finishEighthRun();
        Entity rate = get(screen, "rateScreen");
        assertTrue(rate.visible);

        // The right-hand star point gives five stars, which marks the game as rated and opens the
        // store with the game's package name.
        tap(game, 100, -120);
        assertFalse(rate.visible);
        assertTrue(Settings.rated);
        assertTrue(prefs.getBoolean("rated"));
        assertEquals("com.rennoren.flappyelf", openedLink);
    }

    @Test
    public void oneToFourStarsShowsTheFeedbackPanel() {
        finishEighthRun();
        Entity feedback = get(screen, "rate2");

        // The left-hand point gives fewer than five stars, so nothing is rated or opened and the
        // feedback panel appears instead.
        tap(game, -100, -120);
        assertFalse(Settings.rated);
        assertTrue(feedback.visible);
        assertEquals(null, openedLink);

        // On the feedback panel, the same point as five stars closes it without rating.
        tap(game, 100, -120);
        assertFalse("not now closes it", feedback.visible);
        assertFalse(Settings.rated);
    }
}
