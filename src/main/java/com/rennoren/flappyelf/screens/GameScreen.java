/*
 * Runs the scrolling game: a tree of layers under main, the player, gates, ground pieces, replay
 * ghosts and several overlay panels. Each frame, update goes to one handler, checked in order: the
 * leaderboard, the rate screen, the second rate panel, gameplay when the title is hidden, and
 * otherwise the title. Gameplay moves every item by SPEED, scores when the player passes a scoring
 * item, and replaces gates that leave on the left with new ones from a repeating height table.
 * setFinished ends a run with ads, rate prompts and high-score saving. restart resets the course
 * and builds ghosts from the data given to setGhosts.
 */
package com.rennoren.flappyelf.screens;

import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.transitions.MoveTransition;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.gdxutils.transitions.eases.ElasticEase;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.renderer.BackgroundRenderer;
import com.sytera.text.AVTextObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.rennoren.flappyelf.Assets;
import com.rennoren.flappyelf.Settings;
import com.rennoren.flappyelf.SoundIndex;
import com.rennoren.flappyelf.entities.FacebookLeaderboard;
import com.rennoren.flappyelf.entities.FinishScreen;
import com.rennoren.flappyelf.entities.Flash;
import com.rennoren.flappyelf.entities.GameItem;
import com.rennoren.flappyelf.entities.Ghost;
import com.rennoren.flappyelf.entities.Gran;
import com.rennoren.flappyelf.entities.Ground;
import com.rennoren.flappyelf.entities.Obstacle;
import com.rennoren.flappyelf.entities.Rate2;
import com.rennoren.flappyelf.entities.RateScreen;
import com.rennoren.flappyelf.entities.TitlePanel;
import com.rennoren.flappyelf.network.GhostData;
import com.rennoren.flappyelf.network.Multiplayer;

import java.util.ArrayList;

public class GameScreen extends Screen {

	public static final float GRAVITY = 15f;
	public static final float JUMP = 7f;
	/**
	 * Distance per update call; items move by it and granPosition grows by it, whatever deltaTime
	 * is.
	 */
	public static final float SPEED = 4f;
	public static final int GATE_HEIGHT_GAP = 200;
	/**
	 * Horizontal spacing between one gate and the next.
	 */
	private static final int GATE_GAP = 400;

	private final FinishScreen finishScreen;
	private final Gran gran;
	private final Flash flash;
	private final ArrayList<GameItem> items = new ArrayList<GameItem>();
	private final Entity obs;
	private final Entity ground;
	private final Entity hud;
	private final Entity granHold;
	private final Entity ghostLayer;
	private final Entity main;


	private final Vector3 touchPoint;
	private final TitlePanel title;
	private final AVTextObject scoreTxt;
	private final RateScreen rateScreen;
    private final FacebookLeaderboard facebookLeaderboard;

	/**
	 * Index of the next entry to use in gateHeights.
	 */
	private int position = 0;
	/**
	 * Distance travelled this run; it is saved as bestDistance and passed to each ghost's update.
	 */
	private float granPosition = 0;
	private int score;
	/**
	 * Set when an interstitial is shown; stop reads it and clears it.
	 */
	private boolean showInter;

	/**
	 * Fifty heights, used in order and wrapping back to the first after the last.
	 */
	private final int gateHeights[] = {400, 400, 300, 500, 550, 400, 300, 200,
									   500, 200, 200, 300, 400, 550, 150, 400,
									   150, 300, 200, 150, 150, 120, 200, 250,
									   150, 200, 300, 400, 100, 250, 250, 550,
									   500, 400, 550, 250, 550, 500, 530, 500,
									   550, 120, 570, 300, 90, 100, 500, 550,
									   200, 80};

	/**
	 * x of the newest gate; each frame it moves left by the same SPEED as the items.
	 */
	private int gatePosition = 0;
	private boolean isMultiPlayer;
	private float frameCount;
	/**
	 * Ghost data for the next multiplayer run; Ghost entities are built from it only in restart.
	 */
	private GhostData[] ghostData = new GhostData[0];
	private final ArrayList<Ghost> ghosts = new ArrayList<Ghost>();
	private final BackgroundRenderer renderer;
	private final Rate2 rate2;

