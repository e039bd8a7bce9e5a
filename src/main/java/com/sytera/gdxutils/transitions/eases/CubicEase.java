/*
 * Eases along a cubic curve, with IN, OUT and INOUT forms.
 */
package com.sytera.gdxutils.transitions.eases;

public class CubicEase extends Ease {

    @Override
    public float getValue(float t) {

        float value;
        switch (type) {

            case IN:

                value = t * t * t;
                break;
            case OUT:
                value = ((t - 1) * (t - 1) * (t - 1) + 1);
                break;
            default:
                // At t 0.75, t becomes 1.5, which is not below 1. t - 2 is -0.5, and 0.5 * (-0.125
                // + 2) gives 0.9375.
                if ((t *= 2) < 1)
                    value = 0.5f * t * t * t;
                else
                    value = 0.5f * ((t -= 2) * t * t + 2);
                break;
        }
        return value;
    }
}
