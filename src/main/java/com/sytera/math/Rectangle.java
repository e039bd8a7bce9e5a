/*
 * Immutable axis-aligned rectangle with an overlap test.
 */
package com.sytera.math;

public class Rectangle {

	private final float x;
	private final float y;
	private final float width;
	private final float height;

	public Rectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public boolean overlaps(Rectangle r) {
		// The comparisons are strict, so rectangles that only touch do not overlap: (0,0,10,10)
		// and (10,0,5,5) fail at 10 > 10.
		return x < r.x + r.width && x + width > r.x && y < r.y + r.height && y + height > r.y;
	}
}
