/*
 * Shows the panel at the end of a round: score, best score, medal, a "New Record" badge, and
 * buttons to replay, switch character art, toggle ghost multiplayer, open the Facebook leaderboard
 * and post the high score. The screen calls SetScore once per round to fill the panel and update
 * every frame for the pulse animation and touch handling. Multiplayer is started from the toggle.
 * multiplayerClicked checks that the game is online and that the player is logged in, and loads
 * the scoreboard if needed. Then startMultiplayer asks the Multiplayer base for the ghosts of the
 * top five score holders and passes them to the screen.
 */
package com.rennoren.flappyelf.entities;

import com.sytera.facebook.FaceBookMessageCompletion;
import com.sytera.facebook.FacebookScore;
import com.sytera.facebook.FacebookV3Interface;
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
import com.rennoren.flappyelf.SoundIndex;
import com.rennoren.flappyelf.network.GhostData;
import com.rennoren.flappyelf.network.Multiplayer;
import com.rennoren.flappyelf.network.Response;
import com.rennoren.flappyelf.screens.GameScreen;
import com.google.gson.Gson;

import java.util.Arrays;

public class FinishScreen extends Entity {

	private final AVSprite panel;
	private final AVTextObject scoreText;
	private final AVTextObject bestScoreText;
	private int score;
	private final BaseButton play, facebookLeaderboard;
	private final AVSprite toggleGran;
	private final AVSprite toggleBird;
	/**
	 * This pair of sprites is rebuilt whenever the character changes, so these fields are not
	 * final. The visible state of toggleMultiOff stands for multiplayer being on.
	 */
	private AVSprite toggleMultiOn;
	private AVSprite toggleMultiOff;
	private final Vector3 touchPoint = new Vector3();
	private Entity touchBtn;
	/**
	 * True while a touch is held, so the frame after release is seen once.
	 */
	private boolean touching;
	private final Game game;
	private final Camera cam;
	private final Entity newRecord;
	/**
	 * While loading is visible, the play button and multiplayer toggle ignore touches until the
	 * ghost request answers.
	 */
	private final AVTextObject newRecordTxt, loading;
	/**
	 * Seconds added up from deltaTime; only the fractional part drives the "New Record" pulse.
	 */
	private float time;
	private final GameScreen screen;
	/**
	 * Replaced on every SetScore, so the current instance is always the one attached.
	 */
	public AVSprite medal;
	private AVTextObject medalTxt;
	private final BaseButton facebook;

	public FinishScreen(final GameScreen screen, Camera cam, Game game) {
		this.game = game;
		this.cam = cam;
		AVSprite title = new AVSprite(Assets.main2.getTextureRegion("toppanel"));
		addChild(title);
		title.setPosition(-title.getWidth() / 2, Game.getScreenHeight() / 2 - title.getHeight() - 5);
		this.screen = screen;
		// Hidden until the screen shows it; nothing in this class sets it visible.
		visible = false;
		panel = new AVSprite(Assets.main2.getTextureRegion("endpanel"));
		panel.setPosition(-panel.getWidth() / 2, title.getY() - panel.getHeight() - 5);
		addChild(panel);
		scoreText = new AVTextObject(Assets.font, "0");
		addChild(scoreText);
		bestScoreText = new AVTextObject(Assets.font, "0");
		addChild(bestScoreText);
		play = new BaseButton(Assets.main2.getTextureRegion("play"), Assets.main2.getTextureRegion("play_pressed"));
		toggleGran = new AVSprite(Assets.main.getTextureRegion("toggle-gran"));
		toggleBird = new AVSprite(Assets.main.getTextureRegion("toggle-bird"));
		addChild(toggleGran);
		addChild(toggleBird);
		toggleGran.setPosition(-Game.getScreenWidth() / 4 - toggleGran.getWidth() / 2, panel.getY() - toggleGran.getHeight() - 5);
		// toggleBird is drawn exactly over toggleGran, and update shows it only for the Bird
		// character. toggleGran underneath both shows the Gran art and takes the touches.
		toggleBird.setPosition(toggleGran.getX(), toggleGran.getY());
		if (Settings.currentCharacter == Settings.Character.Gran) {
			toggleMultiOn = new AVSprite(Assets.main2.getTextureRegion("togglegranghost1"));
			toggleMultiOff = new AVSprite(Assets.main2.getTextureRegion("togglegranghost2"));
		} else {
			toggleMultiOn = new AVSprite(Assets.main2.getTextureRegion("togglebirdghost1"));
			toggleMultiOff = new AVSprite(Assets.main2.getTextureRegion("togglebirdghost2"));
		}
		addChild(toggleMultiOn);
		addChild(toggleMultiOff);
		toggleMultiOn.setPosition(Game.getScreenWidth() / 4 - toggleMultiOn.getWidth() / 2, panel.getY() - toggleMultiOn.getHeight() - 5);
		toggleMultiOff.setPosition(toggleMultiOn.getX(), toggleMultiOn.getY());
		facebookLeaderboard = new BaseButton(Assets.main2.getTextureRegion("facebookleaderboard"), Assets.main2.getTextureRegion("facebookleaderboardpressed"));
		addChild(facebookLeaderboard);
		facebookLeaderboard.setPosition(-Game.getScreenWidth() / 4 - facebookLeaderboard.getWidth() / 2,
				toggleMultiOff.getY() - facebookLeaderboard.getHeight() - 5);

		play.setPosition(-play.getWidth() / 2, -Game.getScreenHeight() / 2 + game.getBase().getAdvertHeight() + 50);
		addChild(play);

		loading = new AVTextObject(Assets.font, "Loading");
		addChild(loading);
		loading.setPosition(-loading.getWidth() / 2, -loading.getHeight() / 2);
		loading.visible = false;

		newRecord = new Entity();
		addChild(newRecord);
		newRecordTxt = new AVTextObject(Assets.font, "New Record");
		newRecord.addChild(newRecordTxt);
		newRecordTxt.setScale(0.65f, 0.65f);
		newRecordTxt.setPosition(-newRecordTxt.getWidth() / 2, -newRecordTxt.getHeight() / 2);
		// Positioned on its parent entity with the text centred inside, so scaling the parent in
		// update makes it grow around its centre.
		newRecord.setPosition(panel.getX() + 200, panel.getY() + 180);

		medal = new AVSprite(Assets.main2.getTextureRegion("bronze"));
		medalTxt = new AVTextObject(Assets.font, "Bronze");

		facebook = new BaseButton(Assets.main.getTextureRegion("postskinnysmall"), Assets.main.getTextureRegion("postskinnysmall2"));
		facebook.setPosition(panel.getX() + 250, panel.getY() + 10);
		addChild(facebook);
	}

