/*
 * Describes one sprite packed in an atlas texture: the packed rectangle from TextureRegion plus a
 * trim offset, the untrimmed frame size and a rotation flag, as TextureManager builds them from
 * its sprite entries.
 */
package com.sytera.texture;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AVTextureRegion extends TextureRegion {


	/**
	 * trimY holds the bottom-measured form, and setTrimY stores its argument as given, so callers
	 * must pass that form rather than the constructor's.
	 */
	private int trimX, trimY;
	private final int frameWidth, frameHeight;
	private boolean rotated;

	public AVTextureRegion(final Texture texture, final int regionX, final int regionY, final int regionWidth,
	                       final int regionHeight, final int trimX, final int trimY, final int frameWidth,
	                       final int frameHeight, final boolean rotated) {
		super(texture, regionX, regionY, regionWidth, regionHeight);
		this.trimX = trimX;
		// y trim is stored measured from the bottom of the frame
		this.trimY = frameHeight - (regionHeight - trimY);
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.rotated = rotated;
	}

	public void setRotated(final boolean rotated) {
		this.rotated = rotated;
	}

	public boolean getRotated() {
		return rotated;
	}

	public void setTrimX(final int trimX) {
		this.trimX = trimX;
	}

	public int getTrimX() {
		return trimX;
	}

	public void setTrimY(final int trimY) {
		this.trimY = trimY;
	}

	public int getTrimY() {
		return trimY;
	}

	public float getFrameWidth() {
		return frameWidth;
	}

	public float getFrameHeight() {
		return frameHeight;
	}

	public AVTextureRegion copy() {
		// Undoes the constructor's y conversion so the copy stores the same trimY: with frame 100,
		// region 80 and a given value of 5, the stored value is 25, and 25 - 100 + 80 passes 5
		// back in.
		return new AVTextureRegion(getTexture(), getRegionX(), getRegionY(), getRegionWidth(), getRegionHeight(), trimX,
		                           trimY - frameHeight + getRegionHeight(), frameWidth, frameHeight, rotated);
	}

}
