/*
 * Feedback panel with close, not-now and email buttons that handles its own touches in update. A
 * button is captured on the first touched frame, and its action runs on release only if the last
 * touched point is still inside it. Every action hides the panel; the email button also marks the
 * game as rated, saves settings and asks the platform base to open an email.
 */
package com.rennoren.flappyelf.entities;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.rennoren.flappyelf.Assets;
import com.rennoren.flappyelf.Settings;

public class Rate2 extends Entity {

	private AVSprite back;
	private Entity touchBtn;
	private BaseButton closeBtn, notNow, emailUs;
	private Vector3 touchPoint;
	private Camera cam;
	private boolean touching;
	private Game game;

	public Rate2(OrthographicCamera cam, Game game) {

		this.game = game;

		this.cam = cam;
		touchPoint = new Vector3();

		back = new AVSprite(Assets.main2.getTextureRegion("feedback-panel-orange"));
		back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);
		addChild(back);

		closeBtn = new BaseButton(Assets.main2.getTextureRegion("button-close-press-orange"), Assets.main2.getTextureRegion("button-close-press-orange"));
		closeBtn.setPosition(back.getX() + back.getWidth() - closeBtn.getWidth(), back.getY() + back.getHeight() - closeBtn.getHeight());
		addChild(closeBtn);

		notNow = new BaseButton(Assets.main2.getTextureRegion("button-notnow"), Assets.main2.getTextureRegion("button-notnow-press"));
		notNow.setPosition(back.getX() + back.getWidth() / 2 + 5, back.getY() + 9);
		addChild(notNow);

		emailUs = new BaseButton(Assets.main2.getTextureRegion("button-emailus"), Assets.main2.getTextureRegion("button-emailus-press"));
		emailUs.setPosition(back.getX() + back.getWidth() / 2 - emailUs.getWidth() - 5, back.getY() + 9);
		addChild(emailUs);
	}

	public void update(float deltaTime) {

		if (Gdx.input.isTouched()) {
			touching = true;
			// Converts the touch from screen pixels into the camera's world coordinates, where the
			// button bounds are defined.
			cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

			// Only the first frame of a touch picks a button, checked in the order close, not-now,
			// email; dragging onto another button later does not switch the capture.
			if (touchBtn == null) {
				if (closeBtn.contains(touchPoint.x, touchPoint.y)) {
					touchBtn = closeBtn;
				} else if (notNow.contains(touchPoint.x, touchPoint.y)) {
					touchBtn = notNow;

				} else if (emailUs.contains(touchPoint.x, touchPoint.y)) {
					touchBtn = emailUs;

				}
			} else {

				touchBtn.contains(touchPoint.x, touchPoint.y);
			}

		} else {

			if (touching) {
				touching = false;

				// touchPoint still holds the last touched position, because it is only updated
				// while the screen is touched.
				if (touchBtn != null && touchBtn.contains(touchPoint.x, touchPoint.y)) {

					if (touchBtn == closeBtn) {
						visible = false;
					} else if (touchBtn == notNow) {

						notNow.unpress();

						visible = false;
					} else if (touchBtn == emailUs) {
						emailUs.unpress();
						visible = false;
						Settings.rated = true;
						Settings.save();
						game.getBase().openEmail("support@mail.example", "flappy elf feedback");
					}
				}
				// Cleared on every release, so the next touch starts a new capture.
				touchBtn = null;
			}
		}
	}
}
