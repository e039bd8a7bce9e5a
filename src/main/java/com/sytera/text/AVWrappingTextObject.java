/*
 * Splits text on single spaces and packs the words greedily into lines no wider than maxWidth,
 * storing each line as a list of words, each a list of glyph regions, alongside the line's
 * measured width. draw renders the lines downwards from the entity position with left, right or
 * centred justification, using the same fixed 10-pixel word gap as the layout. Layout widths leave
 * out glyph spacing, which draw adds per glyph.
 */
package com.sytera.text;

import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.Tintable;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class AVWrappingTextObject extends Entity implements AVText, Tintable {
	public enum Justification {
		LEFT, CENTER, RIGHT
	}

	/**
	 * Wrap limit, reported as getWidth, and the reference for right and centred offsets.
	 */
	private final float maxWidth;
	/**
	 * Lines, then words, then glyph regions.
	 */
	private final ArrayList<ArrayList<ArrayList<AVTextureRegion>>> lines;
	/**
	 * Parallel to lines; holds the xPos reached when each line closed, including any trailing word
	 * gap.
	 */
	private final ArrayList<Integer> lineWidths;
	private float spacing;
	private Justification justification;
	private final AVFont font;
	private String contents;

	/**
	 * Sum of the tallest glyph frame height of every line.
	 */
	private float height;

	private float r = 1, g = 1, b = 1, alpha = 1;

	/**
	 * Make a wrapping text object
	 * 
	 * @param font
	 *            the AVFont this will use
	 * @param contents
	 *            the contents that should be loaded in
	 * @param maxWidth
	 *            the maximum width of the wrapping text object
	 */
	public AVWrappingTextObject(final AVFont font, final String contents,
			final float maxWidth) {

		this.font = font;
		this.maxWidth = maxWidth;
		lines = new ArrayList<ArrayList<ArrayList<AVTextureRegion>>>();
		lineWidths = new ArrayList<Integer>();
		justification = Justification.LEFT;
		setText(contents);

	}

	public void setJustification(final Justification newJustification) {
		justification = newJustification;
	}

	/**
	 * Draw at the location
	 */
	@Override
	public void draw(final SpriteBatch batch) {

		if (visible) {
			final Matrix4 transform = batch.getTransformMatrix();

			transform.translate(x, y, 0);
			// Rotation and scale are applied unconditionally and undone with reciprocals after
			// drawing.
			transform.rotate(0, 0, 1, rotation);
			transform.scale(scaleX, scaleY, 1);
			batch.setTransformMatrix(transform);

			batch.setColor(r, g, b, alpha);

			// yPos starts at the entity's y and moves down by each line's height, so text grows
			// below y.
			float xPos, yPos = 0;
			for (int i = 0; i < lines.size(); i++) {
				float lineHeight = 0;
				final ArrayList<ArrayList<AVTextureRegion>> line = lines.get(i);

				if (justification == Justification.LEFT) {
					xPos = 0;
				} else if (justification == Justification.RIGHT) {
					// Right gives maxWidth minus line width; centre halves both, with integer
					// division on the width: maxWidth 100 and width 31 give 50 - 15 = 35.
					xPos = (int) (maxWidth - lineWidths.get(i));
				} else {
					xPos = (int) (maxWidth / 2 - lineWidths.get(i) / 2);

				}

				for (int j = 0; j < line.size(); j++) {

					final ArrayList<AVTextureRegion> word = line.get(j);
					float wordHeight = 0;
					// draw measures region heights, while setText measures frame heights.
					for (int k = 0; k < word.size(); k++) {
						if (word.get(k).getRegionHeight() > wordHeight) {
							wordHeight = word.get(k).getRegionHeight();
						}
					}
					if (wordHeight > lineHeight) {
						lineHeight = wordHeight;
					}
					for (int k = 0; k < word.size(); k++) {

						final AVTextureRegion ch = word.get(k);
						batch.draw(ch, xPos, yPos);
						xPos += ch.getRegionWidth() + spacing;
					}
					// Same fixed word gap as the layout in setText.
					xPos += 10;

				}
				yPos -= lineHeight;
			}

			transform.scale(1f / scaleX, 1f / scaleY, 1);
			transform.rotate(0, 0, 1, -rotation);

			transform.translate(-x, -y, 0);
			batch.setColor(1, 1, 1, 1);
			batch.setTransformMatrix(transform);

		}

	}

	/**
	 * Sets the contents of the text object
	 * 
	 * @param contents
	 *            the contents to be loaded
	 */
	@Override
	public void setText(final String contents) {
		// Rebuilds only when the contents differ; contents must not be null.
		if (this.contents == null || !this.contents.equals(contents)) {

			while (children.size() > 0)
				children.remove(0);

			this.contents = contents;
			lines.clear();
			lineWidths.clear();
			height = 0;
			// Consecutive spaces yield empty words, which still take a 10-pixel gap.
			final String[] words = contents.split(" ");

			ArrayList<ArrayList<AVTextureRegion>> line;
			ArrayList<AVTextureRegion> word;

			int xPos = 0;
			line = new ArrayList<ArrayList<AVTextureRegion>>();
			int lineHeight = 0;
			for (int i = 0; i < words.length; i++) {
				word = new ArrayList<AVTextureRegion>();
				int wordWidth = 0;
				int wordHeight = 0;
				for (int j = 0; j < words[i].length(); j++) {
					final char c = words[i].charAt(j);
					final int val = c;
					final AVTextureRegion t = font.getTextureRegion(val);

					if (t == null) {
						// Unknown characters are logged and skipped.
						System.out.println("cannot find " + c + " val = " + val);
					} else {
						word.add(t);
						wordWidth += t.getFrameWidth();
						if (t.getFrameHeight() > wordHeight) {
							wordHeight = (int) t.getFrameHeight();
						}
					}
				}
				// With maxWidth 100 and words of width 40, 40 and 30: xPos becomes 50, then 100,
				// then 100 + 30 exceeds the limit, so lineWidths ends as [100, 30]. A first word
				// wider than maxWidth closes an empty line of width 0.
				if (xPos + wordWidth > maxWidth) {
					lines.add(line);
					lineWidths.add(xPos);
					line = new ArrayList<ArrayList<AVTextureRegion>>();
					line.add(word);
					xPos = wordWidth;
					// Closing a line adds its height; the new line starts with the wrapped word's
					// height.
					height += lineHeight;
					lineHeight = wordHeight;
				} else {
					line.add(word);
					xPos += wordWidth + 10;
					if (wordHeight > lineHeight)
						lineHeight = wordHeight;

				}
			}
			// The open line is always appended, so even empty text gives one line.
			height += lineHeight;
			lineWidths.add(xPos);
			lines.add(line);
		}
	}

	@Override
	public void setTint(final float r, final float g, final float b,
			final float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		// Alpha goes through setAlpha so both setters share one path.
		setAlpha(a);
	}

	public void setSpacing(final float value) {
		spacing = value;
	}

	@Override
	public float getWidth() {
		// Returns the wrap limit, not the widest laid-out line.
		return maxWidth;
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	public void setAlpha(final float alpha) {
		// Only stores the value; no children are updated.
		this.alpha = alpha;
	}

}
