/*
 * Sine ease whose IN, OUT and other cases are chosen by the inherited type field, each using a
 * quarter or half cosine/sine wave over t.
 */
package com.sytera.gdxutils.transitions.eases;

public class SineEase extends Ease {
	private static final float PI = 3.1415926536f;

	@Override
	public float getValue(float t) {
		float temp = 0;
		switch (type) {
			case IN:
				temp = (float) -Math.cos(t * (PI / 2)) + 1;
				break;
			case OUT:
				temp = (float) Math.sin(t * (PI / 2));
				break;
			default:
				// Half a cosine period over t; at t = 0.5 the cosine is 0, giving -0.5 * (0 - 1) =
				// 0.5.
				temp = -0.5f * ((float) Math.cos(PI * t) - 1);
				break;
		}
		return temp;
	}
}
