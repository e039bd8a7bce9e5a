/*
 * Immutable circle of a center and a radius; the mutable center Point is stored as passed, not
 * copied.
 */
package com.sytera.math;

public class Circle {

	private final Point center;
	private final double radius;

	public Circle(Point center, double radius) {
		this.center = center;
		this.radius = radius;
	}

	public Point getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}
}
