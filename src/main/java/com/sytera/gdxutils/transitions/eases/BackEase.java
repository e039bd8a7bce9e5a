/*
 * Eases with a small pull back past the start and/or end, using a fixed overshoot s of 1.1.
 */
package com.sytera.gdxutils.transitions.eases;

public class BackEase extends Ease {

    @Override
    public float getValue(float t) {

        // For IN at t 0.5, the value is 0.25 * (2.1 * 0.5 - 1.1) = -0.0125, just below zero.
        float s = 1.1f;

        float value;
        switch (type) {

            case IN:

                value = t * t * ((s + 1) * t - s);
                break;
            case OUT:
                value = (t - 1) * (t - 1) * ((s + 1) * (t - 1) + s) + 1;
                break;
            default:
                // INOUT doubles t to pick a half and scales s by 1.525 in place, giving 1.6775 for
                // the formula.
                if ((t *= 2) < 1)
                    value = 0.5f * (t * t * (((s *= (1.525f)) + 1) * t - s));
                else
                    value = 0.5f * ((t -= 2) * t * (((s *= (1.525f)) + 1) * t + s) + 2);
                break;
        }
        return value;
    }
}
