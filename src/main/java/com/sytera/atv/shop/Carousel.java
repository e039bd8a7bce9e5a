/*
 * Lays a fixed array of entities around a ring seen edge-on, where one rotation angle sets each
 * item's horizontal position, vertical offset, scale and draw order. A drag is fed in as setStart,
 * any number of setMove calls, then setEnd; setStart must come first because it records the start
 * point and rotation the others measure from. setEnd either reports a tap on the front item or
 * sets a target angle, which update() then animates toward at 90 degrees per second while no drag
 * is active.
 */
package com.sytera.atv.shop;

import com.sytera.gdxutils.Entity;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Carousel extends Entity {

	private final Entity[] images;

	/**
	 * Ring angle in degrees; settled values are normalised into 0 to 360, but it leaves that range
	 * during drags and animation.
	 */
	private float rotation = 0;

	protected float maxWidth;

	private float distance;

	private boolean touched;
	private float startX, startY, startRotation;

	private float targetRotation;

	private boolean rotating;

	public Carousel(final Entity[] images, final float maxWidth) {
		this.images = images;
		this.maxWidth = maxWidth;
		positionItems();
	}

	private void positionItems() {

		final ArrayList<Point> depths = new ArrayList<Point>();

		for (int i = 0; i < images.length; i++) {
			// Items sit 360/n degrees apart, offset by the current rotation.
			final float angle = 360f / images.length * i + rotation;

			Point p = new Point(0, maxWidth / 2);
			p = AVMathFunctions.rotatePoint(p, new Point(0, 0), -angle);

			// p.y runs from maxWidth/2 at the front to -maxWidth/2 at the back, so the vertical
			// offset goes from 0 to maxWidth/5; with maxWidth 400 the front item sits at 0 and the
			// back one at 80.
			images[i].setPosition((float) p.x,
					(float) (maxWidth / 2 - p.y) / 5);

			// Simplifies to .6 + p.y / maxWidth * .8, giving scale 1.0 at the front and 0.2 at the
			// back.
			final double imageDepth = .6 + (maxWidth - (maxWidth - p.y))
					/ maxWidth * .8;

			images[i].setScale((float) imageDepth, (float) imageDepth);

			depths.add(new Point(i, p.y));
		}

		// draw back to front
		Collections.sort(depths, depthComparer);
		removeAllChildren();

		for (int i = 0; i < depths.size(); i++) {
			addChild(images[(int) depths.get(i).x]);
		}

	}

	public Point getBL() {
		return new Point(x - maxWidth / 2, y - 20);

	}

	public Point getBR() {
		return new Point(x + maxWidth / 2, y - 20);
	}

	public Point getTL() {
		return new Point(x - maxWidth / 2, y + 220);

	}

	public Point getTR() {
		return new Point(x + maxWidth / 2, y + 220);
	}

	/**
	 * Orders points by y, which holds the depth; x carries the item index.
	 */
	private static Comparator<Point> depthComparer = new Comparator<Point>() {
		@Override
		public int compare(final Point p1, final Point p2) {
			if (p1.y < p2.y) {
				return -1;
			}
			return 1;

		}
	};

	public void setStart(final float x, final float y) {
		startX = x;
		startY = y;
		startRotation = rotation;
		touched = true;
	}

	public void setMove(final float x, final float y) {
		// A drag of one maxWidth to the left turns the ring by 90 degrees; with maxWidth 400,
		// dragging 200 left subtracts 45 from the starting rotation.
		distance = (startX - x) / maxWidth * 90f;
		rotation = startRotation - distance;
		positionItems();
	}

	public boolean setEnd(final float x, final float y) {

		touched = false;

		// Movement under 30 units counts as a tap; anything longer snaps to the nearest slot
		// instead.
		if (AVMathFunctions.distanceBetweenPoints(new Point(x, y), new Point(
				startX, startY)) < 30) {

			// Index of the front item: with 4 items, rotation 90 gives (4 - 1) % 4 = 3, and
			// rotation 450 gives -1, which the next check lifts to 3.
			int nearest = (images.length - Math.round(rotation / 360f
					* images.length))
					% images.length;
			if (nearest < 0) {
				nearest += images.length;
			}

			int leftImage = nearest - 1;
			if (leftImage < 0) {
				leftImage = images.length - 1;
			}

			int rightImage = nearest + 1;
			if (rightImage > images.length - 1) {
				rightImage = rightImage - images.length;
			}

			if (images[nearest].contains(x, y)) {
				return true;
			} else if (images[rightImage].contains(x, y)) {
				// Three candidates one turn apart let the ring take the shorter way: with 4 items
				// at rotation 0, tapping item 1 gives 270, 630 and -90, and -90 is chosen.
				final float targ1 = 360 - 360f / images.length * rightImage;
				final float targ2 = 360 - 360f / images.length * rightImage
						+ 360;
				final float targ3 = 360 - 360f / images.length * rightImage
						- 360;
				targetRotation = getClosestAngle(rotation, targ1, targ2, targ3);
				rotating = true;
			} else if (images[leftImage].contains(x, y)) {
				final float targ1 = 360 - 360f / images.length * leftImage;
				final float targ2 = 360 - 360f / images.length * leftImage
						+ 360;
				final float targ3 = 360 - 360f / images.length * leftImage
						- 360;
				targetRotation = getClosestAngle(rotation, targ1, targ2, targ3);
				rotating = true;
			}

		} else {

			rotating = true;

			// Snaps to the nearest multiple of 360/n; with 4 items, rotation 100 rounds to slot 1
			// and targets 90.
			final float nearest = Math.round(rotation / 360f * images.length);

			targetRotation = nearest * (360f / images.length);
		}
		return false;
	}

	/**
	 * Returns the candidate closest to angle; whenever no single candidate is strictly closest it
	 * falls back to targ1.
	 */
	private float getClosestAngle(final float angle, final float targ1,
			final float targ2, final float targ3) {

		final float dif1 = Math.abs(angle - targ1);
		final float dif2 = Math.abs(angle - targ2);
		final float dif3 = Math.abs(angle - targ3);

		if (dif1 < dif2 && dif1 < dif3) {
			return targ1;
		} else if (dif2 < dif1 && dif2 < dif3) {
			return targ2;
		} else if (dif3 < dif1 && dif3 < dif2) {
			return targ3;
		}

		return targ1;
	}

	/**
	 * Same formula as in setEnd, with wrap checks on both sides so the result always lies in 0 to
	 * n-1.
	 */
	public int getNearest() {
		int pos = (images.length - Math.round(rotation / 360f * images.length))
				% images.length;

		if (pos < 0) {
			pos = pos + images.length;
		}

		if (pos >= images.length) {
			pos -= images.length;
		}

		return pos;
	}

	public void update(final float deltaTime) {
		if (touched == false) {
			if (rotating == true) {
				// Each step moves 90 degrees times deltaTime toward the target; an overshoot is
				// clamped, which ends the animation and normalises the angle.
				if (rotation < targetRotation) {
					rotation += 90f * deltaTime;
					if (rotation > targetRotation) {
						rotation = targetRotation;
						rotating = false;
						correctNumbers();
					}
				} else {
					rotation -= 90f * deltaTime;
					if (rotation < targetRotation) {
						rotation = targetRotation;
						rotating = false;
						correctNumbers();
					}
				}
				positionItems();
			}

		}
	}

	/**
	 * Brings rotation into 0 to 360 inclusive; e.g. -90 becomes 270, while 360 itself stays 360.
	 */
	private void correctNumbers() {
		while (rotation > 360f) {
			rotation -= 360f;
		}

		while (rotation < 0f) {
			rotation += 360f;
		}
	}

	/**
	 * Jumps without animation; with 4 items, pos 1 sets 270, which getNearest maps back to 1.
	 */
	public void turnTo(final int pos) {
		final float targ = 360 - 360f / images.length * pos;
		rotation = targ;
		positionItems();
	}
}