	/**
	 * Removes the old multiplayer toggle sprites and builds the pair for the current character at
	 * the same spot. Call it after the character changes.
	 */
	public void toggleButtons() {
		removeChild(toggleMultiOn);
		removeChild(toggleMultiOff);
		if (Settings.currentCharacter == Settings.Character.Gran) {
			toggleMultiOn = new AVSprite(Assets.main2.getTextureRegion("togglegranghost1"));
			toggleMultiOff = new AVSprite(Assets.main2.getTextureRegion("togglegranghost2"));
		} else {
			toggleMultiOn = new AVSprite(Assets.main2.getTextureRegion("togglebirdghost1"));
			toggleMultiOff = new AVSprite(Assets.main2.getTextureRegion("togglebirdghost2"));
		}
		addChild(toggleMultiOn);
		addChild(toggleMultiOff);
		toggleMultiOn.setPosition(Game.getScreenWidth() / 4 - toggleMultiOn.getWidth() / 2, panel.getY() - toggleMultiOn.getHeight() - 5);
		toggleMultiOff.setPosition(toggleMultiOn.getX(), toggleMultiOn.getY());
	}

	public void SetScore(int score, int bestScore) {
		// The toggle shows the multiplayer state the screen is already in.
		toggleMultiOff.visible = screen.isMultiPlayer();
		bestScoreText.setScale(0.8f, 0.8f);
		scoreText.setScale(0.8f, 0.8f);
		this.score = score;
		scoreText.setText("" + this.score);
		scoreText.setPosition(panel.getX() + 350, panel.getY() + 160 - scoreText.getHeight() / 2);
		bestScoreText.setText("" + bestScore);
		bestScoreText.setPosition(panel.getX() + 350, panel.getY() + 100 - bestScoreText.getHeight() / 2);
		removeChild(medal);
		removeChild(medalTxt);
		// Medal thresholds are checked from the top down, so the first match wins. A score of 45
		// fails 100 and 60 and gets Silver, and 9 gets a faded bronze with an empty label.
		if (score >= 100) {
			medal = new AVSprite(Assets.main2.getTextureRegion("platinum"));
			medalTxt = new AVTextObject(Assets.font, "Platinum");
			medal.setScale(0.50f);
		} else if (score >= 60) {
			medal = new AVSprite(Assets.main2.getTextureRegion("gold"));
			medalTxt = new AVTextObject(Assets.font, "Gold");
			medal.setScale(0.65f);
		} else if (score >= 30) {
			medal = new AVSprite(Assets.main2.getTextureRegion("silver"));
			medalTxt = new AVTextObject(Assets.font, "Silver");
			medal.setScale(0.65f);
		} else if (score >= 10) {
			medal = new AVSprite(Assets.main2.getTextureRegion("bronze"));
			medalTxt = new AVTextObject(Assets.font, "Bronze");
			medal.setScale(0.65f);
		} else {
			medal = new AVSprite(Assets.main2.getTextureRegion("bronze"));
			medal.setAlpha(0.5f);
			medalTxt = new AVTextObject(Assets.font, "");
			medal.setScale(0.6f);
		}
		// Each branch above assigns both objects, so these checks always pass.
		if (medal != null) {
			addChild(medal);
			medal.setPosition(panel.getX() + 50, panel.getY() + 40);
		}
		if (medalTxt != null) {
			addChild(medalTxt);
			medalTxt.setScale(0.6f, 0.6f);
			// Centres the scaled label around x = 110 on the panel: half its width times scaleX is
			// taken off that point.
			medalTxt.setPosition(panel.getX() + 110 - medalTxt.getWidth() / 2 * medalTxt.scaleX, panel.getY() + 10);
		}
		// Equal counts as a record, so matching the best score also shows the badge and plays the
		// trumpet.
		if (score >= bestScore) {
			newRecord.visible = true;
			// Removing and re-adding moves the badge to the end of the child list, after the medal
			// that was just added.
			removeChild(newRecord);
			addChild(newRecord);
			game.getSoundPlayer().playSound(SoundIndex.TRUMPET);
		} else
			newRecord.visible = false;
	}

