/*
 * Ground polyline point; a nonzero z makes Level curve the segment starting here.
 */
package com.sytera.atv.physics;

import com.sytera.math.Point;

public class LinePoint extends Point {

	public int z;

	public LinePoint(double x, double y, int z) {
		super(x, y);
		this.z = z;
	}
}