	public GameScreen(Game game) {
		super(game);

		game.getBase().showAdvert();
		game.getBase().moveAdvertVertically(2);
		game.getBase().moveAdvertHorizontally(1);

		main = new Entity();

		renderer = new BackgroundRenderer(Assets.main.getTextureRegion("back"));
		touchPoint = new Vector3();

		finishScreen = new FinishScreen(this, renderer.cam, game);
		flash = new Flash(this);
		gran = new Gran(game.getSoundPlayer(), flash, this);
		hud = new Entity();
		ground = new Entity();
		obs = new Entity();
		granHold = new Entity();
		ghostLayer = new Entity();

		// Add order sets the child order under main: obstacles, ground, ghosts, player, HUD, then
		// the overlays.
		main.addChild(obs);
		main.addChild(ground);
		main.addChild(ghostLayer);
		main.addChild(granHold);
		main.addChild(hud);
		granHold.addChild(gran);

		main.addChild(finishScreen);
		main.addChild(flash);
		title = new TitlePanel(this, game, renderer.cam);

		main.addChild(title);

		// The HUD stays hidden until restart starts a run.
		hud.visible = false;

		Ground g1 = new Ground(0);
		Ground g2 = new Ground(1);
		Ground g3 = new Ground(2);
		Ground g4 = new Ground(3);
		Ground g5 = new Ground(4);

		ground.addChild(g1);
		ground.addChild(g2);
		ground.addChild(g3);
		ground.addChild(g4);
		ground.addChild(g5);

		// Grounds go into items too, so they move and are tested for scoring, but they are never
		// removed or respawned.
		items.add(g1);
		items.add(g2);
		items.add(g3);
		items.add(g4);
		items.add(g5);

		// Four starting gates, at x = 400, 800, 1200 and 1600.
		spawnObject();
		spawnObject();
		spawnObject();
		spawnObject();

		scoreTxt = new AVTextObject(Assets.font, score + "");

		// x = -width puts the text's right edge at x = 0.
		scoreTxt.setPosition(-scoreTxt.getWidth(), Game.getScreenHeight()/4);
		hud.addChild(scoreTxt);

		rate2 = new Rate2(renderer.cam, game);
		main.addChild(rate2);
		rate2.visible = false;

		// RateScreen is given rate2, so rate2 must be built first.
		rateScreen = new RateScreen(renderer.cam, game, rate2);
		rateScreen.visible = false;
		main.addChild(rateScreen);

        facebookLeaderboard = new FacebookLeaderboard(game, this, renderer.cam);
        facebookLeaderboard.visible = false;
        main.addChild(facebookLeaderboard);

	}