	public void update(float deltaTime) {

		time += deltaTime;

		int c = (int) time;
		// d is the fractional part of time, folded into a triangle wave from 0 up to 0.5 and back
		// to 0 each second. At time 3.7, d becomes 0.3, giving alpha 0.8 and scale 1.12. The peak,
		// d = 0.5, gives alpha 1.0 and scale 1.2.
		float d = time - c;
		if (d > 0.5)
			d = 1 - d;
		newRecord.setAlpha(0.5f + d);
		newRecord.setScale(1 + d * 0.4f, 1 + d * 0.4f);

		toggleBird.visible = Settings.currentCharacter == Settings.Character.Bird;

		if (Gdx.input.isTouched()) {
			touching = true;

			cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

			if (touchBtn == null) {
				// The else-if chain fixes priority where buttons overlap. Play and the multiplayer
				// toggle are skipped while loading is visible.
				if (!loading.visible && play.contains(touchPoint.x, touchPoint.y))
					touchBtn = play;
				else if (toggleGran.contains(touchPoint.x, touchPoint.y))
					touchBtn = toggleGran;
				else if (facebookLeaderboard.contains(touchPoint.x, touchPoint.y))
					touchBtn = facebookLeaderboard;
				else if (!loading.visible && toggleMultiOff.contains(touchPoint.x, touchPoint.y))
					touchBtn = toggleMultiOff;
				else if (facebook.contains(touchPoint.x, touchPoint.y))
					touchBtn = facebook;
			} else {
				touchBtn.contains(touchPoint.x, touchPoint.y);
			}
		} else if (touching) {
			touching = false;

			if (touchBtn != null && touchBtn.contains(touchPoint.x, touchPoint.y)) {
				if (touchBtn == toggleMultiOff) {
					// The sprite's visibility is flipped first and then read as the new
					// multiplayer state. Existing ghosts start right away, with none loaded the
					// online setup runs, and turning it off clears them.
					toggleMultiOff.visible = !toggleMultiOff.visible;
					if (toggleMultiOff.visible) {
						if (screen.getGhostSize() > 0)
							screen.startMultiplayer();
						else {
							System.out.println("multiclicked");
							multiplayerClicked();
						}
					} else
						screen.clearGhosts();
				}

				else if (touchBtn == facebook) {
					facebook.unpress();
					final FacebookV3Interface fb = game.getBase().getNewFacebook();
					if (fb.isLoggedIn()) {

						// Both completion handlers are empty, so the outcome of the post is not
						// shown to the player.
						fb.postMessage("Flappy Elf", "my high score in Flappy Elf is " + Settings.highScore + " come see if you can beat me", "", "", "",
								new FaceBookMessageCompletion() {

									@Override
									public void onSuccess() {
									}

									@Override
									public void onError() {
									}
								});
					} else {
						fb.login(new LoginDelayedCode() {

							@Override
							public void codeToRun() {

								fb.postMessage("Flappy Elf", "my high score in Flappy Elf is " + Settings.highScore + " come see if you can beat me", "", "",
										"", new FaceBookMessageCompletion() {

											@Override
											public void onSuccess() {
											}

											@Override
											public void onError() {
											}
										});
							}

						});
					}
				} else if (touchBtn == facebookLeaderboard) {
					facebookLeaderboard.unpress();
					// When logged out, the leaderboard opens from the login callback instead of
					// right away.
					if (game.getBase().getNewFacebook().isLoggedIn()) {
						screen.showFacebookLeaderboard();
					} else {
						game.getBase().getNewFacebook().login(new LoginDelayedCode() {

							@Override
							public void codeToRun() {
								screen.showFacebookLeaderboard();
							}
						});
					}

				} else if (touchBtn == play) {
					play.unpress();

					screen.restart();
				} else if (touchBtn == toggleGran) {
					screen.toggleArt();
				}
			}
			touchBtn = null;
		}
	}

