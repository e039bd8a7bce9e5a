/*
 * Eases along a base-2 exponential curve, with IN, OUT and INOUT forms.
 */
package com.sytera.gdxutils.transitions.eases;

public class ExpoEase extends Ease {


    @Override
    public float getValue(float t) {
        float value = 0;

        switch (type) {

            case IN:

                // 2^(10 * (0 - 1)) is about 0.001, not 0, so t 0 is special-cased to start exactly
                // at 0.
                value = (t == 0) ? 0 : (float) Math.pow(2, 10 * (t - 1));
                break;
            case OUT:
                if (t == 1)
                    value = 1;
                else
                    value = -(float) Math.pow(2, -10 * t) + 1;
                break;
            default:
                // Both ends pass through unchanged. Otherwise t is doubled to pick a half; for
                // example, t 0.25 becomes 0.5 and gives 0.5 * 2^-5 = 0.015625.
                if (t == 0 || t == 1)
                    value = t;
                else if ((t *= 2) < 1)
                    value = 0.5f * (float) Math.pow(2, 10 * (t - 1));
                else
                    value = 0.5f * (-(float) Math.pow(2, -10 * (t - 1)) + 2);
                break;
        }

        return value;
    }
}
