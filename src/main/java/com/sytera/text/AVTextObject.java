/*
 * Builds a single row of glyph regions from an AVFont whenever setText receives a different
 * string, caching the summed width and the tallest glyph height. draw then places those regions
 * left to right on the batch under the entity's translation, rotation and scale, and restores the
 * batch transform and colour afterwards. Glyph spacing and space width are static, so every
 * instance shares them, and both are read when text is rebuilt.
 */
package com.sytera.text;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.Tintable;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

/**
 * A drawable text object. 
 */
public class AVTextObject extends Entity implements AVText, Tintable {
	/**
	 * Shared gap between adjacent glyphs; draw uses the current value, but getWidth only reflects
	 * it after the next text change.
	 */
	private static float spacing = 0;
	private String s;
	private float width = 0;
	private float height;
	/**
	 * Shared width of the blank region built for each space; it affects only text set afterwards.
	 */
	private static int SPACE_WIDTH = 10;
	private float alpha = 1;
	private float r = 1, g = 1, b = 1;

	public static void setSpace(final int space) {
		SPACE_WIDTH = space;
	}

	/**
	 * Keeps the current alpha while changing the colour.
	 */
	public void setTint(final float r, final float g, final float b) {
		setTint(r, g, b, alpha);
	}

	public static void setSpacing(final float spacing) {
		AVTextObject.spacing = spacing;
	}

	private final AVFont font;

	/**
	 * Creates a AVTextObject without text.
	 * 
	 * @param font
	 *            an AVFont to use as the creator and updater.
	 */
	public AVTextObject(final AVFont font) {
		// With s still null the first setText always runs, leaving chars empty and width and
		// height zero.
		this(font, "");
	}

	/**
	 * Creates a AVTextObject with text to begin with.
	 * 
	 * @param font
	 *            an AVFont to use to creator and updater.
	 * @param s
	 *            the initial value to set
	 */
	public AVTextObject(final AVFont font, final String s) {
		this.font = font;
		setText(s);
	}

	/**
	 * Glyph regions in draw order; spaces become synthetic one-pixel-high regions and unknown
	 * characters are left out.
	 */
	private final ArrayList<AVTextureRegion> chars = new ArrayList<AVTextureRegion>();

	public float getX() {
		return x;
	}

	/**
	 * Inclusive box from (x, y) to (x + width, y + height); rotation and scale are not considered.
	 */
	public boolean contains(final float tX, final float tY) {
		final float top = y + getHeight();
		final float base = y;
		if (tY >= base && tY <= top) {

			final float left = x;
			final float right = x + getWidth();

			if (tX >= left && tX <= right) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the text associated with this object.
	 */
	public void setText(final String s) {
		// Rebuilds only when the text differs; the argument must not be null because its length is
		// read below.
		if (this.s == null || !this.s.equals(s)) {
			while (children.size() > 0)
				children.remove(0);
			this.s = s;
			width = 0;
			height = 0;
			chars.clear();
			for (int i = 0; i < s.length(); i++) {
				final char c = s.charAt(i);
				final int val = c;
				// Looks up by the character's code, matching the integer key attributes AVFont
				// reads from its XML.
				final AVTextureRegion t = font.getTextureRegion(val);

				// Spaces add SPACE_WIDTH to the width but never raise the height.
				if (c == ' ') {
					chars.add(new AVTextureRegion(font.getTexture(), 0, 0,
							SPACE_WIDTH, 1, 0, 0, SPACE_WIDTH, 1, false));
					width += SPACE_WIDTH;

				} else if (t == null) {
					// Unknown characters are logged and add no width.
					System.out.println("cannot find " + c + " val = " + val);
				} else {
					chars.add(t);
					width += t.getFrameWidth();
					if (t.getFrameHeight() > height) {
						height = t.getFrameHeight();
					}
				}
			}
			// Gaps go only between glyphs: three 8-wide glyphs with spacing 2 give 24 + 2 * 2 =
			// 28; max keeps empty text at zero.
			width += spacing * Math.max(chars.size() - 1, 0);
		}
	}

	public void draw(final SpriteBatch batch) {
		if (visible) {
			// The batch's own matrix is changed in place, so every step here is undone below.
			final Matrix4 transform = batch.getTransformMatrix();

			transform.translate(x, y, 0);

			if (rotation != 0)

				transform.rotate(0, 0, 1, rotation);
			if (scaleX != 1 || scaleY != 1)
				transform.scale(scaleX, scaleY, 1);
			batch.setTransformMatrix(transform);

			batch.setColor(r, g, b, alpha);

			// pos is an int, so each compound add truncates: widths of 8 with spacing 1.5 place
			// glyphs at 0, 9 and 18.
			int pos = 0;
			for (int i = 0; i < chars.size(); i++) {
				batch.draw(chars.get(i), pos, 0);

				pos += chars.get(i).getFrameWidth() + spacing;
			}

			// Undoes scale, rotation, then translation, the reverse of the order they were
			// applied.
			if (scaleX != 1 || scaleY != 1)
				transform.scale(1f / scaleX, 1f / scaleY, 1);
			if (rotation != 0)

				transform.rotate(0, 0, 1, -rotation);

			transform.translate(-x, -y, 0);
			// Resets to white so later draws on the batch are not tinted.
			batch.setColor(1, 1, 1, 1);
			batch.setTransformMatrix(transform);

		}
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getY() {
		return y;
	}

	/**
	 * Forwards the alpha to every child entity as well.
	 */
	public void setAlpha(final float alpha) {
		this.alpha = alpha;

		for (int i = 0; i < children.size(); i++) {
			children.get(i).setAlpha(alpha);

			this.alpha = alpha;
		}
	}

	public float getAlpha() {
		return alpha;
	}

	/**
	 * Colour is forwarded only to children that are AVSprite instances.
	 */
	@Override
	public void setTint(final float r, final float g, final float b,
			final float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.alpha = a;

		for (int i = 0; i < children.size(); i++) {

			if (children.get(i) instanceof AVSprite) {
				((AVSprite) children.get(i)).setTint(r, g, b, a);
			}
		}

	}

	public String getText() {
		return s;
	}

}
