/*
 * Title-screen panel that draws the logo, the single and multiplayer buttons, a character toggle
 * and a "Loading" label, and turns touches into game starts. GameScreen.update calls update every
 * frame while this panel is visible. update follows one press from touch-down to release and fires
 * a button's action only when the finger lifts inside that same button. Single player clears ghost
 * mode and restarts the game at once. Multiplayer needs an online Multiplayer base and a login,
 * fetches scoreboard entries, then startMultiplayer asks for up to five friends' ghosts and
 * restarts with them; the multiplayer button stays hidden while that request is pending.
 */
package com.rennoren.flappyelf.entities;

import com.sytera.facebook.FacebookScore;
import com.sytera.facebook.LoginDelayedCode;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.libgdxparts.Game;
import com.sytera.text.AVTextObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.rennoren.flappyelf.Assets;
import com.rennoren.flappyelf.Settings;
import com.rennoren.flappyelf.network.GhostData;
import com.rennoren.flappyelf.network.Multiplayer;
import com.rennoren.flappyelf.network.Response;
import com.rennoren.flappyelf.screens.GameScreen;
import com.google.gson.Gson;

import java.util.Arrays;

public class TitlePanel extends Entity {

    private final Game game;
    private final GameScreen gamesc;
    private final Camera cam;
    /**
     * Reused for every touch; holds the last unprojected touch point, which the release branch
     * still reads after the finger has lifted.
     */
    private final Vector3 touchPoint = new Vector3();
    private final AVSprite toggleBird;
    private final AVSprite toggleGran;

    private BaseButton single;
    private BaseButton multi;
    /**
     * Element picked on touch-down; it stays set until release, so dragging onto another button
     * never changes the target.
     */
    private Entity touchBtn;
    /**
     * True while a touch was seen in an earlier frame; the frame where it changes from true to
     * false is the release.
     */
    private boolean touching;

    private final AVTextObject loading;

    public TitlePanel(GameScreen gs, Game game, Camera cam) {
        // Screen views are sent only when the platform base implements Multiplayer; the same
        // instanceof check guards every Multiplayer call here.
        if (game.getBase() instanceof Multiplayer) {
            ((Multiplayer) game.getBase()).sendScreenView("title");
        }

        this.cam = cam;
        this.game = game;
        gamesc = gs;

        AVSprite title = new AVSprite(Assets.main.getTextureRegion("title"));
        addChild(title);
        title.setPosition(title.getWidth() / -2, 100);

        // Button art follows the current character; toggleButtons makes the same choice again
        // after a character change.
        if (Settings.currentCharacter == Settings.Character.Bird) {
            single = new BaseButton(Assets.main2.getTextureRegion("button-single-bird"), Assets.main2.getTextureRegion("button-single-bird-press"));
            multi = new BaseButton(Assets.main2.getTextureRegion("button-multiplayer-bird"), Assets.main2.getTextureRegion("button-multiplayer-bird-press"));
        } else {
            single = new BaseButton(Assets.main.getTextureRegion("singleplayer"), Assets.main.getTextureRegion("singleplayer_rollover"));
            multi = new BaseButton(Assets.main.getTextureRegion("multiplayer"), Assets.main.getTextureRegion("multiplayer_rollover"));
        }

        toggleGran = new AVSprite(Assets.main.getTextureRegion("toggle-gran"));
        toggleBird = new AVSprite(Assets.main.getTextureRegion("toggle-bird"));

        addChild(single);
        addChild(multi);
        addChild(toggleGran);
        addChild(toggleBird);

        // The buttons sit 30 units either side of x = 0, with single on the left through -width -
        // 30; both are 200 above -screenHeight / 2.
        single.setPosition(-single.getWidth() - 30, -Game.getScreenHeight() / 2 + 200);
        multi.setPosition(30, -Game.getScreenHeight() / 2 + 200);
        toggleGran.setPosition(-toggleGran.getWidth() / 2, multi.getY() - toggleGran.getHeight() - 10);
        // Both toggles are centred on x = 0 at the same y, so the bird toggle covers the gran one;
        // update shows it only in Bird mode.
        toggleBird.setPosition(-toggleBird.getWidth() / 2, toggleGran.getY());

        loading = new AVTextObject(Assets.font, "Loading");
        addChild(loading);
        // Centred on the origin; update makes it visible only while the multiplayer button is
        // hidden during a ghost request.
        loading.setPosition(-loading.getWidth() / 2, -loading.getHeight() / 2);
    }

