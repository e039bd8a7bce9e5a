/*
 * Replays a recorded run as a translucent copy of the player. The constructor parses
 * comma-separated "x|y" points. On each update the ghost advances through these points by the
 * scrolled position. When it passes a point, it snaps to that point's height and gets a new jump
 * velocity, and gravity applies between points. After the last point, the ghost switches to a
 * falling, spinning death motion.
 */
package com.rennoren.flappyelf.entities;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animation.AVSpriteAnimation;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;
import com.sytera.text.AVTextObject;
import com.sytera.texture.AVTextureRegion;
import com.rennoren.flappyelf.Assets;
import com.rennoren.flappyelf.Settings;
import com.rennoren.flappyelf.network.GhostData;
import com.rennoren.flappyelf.screens.GameScreen;

public class Ghost extends Entity {

	private float velocity = 0;
	private int lastGate = 0;
	private AVSpriteAnimation bird;
	private AVSprite fall;
	private AVSprite jump;
	private boolean alive = true;
	/**
	 * Random offset in [30, 180). It shifts both the starting x and the position compared against
	 * the points, so each ghost is displaced by the same amount in both.
	 */
	private final float extra = (float) (Math.random() * 150f) + 30;
	private final Point[] points;
	private final GhostData data;

	public Ghost(GhostData ghostData) throws Exception {

		this.data = ghostData;

		if (Settings.currentCharacter == Settings.Character.Bird) {
			AVTextureRegion[] regions = new AVTextureRegion[6];
			regions[0] = Assets.main.getTextureRegion("FlappyBird01");
			regions[1] = Assets.main.getTextureRegion("FlappyBird02");
			regions[2] = Assets.main.getTextureRegion("FlappyBird03");
			regions[3] = Assets.main.getTextureRegion("FlappyBird04");
			regions[4] = Assets.main.getTextureRegion("FlappyBird05");
			regions[5] = Assets.main.getTextureRegion("FlappyBird01");

			bird = new AVSpriteAnimation(regions, true);

			bird.setLooping(false);
			bird.setPosition(-2, 7);
			bird.setTint(0.7f, 0.7f, 0.7f, 0.3f);
			bird.setScale(1.2f, 1.2f);
			addChild(bird);
		} else {

			fall = new AVSprite(Assets.main
					.getTextureRegion("Granny_fall_or_bounce"));
			fall.setRotationCenter(fall.getWidth() / 2, fall.getHeight() / 2);
			addChild(fall);

			jump = new AVSprite(Assets.main.getTextureRegion("Granny_jump"));
			addChild(jump);
			jump.setTint(0.7f, 0.7f, 0.7f, 0.3f);
			fall.setTint(0.7f, 0.7f, 0.7f, 0.3f);
		}

		// Java's split drops trailing empty strings, so a trailing comma after the last point adds
		// no entry.
		String[] dpoints = data.ghostData.split(",");

		points = new Point[dpoints.length];

		for (int i = 0; i < dpoints.length; i++) {
			String[] v = dpoints[i].split("\\|");
			Point p = new Point(Float.parseFloat(v[0]), Float.parseFloat(v[1]));
			points[i] = p;
		}

		x = -Game.getScreenWidth() / 2 + 30 + extra;
		velocity = GameScreen.JUMP;

		if (ghostData.name != null) {
			AVTextObject name = new AVTextObject(Assets.font, ghostData.name);
			addChild(name);
			name.setAlpha(0.5f);
			name.setScale(0.5f, 0.5f);
			if (Settings.currentCharacter == Settings.Character.Gran) {
				name.setPosition(0, jump.getHeight() + 3);
			} else {
				name.setPosition(0, bird.getHeight() + 3);
			}

		}

	}

	public void update(float deltaTime, float granPosition) {

		if (alive) {

			if (fall != null) {
				fall.visible = (velocity <= 0);
				jump.visible = (velocity > 0);
			}

			float nx = granPosition + extra;

			// Starts after lastGate, so each point triggers at most once; if several points are
			// passed in one frame, the last one sets y.
			for (int i = lastGate + 1; i < points.length; i++) {

				if (nx > points[i].x) {
					lastGate = i;
					// Stored heights are measured from the screen bottom; subtracting half the
					// height converts back. For example, with height 480 a stored 200 gives y =
					// -40.
					y = (float) points[i].y - Game.getScreenHeight() / 2;
					velocity = GameScreen.JUMP;
					if (bird != null) {
						bird.gotoAndPlay(0);
					}

				}
			}

			velocity -= deltaTime * GameScreen.GRAVITY;
			y += velocity;

			// Once the last point has been passed, later updates take the death branch instead.
			if (lastGate + 1 >= points.length) {
				alive = false;
			}

		} else {

			if (fall != null) {
				fall.visible = true;

				jump.visible = false;

				fall.setRotation(fall.getRotation() - 10);
			} else {
				rotation -= 10;
			}
			velocity -= deltaTime * GameScreen.GRAVITY;
			x += 1;
			y += velocity;

		}

	}

	/**
	 * Moves the ghost 4 units right on each call before running the normal update.
	 */
	public void updateDead(float deltaTime, float granPosition) {

		x += 4;
		update(deltaTime, granPosition);

	}
}
