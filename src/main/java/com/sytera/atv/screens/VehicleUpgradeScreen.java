/*
 * Builds a shop-style screen from a scene graph. The constructor lays out three buttons along the
 * bottom, a top bar, a coin count read from Settings.money and four panels, all as children of one
 * root entity that present() draws in a single call. update() turns touches into button presses:
 * the first button touched is remembered, and on release it fires only if the last touched point
 * still lies inside it. The level button opens a GameScreen and the back button goes through
 * backPressed() to an ItemScreen; the coin button can be captured but has no release action.
 */
package com.sytera.atv.screens;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.renderer.BaseRenderer;
import com.sytera.text.AVTextObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public class VehicleUpgradeScreen extends Screen {

	private final Entity main;
	private final BaseRenderer renderer;

	private final AVSprite levelBtn, coinBtn, backBtn;

	/**
	 * One vector reused every frame; after unproject it holds world coordinates, and on release it
	 * still holds the last point seen while the screen was held, which is the point the release
	 * test uses.
	 */
	private final Vector3 touchPoint;
	private boolean touching;

	/**
	 * Button the current press started on, or null when none; it is cleared on every release.
	 */
	private Entity startBtn;

	private final AVTextObject coins;

	private final AVSprite panel1, panel2, panel3, panel4;

	public VehicleUpgradeScreen(final Game game) {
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

		// The layout treats the origin as the screen centre: the coin button is centred
		// horizontally and sits just above the advert strip, e.g. height 480 with an advert height
		// of 80 gives y = -240 + 80 = -160.
		coinBtn.setPosition(0 - coinBtn.getWidth() / 2, -Game.getScreenHeight() / 2 + game.getBase().getAdvertHeight());

		levelBtn.setPosition(coinBtn.getX() + coinBtn.getWidth() + 10,
				coinBtn.getY());

		backBtn.setPosition(coinBtn.getX() - backBtn.getWidth() - 10,
				coinBtn.getY());

		final AVSprite top = new AVSprite(Assets.shop.getTextureRegion("topbar"));
		main.addChild(top);
		top.setPosition(-top.getWidth() / 2, Game.getScreenHeight() / 2 - top.getHeight());

		coins = new AVTextObject(Assets.font, Settings.money + "");
		main.addChild(coins);
		coins.setPosition(-Game.getScreenWidth() / 2 + 10, top.getY() - 5);

		panel1 = new AVSprite(Assets.shop.getTextureRegion("upgrade"));
		panel2 = new AVSprite(Assets.shop.getTextureRegion("upgrade"));
		panel3 = new AVSprite(Assets.shop.getTextureRegion("upgrade"));
		panel4 = new AVSprite(Assets.shop.getTextureRegion("upgrade"));

		main.addChild(panel1);
		main.addChild(panel2);
		main.addChild(panel3);
		main.addChild(panel4);

		// Panels 2 and 3 sit 8 units either side of x = 0, so the middle gap is 16 like the outer
		// gaps; with 150-wide panels the x values are -324, -158, 8 and 174.
		panel2.setPosition(-panel2.getWidth() - 8, -10);
		panel1.setPosition(panel2.getX() - panel1.getWidth() - 16, panel2.getY());
		panel3.setPosition(8, panel2.getY());
		panel4.setPosition(panel3.getX() + panel3.getWidth() + 16, panel2.getY());
	}

	public void update(final float deltaTime) {
		if (Gdx.input.isTouched() == true) {

			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));

			// A button is captured only while none is held, so a touch that starts on empty space
			// and slides onto a button still captures it, and later movement never switches to
			// another button.
			if (startBtn == null) {

				if (levelBtn.contains(touchPoint.x, touchPoint.y)) {
					startBtn = levelBtn;
				} else if (coinBtn.contains(touchPoint.x, touchPoint.y)) {
					startBtn = coinBtn;
				} else if (backBtn.contains(touchPoint.x, touchPoint.y)) {
					startBtn = backBtn;
				}

			} else {
				startBtn.contains(touchPoint.x, touchPoint.y);
			}

			touching = true;

		} else {
			if (touching == true) {
				touching = false;

				if (startBtn != null) {
					if(startBtn.contains(touchPoint.x, touchPoint.y)){

						if (startBtn == levelBtn) {
							game.setScreen(new GameScreen(game));
						} else if (startBtn == backBtn) {
							backPressed();
						}
					}
				}
				// Cleared even when the release landed outside the button, so the next press
				// starts fresh.
				startBtn = null;
			}
		}
	}

	public void present(final float deltaTime) {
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
	public void backPressed(){
		game.setScreen(new ItemScreen(game));
	}

}
