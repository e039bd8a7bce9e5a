/*
 * Rating prompt with close, low-rating and high-rating buttons, using the same capture-on-press,
 * act-on-release touch handling as Rate2. Close only hides it. The low button hides it and shows
 * the given Rate2 panel instead. The high button marks the game as rated, saves settings and asks
 * the platform base to open a link.
 */
package com.rennoren.flappyelf.entities;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.rennoren.flappyelf.Assets;
import com.rennoren.flappyelf.Settings;

public class RateScreen extends Entity {

	private AVSprite back;
	private Entity touchBtn;
	private BaseButton closeBtn, low, high;
	private Vector3 touchPoint;
	private Camera cam;
	private boolean touching;
	private Game game;
	private Rate2 rate2;

	public RateScreen(Camera cam, Game game, Rate2 rate2) {

		this.rate2 = rate2;
		this.game = game;

		this.cam = cam;
		touchPoint = new Vector3();

		back = new AVSprite(Assets.main2.getTextureRegion("rate-panel-orange"));
		back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);
		addChild(back);

		closeBtn = new BaseButton(Assets.main2.getTextureRegion("button-close-press-orange"), Assets.main2.getTextureRegion("button-close-press-orange"));
		closeBtn.setPosition(back.getX() + back.getWidth() - closeBtn.getWidth(), back.getY() + back.getHeight() - closeBtn.getHeight());
		addChild(closeBtn);

		low = new BaseButton(Assets.main2.getTextureRegion("button-14stars"), Assets.main2.getTextureRegion("button-14stars-press"));
		// The two rating buttons sit side by side, 10 units apart around the panel centre and 9
		// units above its bottom edge.
		low.setPosition(back.getX() + back.getWidth() / 2 - low.getWidth() - 5, back.getY() + 9);
		addChild(low);
		
		high = new BaseButton(Assets.main2.getTextureRegion("button-5stars"), Assets.main2.getTextureRegion("button-5stars-press"));
		high.setPosition(back.getX() + back.getWidth() / 2 +  5, back.getY() + 9);
		addChild(high);
		

	}

	public void update(float deltaTime) {

		if (Gdx.input.isTouched()) {
			touching = true;
			cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

			if (touchBtn == null) {
				// The captured button stays fixed for the whole touch; its action fires only if
				// the last unprojected point is still inside it on release.
				if (closeBtn.contains(touchPoint.x, touchPoint.y)) {
					touchBtn = closeBtn;
				} else if (low.contains(touchPoint.x, touchPoint.y)) {
					touchBtn = low;

				} else if (high.contains(touchPoint.x, touchPoint.y)) {
					touchBtn = high;

				}
			} else {

				touchBtn.contains(touchPoint.x, touchPoint.y);
			}

		} else {

			if (touching) {
				touching = false;

				if (touchBtn != null && touchBtn.contains(touchPoint.x, touchPoint.y)) {

					if (touchBtn == closeBtn) {
						visible = false;
					} else if (touchBtn == low) {

						low.unpress();

						visible = false;
						// Low ratings go to the feedback panel instead of opening the link.
						rate2.visible = true;
					} else if (touchBtn == high) {
						high.unpress();
						visible = false;
						Settings.rated = true;
						Settings.save();
						game.getBase().openLink(
								"com.rennoren.flappyelf");
					}
				}
				touchBtn = null;
			}
		}
	}
}
