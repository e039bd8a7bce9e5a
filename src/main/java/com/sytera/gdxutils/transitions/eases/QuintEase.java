/*
 * Quintic ease selected by the inherited type field. IN is t to the fifth power, OUT is (t - 1)^5
 * + 1, and any other type halves the range and joins both. The odd power keeps the sign of the
 * shifted value, so no extra negation is needed.
 */
package com.sytera.gdxutils.transitions.eases;

public class QuintEase extends Ease {

    @Override
    public float getValue(float t) {
        float temp = 0;
        switch (type) {
            case IN:
                temp = t * t * t * t * t;
                break;
            case OUT:
                temp = t - 1;
                temp = (temp * temp * temp * temp * temp + 1);
                break;
            default:
                temp = t * 2;
                if (temp < 1) {
                    temp = 0.5f * temp * temp * temp * temp * temp;
                } else {
                    // At t = 0.75, temp becomes -0.5, and its fifth power is -0.03125, so 0.5 *
                    // (-0.03125 + 2) = 0.984375, close to the end value 1.
                    temp = temp - 2;
                    temp = 0.5f * (temp * temp * temp * temp * temp + 2);
                }
                break;
        }
        return temp;
    }
}