	/**
	 * Ends a run; the finishScreen.visible guard, set true below, makes repeated calls during the
	 * death animation do nothing.
	 */
	public void setFinished() {
		if (!finishScreen.visible) {

			if (game.getBase() instanceof Multiplayer) {
				if (ghosts.size() > 0) {
					((Multiplayer) game.getBase()).sendScreenView("finish multi");
				} else {
					((Multiplayer) game.getBase()).sendScreenView("finish single");
				}
			}

			game.getBase().showAdvert();

			// While firstOpen is 1, the fifth finish shows the first interstitial and moves
			// firstOpen on; after that, one shows at 10, 15, 20 finishes and so on, since
			// (finishes-5) % 5 must be 0.
			if (Settings.firstOpen == 1) {
				Settings.finishes++;
				if (Settings.finishes >= 5) {
					Settings.firstOpen++;
					showInter = true;
					game.getBase().showInterstitial();

				}
			} else {
				Settings.finishes++;
				if ((Settings.finishes-5) % 5 == 0) {
					showInter = true;
					game.getBase().showInterstitial();
				}
			}

			Settings.totalFinishes++;

			// && binds tighter, so the prompt shows at exactly 8 total finishes even if already
			// rated, or at 119 finishes if not yet rated.
			if (Settings.totalFinishes == 8
					|| Settings.finishes == 119 && !Settings.rated) {
				
				rateScreen.visible = true;
			}

			game.getBase().showAdvert();

			// Slides the finish panel in from x = screen width to 0 over 1.5 s with an elastic
			// ease.
			MoveTransition mt = new MoveTransition(finishScreen);
			mt.setEnd(0, 0);
			mt.setStart(Game.getScreenWidth(), 0);
			mt.setEase(new ElasticEase());
			addTransition(mt);
			mt.setDuration(1.5f);

			if (game.getBase() instanceof Multiplayer) {
				((Multiplayer) game.getBase()).GoogleAnalyticsTrackEvent(
						"death",
						Settings.currentCharacter == Settings.Character.Bird ? "bird"
								: "gran", score + "", 0);
			}
			hud.visible = false;

			finishScreen.visible = true;

				// A new record is saved locally first; it is uploaded and posted only when logged
				// in.
				if (score > Settings.highScore) {
					Settings.bestGhost = gran.getGhost();
					Settings.highScore = score;
					Settings.bestDistance = granPosition;
					Settings.save();

					if (game.getBase().getNewFacebook().isLoggedIn()) {
					
						//------------------------
						// Multiplayer
						//------------------------
						if (game.getBase() instanceof Multiplayer) {
							// The callback reads score, granPosition and the ghost when the user
							// id arrives, not at the time of this call.
							game.getBase().getNewFacebook().getUserId(new StringDelayedCode() {
                                @Override
                                public void codeToRun(String s) {
                                    ((Multiplayer) game.getBase()).addGhost(game, score, granPosition, gran.getGhost(), s);
                                }
                            });
						}
						//------------------------
						
						game.getBase().getNewFacebook().postScore(score);
					}
				}

			// Called after the record update, so the best score shown includes this run.
			finishScreen.SetScore(score, Settings.highScore);
		}
	}

	/**
	 * Places a gate GATE_GAP past the newest one, so gatePosition 1600 gives the next gate at 2000
	 * with gateHeights[position]; position then wraps modulo 50.
	 */
	private void spawnObject() {
		gatePosition += GATE_GAP;
		Obstacle o = new Obstacle(gatePosition, gateHeights[position]);
		obs.addChild(o);
		items.add(o);
		position = (position + 1) % gateHeights.length;
	}

