/*
 * Shows a top-ten Facebook score list with a back button and a button that posts the local high
 * score. The constructor lays out the title and the two buttons, and refresh rebuilds the rows in
 * scoreHold from nested asynchronous callbacks: fetch the scoreboard, get the user id, then load
 * each avatar. The screen calls update every frame. It tracks a touch from press to release and
 * acts only when the finger lifts inside the button where the touch began.
 */
package com.rennoren.flappyelf.entities;

import com.sytera.facebook.FaceBookMessageCompletion;
import com.sytera.facebook.FacebookScore;
import com.sytera.facebook.FacebookV3Interface;
import com.sytera.facebook.LoginDelayedCode;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.libgdxparts.Game;
import com.sytera.text.AVTextObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.rennoren.flappyelf.Assets;
import com.rennoren.flappyelf.Settings;
import com.rennoren.flappyelf.screens.GameScreen;

import java.util.Arrays;

public class FacebookLeaderboard extends Entity{
	private final AVTextObject title;
	private final BaseButton back, post;
	private final Game game;
	private final Camera cam;
	/**
	 * Reused every frame. The release branch reads the last position stored here, because no new
	 * position is read once the screen is no longer touched.
	 */
	private final Vector3 touchPoint;
	/**
	 * Holds the button a touch started on. It is null between touches and when a touch began
	 * outside both buttons.
	 */
	private Entity touchBtn;
	private boolean touching;
	private final GameScreen screen;
	private final Entity scoreHold;
	public FacebookLeaderboard(final Game game, final GameScreen screen, Camera cam) {
		this.screen = screen;
		this.cam = cam;
		this.game = game;
		touchPoint = new Vector3();
		title = new AVTextObject(Assets.font, "Leaderboard");
		addChild(title);
		title.setPosition(-title.getWidth() / 2, Game.getScreenHeight() / 2 - title.getHeight() - 5);
		
		back = new BaseButton(Assets.main2.getTextureRegion("backbtn"), Assets.main2.getTextureRegion("back-press"));
		// Both buttons sit 5 units above the advert strip, in the bottom-left and bottom-right
		// corners.
		back.setPosition(-Game.getScreenWidth() / 2 + 5, -Game.getScreenHeight() / 2 + game.getBase().getAdvertHeight() + 5);
		addChild(back);
		
		post = new BaseButton(Assets.main.getTextureRegion("posthighestgreen1"), Assets.main.getTextureRegion("posthighestgreen2"));
		post.setPosition(Game.getScreenWidth() / 2 - post.getWidth() - 5, -Game.getScreenHeight() / 2 + game.getBase().getAdvertHeight() + 5);
		addChild(post);
		
		scoreHold = new Entity();
		addChild(scoreHold);
	}

	
	public void refresh() {
		// Old rows are cleared first so that a second refresh replaces the list instead of
		// stacking new rows under it.
		scoreHold.removeAllChildren();
		game.getBase().getNewFacebook().fetchScoreboardEntries(new DelayedCode() {
			
			@Override
			public void codeToRun() {
				
				
				game.getBase().getNewFacebook().getUserId(new StringDelayedCode() {
					
					@Override
					public void codeToRun(String myID) {
						final FacebookScore[] scores = game.getBase().getNewFacebook().getScores();
						for (int i = 0; i < scores.length; i++) {
							// The player's own entry is raised to the local Settings.highScore
							// when that is higher, so a best score not yet on the server still
							// shows.
							if (scores[i].id.equals(myID))
								if (scores[i].score < Settings.highScore)
									scores[i].score = Settings.highScore;
						}
						// Sorting after that override lets the player's row take the place the
						// raised score earns, using FacebookScore's natural order.
						Arrays.sort(scores);
						// At most ten rows are built; a list shorter than ten just gives fewer
						// rows.
						for (int i = 0; i < scores.length && i < 10 ; i++) {
							final int pos = i;
							final Entity score = new Entity();
							game.getBase().getNewFacebook().getImage(scores[i].id, new DelayedCode() {
								
								@Override
								public void codeToRun() {
									// The avatar sprite is not created inside the image callback.
									// It is queued as a transition on the screen, and the screen
									// runs it there.
									CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
										
										@Override
										public void codeToRun() {
											final AVSprite img = game.getBase().getNewFacebook().addImage("" + scores[pos].id);
											img.setPosition(-Game.getScreenWidth() / 2 + 10, 0);
											score.addChild(img);
											img.setScale(0.8f, 0.8f);
										}
									});
									screen.addTransition(cd);
								}
							});
							
							String player = scores[pos].name;
							// Names longer than 17 characters are cut to 15 plus "...", so a
							// 20-character name shows as 18 characters. A 17-character name is
							// left whole.
							if (player.length() > 17) {
								player = player.substring(0, 15);
								player += "...";
							}
							final AVTextObject name = new AVTextObject(Assets.font, player);
							name.setScale(0.6f, 0.6f);
							
							name.setPosition(-Game.getScreenWidth() / 2 + 70, 5);
							
							final AVTextObject scoreText = new AVTextObject(Assets.font, "" + scores[pos].score);
							scoreText.setScale(0.8f, 0.8f);
							scoreText.setPosition(Game.getScreenWidth() / 2 - scoreText.getWidth() - 10, 0);
							score.addChild(name);
							score.addChild(scoreText);
							
							// Rows step 65 units down from the title: row 0 is 65 below it and row
							// 9 is 650 below it.
							score.setPosition(0, title.getY() - (pos + 1) * 65);
							scoreHold.addChild(score);
						}
					}
				});
				
				
				
			}
		});
	}
	
	public void update(float deltaTime) {
		if (Gdx.input.isTouched()) {
			touching = true;
			// Turns the screen pixel into world coordinates so it can be compared with the
			// buttons' positions.
			cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			if (touchBtn == null) {
				if (back.contains(touchPoint.x, touchPoint.y))
					touchBtn = back;
				// Both buttons are tested, so post wins where they overlap.
				if (post.contains(touchPoint.x, touchPoint.y))
					touchBtn = post;
			} else {
				// The result is ignored here; only the check on release decides the action.
				touchBtn.contains(touchPoint.x, touchPoint.y);
			}
		} else if (touching){
			touching = false;
			// An action fires only if the finger is lifted inside the same button it pressed.
			if (touchBtn != null && touchBtn.contains(touchPoint.x, touchPoint.y)) {
				if (touchBtn == post) {
					post.unpress();
					final FacebookV3Interface fb = game.getBase().getNewFacebook();

					if (fb.isLoggedIn()){
						
						// Both completion handlers are empty, so the result of the post is not
						// shown to the player.
						fb.postMessage("Flappy Elf",
								"my high score in Flappy Elf is " + Settings.highScore + " come see if you can beat me",
								"", "", "", new FaceBookMessageCompletion() {
									
									@Override
									public void onSuccess() {
									}
									
									@Override
									public void onError() {
									}
								});
						
						
						
					} else {
						// When the player is not logged in, login runs first and the same message
						// is posted from its callback.
						fb.login(new LoginDelayedCode() {
							
							@Override
							public void codeToRun() {
								
								
								fb.postMessage("Flappy Elf",
										"my high score in Flappy Elf is " + Settings.highScore + " come see if you can beat me",
										"", "", "", new FaceBookMessageCompletion() {
											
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
				}
				if (touchBtn == back) {
					back.unpress();
					screen.backToFinish();
				}
			}
			// Clearing the captured button lets the next touch pick a button again.
			touchBtn = null;
		}
	}

}