    public void update(float deltaTime) {
        toggleBird.visible = Settings.currentCharacter == Settings.Character.Bird;
        loading.visible = !multi.visible;

        if (Gdx.input.isTouched()) {
            touching = true;
            // unproject turns screen pixels into camera coordinates, so contains can test against
            // the children's positions.
            cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // Pick the button being pressed
            if (touchBtn == null) {
                // Both mode buttons require multi.visible, so neither can be picked while a ghost
                // request is pending; the toggle can still be picked.
                if (multi.visible && single.contains(touchPoint.x, touchPoint.y)) {
                    touchBtn = single;
                } else if (multi.visible && multi.contains(touchPoint.x, touchPoint.y)) {
                    touchBtn = multi;
                } else if (toggleBird.contains(touchPoint.x, touchPoint.y)) {
                    touchBtn = toggleBird;
                }
            } else {
                // more down state
                touchBtn.contains(touchPoint.x, touchPoint.y);
            }
        } else if (touching) {
            // Runs once, on the first frame without a touch, using the point from the last touched
            // frame.
            touching = false;
            // The action fires only if the release point is still inside the button picked on
            // touch-down; sliding off cancels it.
            if (touchBtn != null && touchBtn.contains(touchPoint.x, touchPoint.y)) {
                if (touchBtn == toggleBird) {
                    gamesc.toggleArt();
                } else if (touchBtn == single) {
                    // clearGhosts must come before restart, because restart builds ghost entities
                    // only while multiplayer mode is set.
                    gamesc.clearGhosts();
                    single.unpress();
                    gamesc.restart();
                    // Hiding the panel passes GameScreen.update over to gameplay.
                    this.visible = false;
                    game.getBase().hideAdvert();
                    if (game.getBase() instanceof Multiplayer) {
                        ((Multiplayer) game.getBase()).GoogleAnalyticsTrackEvent("game mode", "single", "", 0);
                        ((Multiplayer) game.getBase()).sendScreenView("game");
                    }
                } else if (touchBtn == multi) {
                    //check if connected
                    multi.unpress();
                    // A base without Multiplayer and an offline game both end in the error dialog
                    // below.
                    if (game.getBase() instanceof Multiplayer && ((Multiplayer) game.getBase()).gameIsOnline()) {

                        // Check if logged in to facebook
                        if (game.getBase().getNewFacebook().isLoggedIn()) {

                            // If logged in, check that we have the scoreboard entries
                            if (game.getBase().getNewFacebook().getScores() == null
                                    || game.getBase().getNewFacebook().getScores().length == 0) {
                                // With no cached scores, they are fetched first and the game
                                // starts in the callback, because startMultiplayer reads the
                                // friend ids from them.
                                game.getBase().getNewFacebook().fetchScoreboardEntries(new DelayedCode() {
                                    @Override
                                    public void codeToRun() {
                                        startMultiplayer();
                                    }
                                });
                            } else {
                                startMultiplayer();
                            }

                        } else {
                            // Not logged in: log in, fetch the scores, upload any stored best run
                            // with the user id, then start.
                            game.getBase().getNewFacebook().login(new LoginDelayedCode() {
                                @Override
                                public void codeToRun() {
                                    game.getBase().getNewFacebook().fetchScoreboardEntries(new DelayedCode() {
                                        @Override
                                        public void codeToRun() {
                                            if (!Settings.bestGhost.equals("") && game.getBase() instanceof Multiplayer) {

                                                game.getBase().getNewFacebook().getUserId(new StringDelayedCode() {
                                                    @Override
                                                    public void codeToRun(String s) {
                                                        ((Multiplayer) game.getBase()).addGhost(game, Settings.highScore, Settings.bestDistance, Settings.bestGhost, s);
                                                    }
                                                });
                                            }
                                            // Runs right after the user-id request is made,
                                            // without waiting for the ghost upload to finish.
                                            startMultiplayer();
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        game.getBase().showConfirmBox("Error", "You need to be connected to the internet to play multiplayer");
                    }
                }
            }
            // Cleared on every release, hit or miss, so the next touch-down picks a target again.
            touchBtn = null;
        }
    }

    /**
     * Sorts the cached scoreboard, asks for the user id, then requests ghosts for the first five
     * friends after sorting; the reply handler restarts the game in multiplayer mode.
     */
    protected void startMultiplayer() {

        final FacebookScore[] scores = game.getBase().getNewFacebook().getScores();

        // Uses FacebookScore's natural order, and that order decides which five ids are sent.
        Arrays.sort(scores);

        if (game.getBase() instanceof Multiplayer) {
            game.getBase().getNewFacebook().getUserId(new StringDelayedCode() {
                @Override
                public void codeToRun(String s) {
                    String friends = "";

                    // Each id is followed by a comma, so ids a and b give "a,b,"; at most five ids
                    // are taken.
                    for (int i = 0; i < scores.length && i < 5; i++) {
                        friends += scores[i].id + ",";
                    }

                    // Hiding the button shows Loading and blocks new mode presses until the reply
                    // handler sets it visible again.
                    multi.visible = false;
                    StringDelayedCode dc = new StringDelayedCode() {

                        @Override
                        public void codeToRun(String json) {
                            Gson gson = new Gson();
                            try {
                                // Any parse failure or missing field, including a null
                                // functionResponse or data, goes to the catch, and the run starts
                                // with no ghosts.
                                Response data = gson.fromJson(json, Response.class);

                                GhostData[] ghosts = data.functionResponse.data;
                                // Each ghost takes the name of the score entry with the same id;
                                // with duplicate ids the last match wins, and unmatched ghosts
                                // keep their parsed name.
                                for (int i = 0; i < ghosts.length; i++) {
                                    for (int c = 0; c < scores.length; c++) {
                                        if (ghosts[i].userId.equals(scores[c].id)) {
                                            ghosts[i].name = scores[c].name;
                                        }
                                    }
                                }
                                // setGhosts also turns on multiplayer mode, which the restart
                                // below reads; the catch turns it on too, with an empty array.
                                gamesc.setGhosts(ghosts);
                            } catch (Exception e) {
                                gamesc.setGhosts(new GhostData[0]);
                            }

                            if (game.getBase() instanceof Multiplayer) {
                                ((Multiplayer) game.getBase()).GoogleAnalyticsTrackEvent("game mode", "muli", "", 0);
                                ((Multiplayer) game.getBase()).sendScreenView("game");
                            }

                            gamesc.restart();
                            TitlePanel.this.visible = false;
                            game.getBase().hideAdvert();

                            multi.visible = true;
                        }
                    };
                    ((Multiplayer) game.getBase()).getFriendsGhosts(game, friends, s, dc);
                }
            });
        }

    }

    /**
     * Replaces the mode buttons with the current character's art at the constructor's positions;
     * the toggles and Loading stay as they are. Removing the old pair first keeps only one pair
     * among the children.
     */
    public void toggleButtons() {

        removeChild(single);
        removeChild(multi);

        if (Settings.currentCharacter == Settings.Character.Bird) {
            single = new BaseButton(Assets.main2.getTextureRegion("button-single-bird"), Assets.main2.getTextureRegion("button-single-bird-press"));
            multi = new BaseButton(Assets.main2.getTextureRegion("button-multiplayer-bird"), Assets.main2.getTextureRegion("button-multiplayer-bird-press"));
        } else {
            single = new BaseButton(Assets.main.getTextureRegion("singleplayer"), Assets.main.getTextureRegion("singleplayer_rollover"));
            multi = new BaseButton(Assets.main.getTextureRegion("multiplayer"), Assets.main.getTextureRegion("multiplayer_rollover"));
        }
        addChild(single);
        addChild(multi);

        single.setPosition(-single.getWidth() - 30, -Game.getScreenHeight() / 2 + 200);
        multi.setPosition(30, -Game.getScreenHeight() / 2 + 200);
    }
}
