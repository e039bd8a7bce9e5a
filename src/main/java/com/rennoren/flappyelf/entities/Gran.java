/*
 * Player character. Each update applies gravity, stops at the screen bottom and tests its box
 * against every GameItem. On a hit it records the point, flashes, plays the death sound and calls
 * setFinished on the GameScreen. Every jump and every hit append "position|height," to the string
 * returned by getGhost, the same format Ghost parses. makeArt builds either an animated bird or a
 * pair of fall/jump sprites, chosen from Settings.currentCharacter.
 */
package com.rennoren.flappyelf.entities;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animation.AVSpriteAnimation;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Rectangle;
import com.sytera.sound.SoundPlayer;
import com.sytera.texture.AVTextureRegion;
import com.rennoren.flappyelf.Assets;
import com.rennoren.flappyelf.Settings;
import com.rennoren.flappyelf.SoundIndex;
import com.rennoren.flappyelf.screens.GameScreen;

import java.util.ArrayList;

public class Gran extends Entity {
	private float velocity;
	private AVSpriteAnimation bird;
	private AVSprite fall;
	private AVSprite jump;
	private AVSprite outline;
	private boolean alive = true;
	private final SoundPlayer soundPlayer;
	private final Flash flash;
	private String ghost = "";
	private final GameScreen screen;

	public Gran(SoundPlayer soundPlayer, Flash flash, GameScreen screen) {

		this.screen = screen;

		this.flash = flash;
		this.soundPlayer = soundPlayer;
		makeArt();

		// Must come after makeArt, because jump restarts the bird animation. It also plays the
		// jump sound and records the first point at position 0.
		jump(0);

	}

	public void makeArt() {

		if (Settings.currentCharacter == Settings.Character.Gran) {
			fall = new AVSprite(
					Assets.main.getTextureRegion("Granny_fall_or_bounce"));

			fall.setRotationCenter(fall.getWidth() / 2, fall.getHeight() / 2);
			addChild(fall);

			fall.visible = false;

			jump = new AVSprite(Assets.main.getTextureRegion("Granny_jump"));
			addChild(jump);

		} else {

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
			addChild(bird);
			bird.setScale(1.2f, 1.2f);

		}
		// Every rebuild, including the one in reset, puts the character back at x = -210.
		x = -210;
	}

	public String getGhost() {

		return ghost;
	}

	public void update(float deltaTime, ArrayList<GameItem> items, float position) {

		if (Settings.currentCharacter == Settings.Character.Gran) {
			fall.visible = (velocity <= 0);

			jump.visible = (velocity > 0);
		}

		Rectangle r = null;
		if (Settings.currentCharacter == Settings.Character.Bird) {
			// The hit box uses fixed offsets and sizes for each character rather than the sprite
			// bounds.
			r = new Rectangle(x + 14, y + 8, 56, 60);
		} else {
			r = new Rectangle(x + 0, y + 3, 52, 64);
		}

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).collidesWithGran(r)) {
				// Height is stored relative to the screen bottom by adding half the screen height.
				ghost += position + "|" + (y + (Game.getScreenHeight() / 2))
						+ ",";
				alive = false;
				flash.play();
				soundPlayer.playSound(SoundIndex.DIE);
				screen.setFinished();
			}
		}

		velocity -= GameScreen.GRAVITY * deltaTime;

		y += velocity;

		if (y < -Game.getScreenHeight() / 2) {
			y = -Game.getScreenHeight() / 2;
			velocity = 0;
		}
	}

	public void jump(float position) {

		if (Settings.currentCharacter == Settings.Character.Bird) {
			bird.gotoAndPlay(0);
		}

		soundPlayer.playSound(SoundIndex.JUMP);

		// Above the top of the screen no new velocity is given, but the sound still plays and the
		// point is still recorded.
		if (y < Game.getScreenHeight() / 2) {
			velocity = GameScreen.JUMP;
		}
		ghost += position + "|" + (y + (Game.getScreenHeight() / 2)) + ",";

	}

	public void toggleArt() {

		// Removes whichever sprites exist so makeArt builds only those for the current character;
		// the other character's fields stay null.
		if (fall != null) {
			removeChild(fall);
			fall = null;
		}
		if (jump != null) {
			removeChild(jump);
			jump = null;
		}
		if (bird != null) {
			removeChild(bird);
			bird = null;
		}

		makeArt();
	}

	public boolean isAlive() {

		return alive;
	}

	public void updateDeath(float deltaTime) {

		if (Settings.currentCharacter == Settings.Character.Gran) {
			fall.visible = true;

			jump.visible = false;

			fall.setRotation(fall.getRotation() - 10);
		} else {
			rotation -= 10;
		}
		velocity -= GameScreen.GRAVITY * deltaTime;

		x += 1;

		y += velocity;

	}

	public void reset() {

		// Cleared first so the jump(0) below becomes the first recorded point; that jump runs
		// while the old art is still attached.
		ghost = "";
		alive = true;
		x = 0;
		y = 0;
		velocity = 0;

		jump(0);

		removeAllChildren();

		rotation = 0;

		makeArt();
	}
}