	/**
	 * Resets the course for a new run; callers hide the title themselves. Ghost entities are
	 * rebuilt from ghostData only when isMultiPlayer is set.
	 */
	public void restart() {
		if (game.getBase() instanceof Multiplayer) {
			((Multiplayer) game.getBase()).sendScreenView("game "
					+ (ghosts.size() == 0 ? "single " : "multi ")
					+ (Settings.currentCharacter == Settings.Character.Bird ? "bird"
							: "gran"));
		}
		
		game.getBase().hideAdvert();
		
		position = 0;
		gatePosition = 0;
		granPosition = 0;

		// Removes every gate but keeps the grounds; i-- revisits the index that the next item
		// shifted into.
		for (int i = 0; i < items.size(); i++) {
			if (!(items.get(i) instanceof Ground)) {
				obs.removeChild(items.get(i));
				items.remove(i);
				i--;
			}
		}

		spawnObject();
		spawnObject();
		spawnObject();
		spawnObject();
		gran.reset();
		score = 0;

		finishScreen.visible = false;
		hud.visible = true;

		ghosts.clear();
		ghostLayer.removeAllChildren();
		if (isMultiPlayer) {

			// A Ghost that throws while being built is skipped, so the remaining ghosts still
			// load.
			for (int i = 0; i < ghostData.length; i++) {
				try {
					Ghost g = new Ghost(ghostData[i]);
					ghosts.add(g);
					ghostLayer.addChild(g);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void update(float deltaTime) {

		if (facebookLeaderboard.visible) {
			facebookLeaderboard.update(deltaTime);
		} else if(rateScreen.visible) {

			rateScreen.update(deltaTime);

		} else if (rate2.visible) {

			rate2.update(deltaTime);

		} else if (!title.visible) {

			scoreTxt.setText(score + "");
			scoreTxt.setPosition(-scoreTxt.getWidth(), Game.getScreenHeight()/4);
			// This grows even after death, so dead ghosts keep being updated against a moving
			// position.
			granPosition += SPEED;

			if (gran.isAlive()) {
				frameCount += deltaTime;
				// Physics uses a fixed 1/60 s step on each call instead of deltaTime.
				gran.update(1 / 60f, items, granPosition);
				for (int i = 0; i < ghosts.size(); i++) {
					ghosts.get(i).update(1 / 60f, granPosition);
				}
				// Keeps gatePosition on the newest gate, which moves by the same SPEED, so new
				// gates land GATE_GAP behind it.
				gatePosition -= SPEED;
				if (Gdx.input.justTouched()) {
					gran.jump(granPosition);
				}

				// Spawns are counted and made after the loop, so items does not grow while it is
				// being walked.
				int spawnCount = 0;

				for (int i = 0; i < items.size(); i++) {
					items.get(i).move(SPEED);

					if (items.get(i).canScore()) {
						if (gran.x > items.get(i).x) {
							score += 1;
							game.getSoundPlayer().playSound(SoundIndex.PIPE);
							items.get(i).setScored();
						}
					}

					if (!(items.get(i) instanceof Ground)) {
						float x = items.get(i).x;
						// A gate is gone once its right edge passes -screenWidth / 2; a width of
						// 480 gives -240.
						if (x + items.get(i).getWidth() < -Game.getScreenWidth() / 2) {
							obs.removeChild(items.get(i));
							items.remove(i);
							i--;
							spawnCount++;
						}
					}
				}

				for (int i = 0; i < spawnCount; i++) {
					spawnObject();
				}

			} else {
				gran.updateDeath(1 / 60f);
				finishScreen.update(deltaTime);
				for (int i = 0; i < ghosts.size(); i++) {
					ghosts.get(i).updateDead(1 / 60f, granPosition);
				}
			}
		} else {
			title.update(deltaTime);
		}
	}


	@Override
	public void present(float deltaTime) {
		renderer.render(main);
	}


	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public void stop() {
		// Outside the first-open phase, leaving with no interstitial since the last stop sets
		// finishes to 11, so the next one shows at 15, four finishes later.
		if (Settings.firstOpen != 1) {
			if (!showInter) {
				Settings.finishes = 11;
			}
		}
		showInter = false;
	}

	@Override
	public void backPressed() {
		// Back from the finish panel goes to the title, and back from the leaderboard goes to the
		// finish panel; in any other state it does nothing.
		if (finishScreen.visible) {
			finishScreen.visible = false;
			title.visible = true;
			if (game.getBase() instanceof Multiplayer) {
				((Multiplayer) game.getBase()).sendScreenView("title");
			}
		} else if (facebookLeaderboard.visible) {
            backToFinish();
        }
	}

	/**
	 * Keeps the array it is given and turns multiplayer mode on; the ghosts appear from the next
	 * restart.
	 */
	public void setGhosts(GhostData[] ghosts) {
		isMultiPlayer = true;
		ghostData = ghosts;
	}
	
	public int getGhostSize() {
		return ghostData.length;
	}

	/**
	 * Clears only the flag; ghostData is kept for a later startMultiplayer.
	 */
	public void clearGhosts() {
		isMultiPlayer = false;
	}

	/**
	 * Switches the character, rebuilds the buttons and player art that depend on it, then saves
	 * the choice.
	 */
	public void toggleArt() {
		if (Settings.currentCharacter == Settings.Character.Bird) {
			Settings.currentCharacter = Settings.Character.Gran;
		} else {
			Settings.currentCharacter = Settings.Character.Bird;
		}

		title.toggleButtons();
		finishScreen.toggleButtons();
		gran.toggleArt();

		Settings.save();
	}

	public boolean isMultiPlayer() {
		return isMultiPlayer;
	}

    /**
     * Hides the title and finish panels; update checks the leaderboard first, so it gets every
     * frame.
     */
    public void showFacebookLeaderboard() {
        facebookLeaderboard.refresh();
        facebookLeaderboard.visible = true;
        title.visible = false;
        finishScreen.visible = false;
    }

    /**
     * The title stays hidden; only the finish panel comes back.
     */
    public void backToFinish() {
        facebookLeaderboard.visible = false;
        finishScreen.visible = true;
    }

	/**
	 * Turns multiplayer mode back on with whatever ghostData was set last.
	 */
	public void startMultiplayer() {
		isMultiPlayer = true;
	}
}
