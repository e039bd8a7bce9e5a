/*
 * Builds a full-screen ad entity from a slot's loaded texture, centred on the entity origin, with
 * a caller-supplied close button placed in the image's corner of largest x and y. Hit testing uses
 * only the image bounds, a click opens the slot's link, and tint reaches the image only.
 */
package com.sytera.ads;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.Tintable;
import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.graphics.Texture;

public class AVFullScreenAdvert extends Entity implements Tintable {

	private final Slot slot;
	private final AVSprite ad;
	public final Entity closeButton;

	public AVFullScreenAdvert(Slot slot, Entity closeButton) throws Exception {

		if (slot == null)
			throw new Exception("slot is null");

		Texture t = DynamicAdLoader.getTexture(slot.slotid);

		if (t == null)
			throw new Exception("texture is null");

		this.slot = slot;

		ad = new AVSprite(t);
		// Shifting by half the size centres the image; a 400x300 texture spans -200..200 by
		// -150..150.
		ad.setPosition(-ad.getWidth() / 2, -ad.getHeight() / 2);

		this.addChild(ad);

		this.closeButton = closeButton;

		this.addChild(closeButton);

		// For that image and a 40x40 button, the button sits at (160, 110), flush with the corner
		// (200, 150).
		closeButton.setPosition(ad.getX() + ad.getWidth() - closeButton.getWidth(), ad.getY() + ad.getHeight() - closeButton.getHeight());

	}

	@Override
	public boolean contains(float tX, float tY) {

		return ad.contains(tX, tY);

	}

	public void onClick(Game game) {

		game.getBase().openLink(slot.adurl);

	}

	@Override
	public void setTint(float r, float g, float b, float a) {

		ad.setTint(r, g, b, a);

	}

	public Slot getSlot() {

		return slot;

	}

}