	/**
	 * Needs a base that implements Multiplayer and reports being online. Otherwise it turns the
	 * toggle back off and shows an error box. Scores already held are reused when present;
	 * otherwise they are fetched first.
	 */
	private void multiplayerClicked() {
		if (game.getBase() instanceof Multiplayer && ((Multiplayer) game.getBase()).gameIsOnline()) {

			if (game.getBase().getNewFacebook().isLoggedIn()) {
				FacebookScore[] scores = game.getBase().getNewFacebook().getScores();
				if (scores != null && scores.length != 0) {
					startMultiplayer();
				} else {
					game.getBase().getNewFacebook().fetchScoreboardEntries(new DelayedCode() {

						@Override
						public void codeToRun() {
							startMultiplayer();
						}
					});
				}
			} else {
				game.getBase().getNewFacebook().login(new LoginDelayedCode() {

					@Override
					public void codeToRun() {
						game.getBase().getNewFacebook().fetchScoreboardEntries(new DelayedCode() {
							@Override
							public void codeToRun() {
								// After a fresh login, a locally stored best ghost is added under
								// the player's user id. That happens inside its own asynchronous
								// callback, while startMultiplayer is called straight after
								// without waiting for it.
								if (!Settings.bestGhost.equals("") && game.getBase() instanceof Multiplayer)
									game.getBase().getNewFacebook().getUserId(new StringDelayedCode() {

										@Override
										public void codeToRun(String t) {
											((Multiplayer) game.getBase()).addGhost(game, Settings.highScore, Settings.bestDistance, Settings.bestGhost, t);

										}
									});
								startMultiplayer();
							}
						});
					}
				});

			}
		} else {
			toggleMultiOff.visible = false;
			game.getBase().showConfirmBox("Error", "You need to be connected to the internet to play multiplayer");
		}
	}

	protected void startMultiplayer() {
		final FacebookScore[] scores = game.getBase().getNewFacebook().getScores();

		// Sorting happens before the ids are read, so the five ids sent are the first five in
		// FacebookScore's natural order.
		Arrays.sort(scores);
		if (game.getBase() instanceof Multiplayer)
			game.getBase().getNewFacebook().getUserId(new StringDelayedCode() {
				public void codeToRun(String t) {
					final String id = t;
					String friends = "";
					for (int i = 0; i < scores.length && i < 5; i++) {
						// Builds a comma-separated id list that keeps a trailing comma, for
						// example "a,b,c," for three scores.
						friends += scores[i].id + ",";
					}
					// Set before the request, so play and the toggle stay blocked until the
					// callback clears it.
					loading.visible = true;
					StringDelayedCode dc = new StringDelayedCode() {

						@Override
						public void codeToRun(String t) {
							Gson gson = new Gson();
							try {
								Response d = gson.fromJson(t, Response.class);
								GhostData[] data = d.functionResponse.data;

								// attach friend names to the returned ghosts
								for (int i = 0; i < data.length; i++) {
									// Each ghost takes the display name of the score entry whose
									// id matches its userId. Ghosts with no match keep the name
									// they came with.
									for (int c = 0; c < scores.length; c++)
										if (data[i].userId.equals(scores[c].id)) {
											data[i].name = scores[c].name;
										}
								}
								screen.setGhosts(data);
							} catch (Exception e) {
								// Any failure while parsing or reading the response leaves the
								// screen with an empty ghost list instead of old data.
								screen.setGhosts(new GhostData[0]);
							}
							if (game.getBase() instanceof Multiplayer) {
								((Multiplayer) game.getBase()).GoogleAnalyticsTrackEvent("game mode", "muli", "", 0L);
								((Multiplayer) game.getBase()).sendScreenView("game");
							}

							// Cleared whatever the parse result, which unblocks play and the
							// multiplayer toggle.
							loading.visible = false;

						}
					};
					((Multiplayer) game.getBase()).getFriendsGhosts(game, friends, id, dc);
				}
			});
	}

}
