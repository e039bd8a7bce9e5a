/*
 * Eases along a quarter circle, with IN, OUT and INOUT forms.
 */
package com.sytera.gdxutils.transitions.eases;

public class CircEase extends Ease {
    @Override
    public float getValue(float t) {

        float value;
        switch (type) {

            case IN:

                value = (float) -(Math.sqrt(1 - t * t) - 1);
                break;
            case OUT:
                value = (float) (Math.sqrt(1 - (t - 1) * (t - 1)));
                break;
            default:
                // INOUT at t 0.25 doubles t to 0.5 and returns -0.5 * (sqrt(0.75) - 1), about
                // 0.067.
                if ((t *= 2) < 1)
                    value = -0.5f * (float) ((Math.sqrt(1 - t * t) - 1));
                else
                    value = 0.5f * ((float) (Math.sqrt(1 - (t -= 2) * t) + 1));
                break;
        }
        return value;
    }
}
