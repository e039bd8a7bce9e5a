/*
 * Wraps one ad slot as a drawable entity whose image is the texture DynamicAdLoader already holds
 * for that slot id. A click opens the slot's link through the game base, and tinting goes to the
 * image sprite.
 */
package com.sytera.ads;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.Tintable;
import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.graphics.Texture;

public class AVAdvert extends Entity implements Tintable {

	private final Slot slot;
	private final AVSprite ad;

	/**
	 * Throws when the slot is null or its texture is not loaded yet, so an advert never exists
	 * without an image.
	 */
	public AVAdvert(Slot slot) throws Exception {

		if (slot == null)
			throw new Exception("slot is null");

		Texture t = DynamicAdLoader.getTexture(slot.slotid);

		if (t == null)
			throw new Exception("texture is null");

		this.slot = slot;

		ad = new AVSprite(t);

		this.addChild(ad);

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
