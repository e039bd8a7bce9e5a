package com.sytera.math;

public class Point {

	public double x;
	public double y;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Scales this point by the value and returns it
	 */
	public Point mul(float value) {
		x *= value;
		y *= value;
		return this;
	}

	/**
	 * Makes this point one unit long and returns it
	 */
	public Point normalize() {
		double length = Math.sqrt(x * x + y * y);
		if (length != 0) {
			x /= length;
			y /= length;
		}
		return this;
	}

	public Point copy() {
		return new Point(x, y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
