/*
 * Lets the player browse vehicle panels in a carousel above a row of three buttons, with the coin
 * balance under the top bar. A touch that starts on a button acts on release if the last touched
 * point is still over that button. A touch that starts elsewhere drags the carousel through
 * setStart, setMove and setEnd. The green button opens LevelScreen, while the red one and the back
 * key end the game through the platform base.
 */
package com.sytera.atv.screens;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.atv.shop.BikePanel;
import com.sytera.atv.shop.Carousel;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.renderer.BaseRenderer;
import com.sytera.text.AVTextObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public class VehicleScreen extends Screen {

	private final Entity main;
	private final BaseRenderer renderer;
	private final AVSprite levelBtn;
	private final AVSprite coinBtn;
	private final AVSprite backBtn;
	private final Vector3 touchPoint;
	private final AVTextObject coins;

	private final Carousel carousel;

	private boolean touching;
	/**
	 * Bound on the first frame of a touch to a button or, if none was hit, to the carousel; null
	 * between touches.
	 */
	private Entity startBtn;

	public VehicleScreen(final Game game) {
		super(game);

		main = new Entity();
		renderer = new BaseRenderer();
		touchPoint = new Vector3();

		levelBtn = new AVSprite(Assets.shop.getTextureRegion("green"));
		coinBtn = new AVSprite(Assets.shop.getTextureRegion("yellow"));
		backBtn = new AVSprite(Assets.shop.getTextureRegion("red"));

		main.addChild(coinBtn);
		main.addChild(levelBtn);
		main.addChild(backBtn);

		coinBtn.setPosition(-coinBtn.getWidth() / 2, -Game.getScreenHeight() / 2 + game.getBase().getAdvertHeight());
		levelBtn.setPosition(coinBtn.getX() + coinBtn.getWidth() + 10, coinBtn.getY());
		backBtn.setPosition(coinBtn.getX() - backBtn.getWidth() - 10, coinBtn.getY());

		AVSprite top = new AVSprite(Assets.shop.getTextureRegion("topbar"));

		main.addChild(top);

		top.setPosition(-top.getWidth() / 2, Game.getScreenHeight() / 2 - top.getHeight());

		coins = new AVTextObject(Assets.font, "" + Settings.money);
		main.addChild(coins);
		coins.setPosition(-Game.getScreenWidth() / 2 + 10, top.getY() - 5);

		// Ten panels: indexes 0 to 3, then seven more that are all built with index 3.
		BikePanel[] panels = new BikePanel[10];
		panels[0] = new BikePanel(0);
		panels[1] = new BikePanel(1);
		panels[2] = new BikePanel(2);
		panels[3] = new BikePanel(3);
		panels[4] = new BikePanel(3);
		panels[5] = new BikePanel(3);
		panels[6] = new BikePanel(3);
		panels[7] = new BikePanel(3);
		panels[8] = new BikePanel(3);
		panels[9] = new BikePanel(3);

		// Built with the screen width minus 150, and placed 20 units above the top of the buttons.
		carousel = new Carousel(panels, Game.getScreenWidth() - 150);
		carousel.setPosition(0, coinBtn.getY() + coinBtn.getHeight() + 20);
		main.addChild(carousel);
	}

	public void update(float deltaTime) {

		if (Gdx.input.isTouched()) {
			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

			if (startBtn == null) {
				if (levelBtn.contains(touchPoint.x, touchPoint.y)) {
					startBtn = levelBtn;
				} else if (coinBtn.contains(touchPoint.x, touchPoint.y)) {
					startBtn = coinBtn;
				} else if (backBtn.contains(touchPoint.x, touchPoint.y)) {
					startBtn = backBtn;
				}
			}

			// A new touch that missed every button drags the carousel
			if (!touching && startBtn == null) {
				startBtn = carousel;
				carousel.setStart(touchPoint.x, touchPoint.y);
			}

			// This is set only after the carousel check above, so on the first frame of a touch
			// touching is still false and the drag can start.
			touching = true;

			if (startBtn == carousel) {
				carousel.setMove(touchPoint.x, touchPoint.y);
			} else {
				if (startBtn.contains(touchPoint.x, touchPoint.y)) {

				}
			}

		} else {

			// A release is caught once, on the first untouched frame after a touch. touchPoint
			// still holds where the finger last was.
			if (touching) {
				touching = false;

				if (startBtn != null) {
					if (startBtn.contains(touchPoint.x, touchPoint.y)) {
						if (startBtn == levelBtn) {
							game.setScreen(new LevelScreen(game));
						} else if (startBtn == backBtn) {
							backPressed();
						}
					}
				}

				if (startBtn == carousel) {
					if (carousel.setEnd(touchPoint.x, touchPoint.y)) {
						System.out.println("Carousel pressed");
					}
				}

				startBtn = null;

			}

		}

		// Called every frame, whether or not a touch is active, after this frame's drag updates.
		carousel.update(deltaTime);
	}

	public void present(float deltaTime) {
		renderer.render(main);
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

	}

	@Override
	public void backPressed() {
		game.getBase().endGame();
	}
}
