/*
 * Ground tile that scrolls with the items but never scores, so it only acts as a collision
 * surface; it wraps to stay on screen.
 */
package com.rennoren.flappyelf.entities;

import com.sytera.gdxutils.AVSprite;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Rectangle;
import com.rennoren.flappyelf.Assets;

public class Ground extends GameItem {

	private final AVSprite art;

	public Ground(int pos) {

		art = new AVSprite(Assets.main.getTextureRegion("ground"));
		addChild(art);

		x = -Game.getScreenWidth() / 2 + art.getWidth() * pos;
		y = -Game.getScreenHeight() / 2 - 5;
		canScore = false;
	}

	@Override
	public void move(float dist) {
		x -= dist;
		if (x + art.getWidth() < -Game.getScreenWidth() / 2) {
			// Once its right edge passes the left screen edge, the tile moves forward five widths.
			// For example, with width 100 and screen width 480, x = -341 becomes 159.
			x += art.getWidth() * 5;
		}
	}

	@Override
	public boolean collidesWithGran(Rectangle gran) {

		return gran.overlaps(new Rectangle(x, y, art.getWidth(), art.getHeight()));
	}

}
