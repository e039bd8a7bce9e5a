/*
 * Eases with a damped sine wave that swings past the end values, with IN, OUT and INOUT forms.
 * Each form returns exact 0 and 1 at the ends and otherwise works out an amplitude a, period p and
 * phase shift s before applying the wave.
 */
package com.sytera.gdxutils.transitions.eases;

public class ElasticEase extends Ease {

    private static final float PI = 3.1415927f;

    @Override
    public float getValue(float t) {

        // Both flags are false and both parameters are 0 in every call, so every branch below
        // takes the default period and sets amplitude to 1.
        boolean hasAmplitude = false, hasPeriod = false;
        float paramAmplitude = 0, paramPeriod = 0;

        float a, p, s, value;
        switch (type) {

            case IN:

                a = paramAmplitude;
                p = paramPeriod;
                // The ends are returned directly, so the curve meets 0 and 1 exactly there.
                if (t == 0)
                    value = 0;
                else if (t == 1)
                    value = 1;
                else {

                    // default
                    if (!hasPeriod)
                        p = .3f;

                    // default
                    if (!hasAmplitude || a < 1) {
                        // With a 1 and p 0.3, s is 0.075, a quarter period, so the sine starts at
                        // its peak phase.
                        a = 1;
                        s = p / 4f;
                    } else {
                        s = p / (2f * PI) * (float) Math.asin(1f / a);
                    }

                    // t is moved to t - 1 before the power, so the wave grows from near zero
                    // toward full size at the end.
                    value = -(a * (float) Math.pow(2, 10f * (t -= 1)) * (float) Math
                            .sin((t - s) * (2f * PI) / p));
                }
                break;
            case OUT:
                a = paramAmplitude;
                p = paramPeriod;
                if (t == 0)
                    value = 0f;
                else if (t == 1)
                    value = 1f;
                else {

                    // default
                    if (!hasPeriod)
                        p = .3f;

                    // default
                    if (!hasAmplitude || a < 1) {
                        a = 1;
                        s = p / 4f;
                    } else {
                        s = p / (2f * PI) * (float) Math.asin(1f / a);
                    }
                    // At t 0.5, the power is 2^-5 = 0.03125 and the sine angle is 0.425 * 2π /
                    // 0.3, which has sine 0.5. The value is 1.015625, just past 1.
                    value = (a * (float) Math.pow(2, -10f * t) * (float) Math.sin((t - s) * (2f * PI) / p)
                            + 1f);
                }
                break;
            default:
                a = paramAmplitude;
                p = paramPeriod;
                // t is doubled here, so the check for 2 catches an input of 1.
                if (t == 0)
                    value = 0;
                else if ((t *= 2) == 2)
                    value = 1;
                else {

                    // default
                    if (!hasPeriod)
                        p = (0.3f * 1.5f);

                    // default
                    if (!hasAmplitude || a < 1) {
                        a = 1;
                        s = p / 4f;
                    } else {
                        s = p / (2f * PI) * (float) Math.asin(1f / a);
                    }

                    // The first half uses the IN form scaled by 0.5. The second half uses the OUT
                    // form scaled by 0.5 and lifted by 0.5 to end at 1.
                    if (t < 1)
                        value = -0.5f
                                * (a * (float) Math.pow(2, 10f * (t -= 1)) * (float) Math
                                .sin((t - s) * (2f * PI) / p));
                    else
                        value = a * (float) Math.pow(2, -10f * (t -= 1))
                                * (float) Math.sin((t - s) * (2f * PI) / p)
                                * 0.5f + 1;
                }
                break;
        }
        return value;
    }
}
