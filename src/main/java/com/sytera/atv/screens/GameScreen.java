/*
 * Runs one driving session. The constructor resets the checkpoint distance, builds the HUD with
 * the current area's best distance, and parents the level, plus a light in the underwater area,
 * under one root entity. Each update advances the HUD, then the level, then reads input, which the
 * level receives as a lean in [-1, 1] and a throttle of 1, -1 or 0. present hands the level's
 * background, the root, the truck holder and the HUD to GameRenderer, which draws them in that
 * order.
 */
package com.sytera.atv.screens;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.atv.entities.HUD;
import com.sytera.atv.physics.Level;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;

public class GameScreen extends Screen {

	private final Entity main;
	private final GameRenderer renderer;
	private final Level level;
	private final boolean finished = false;
	private final HUD hud;

	private final Vector3 touchPoint;
	private final boolean paused = false;
	private final long lastPauseEvent = 0;

	private final long lastPress = System.currentTimeMillis();
	private final float timeTaken = 0;

	private final Box2DDebugRenderer debugDraw;

	private boolean touching;
	private boolean notPress;

	private Entity startBtn;

	public GameScreen(final Game game) {
		super(game);

		game.getBase().hideAdvert();

		Settings.startMoney = Settings.money;

		Settings.CHECKPOINT_DISTANCE = Settings.START_CHECKPOINT_DISTANCE;

		hud = new HUD(this, Settings.bestDistance[Settings.currentArea.ordinal()]);
		touchPoint = new Vector3();

		renderer = new GameRenderer();
		level = new Level(this, game.getSoundPlayer());

		main = new Entity();
		main.addChild(level);

		// The light sits top-right: its right edge is at screenWidth/2 and its top is 40 units
		// below screenHeight/2.
		if (Settings.currentArea == Settings.Area.UNDERWATER) {
			AVSprite light = new AVSprite(Assets.common.getTextureRegion("light"));
			light.setPosition(Game.getScreenWidth() / 2 - light.getWidth(), Game.getScreenHeight() / 2 - light.getHeight() - 40);
			main.addChild(light);
		}

		debugDraw = new Box2DDebugRenderer();
		debugDraw.setDrawBodies(true);

		level.update(0);
	}

	public void update(float deltaTime) {

		hud.update(deltaTime);
		level.update(deltaTime);

		processInput();
	}

	private void processInput() {

		boolean buttonPressed = false;

		if (Gdx.app.getType() == Application.ApplicationType.Android) {

			// Tilting the device leans the vehicle, clamped to [-1, 1]
			float pitch = Gdx.input.getAccelerometerY();

			// Scaling by 0.2 before the clamp means readings beyond ±5 saturate: 3.5 gives 0.7,
			// while 7 gives 1.4 and is cut to 1.
			pitch *= 0.2f;

			if (pitch > 1) {
				pitch = 1;
			} else if (pitch < -1) {
				pitch = -1;
			}

			level.setLeanValue(pitch);

		} else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (Gdx.input.isKeyPressed(Keys.UP)) {
				buttonPressed = true;
				level.setControls(1);
			} else if (Gdx.input.isKeyPressed(Keys.DOWN)) {
				buttonPressed = true;
				level.setControls(-1);
			}

			if (Gdx.input.isKeyPressed(Keys.LEFT)) {
				level.setLeanValue(-1);
			} else if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
				level.setLeanValue(1);
			} else {
				level.setLeanValue(0);
			}
		}

		// Checks up to five pointers, and each one over the go or back button overwrites the
		// throttle. With both buttons held, the higher-numbered pointer wins, and touches override
		// the desktop arrow keys. unproject turns screen pixels into the camera's world space so
		// they can be tested against the HUD button bounds.
		for (int i = 0; i < 5; i++) {
			if (Gdx.input.isTouched(i)) {
				renderer.cam.unproject(touchPoint.set(Gdx.input.getX(i), Gdx.input.getY(i), 0));

				if (hud.getGoButton().contains(touchPoint.x, touchPoint.y)) {
					level.setControls(1);
					buttonPressed = true;
				} else if (hud.getBackButton().contains(touchPoint.x, touchPoint.y)) {
					buttonPressed = true;
					level.setControls(-1);
				}
			}
		}

		// If nothing is held this frame the throttle drops to 0, so it never sticks at its last
		// value.
		if (!buttonPressed) {
			level.setControls(0);
		}

	}

	public void present(float deltaTime) {
		renderer.render(level.getBack(), main, level.getTruckHolder(), hud, level.getAreas(), level);
	}

	@Override
	public void pause() {

	}

	public void resume() {

	}

	@Override
	public void stop() {
	}

	@Override
	public void dispose() {
		// Every area's meshes are disposed one by one before the Box2D world.
		debugDraw.dispose();
		renderer.backBatch.dispose();
		for (int i = 0; i < level.getAreas().size(); i++) {
			for (int j = 0; j < level.getAreas().get(i).meshes.size(); j++) {
				level.getAreas().get(i).meshes.get(j).dispose();
			}
		}
		level.getWorld().dispose();
	}

	@Override
	public void backPressed() {
		game.setScreen(new VehicleUpgradeScreen(game));
	}
}
