/*
 * Gives a bouncing curve in four parabolic pieces, ending at 1, and ignores type.
 */
package com.sytera.gdxutils.transitions.eases;

public class BounceEase extends Ease {

    @Override
    public float getValue(float t) {

        //Bounce has no IN or OUT



        float s = 7.5625f;
        double p = 2.75f;
        float l;

        // At t 0.5, t is below 2 / 2.75, so t becomes 0.5 - 1.5 / 2.75, about -0.045. The value is
        // 7.5625 * 0.002 + 0.75, about 0.766.
        if (t < (1 / p)) {
            l = s * t * t;
        } else {
            if (t < (2 / p)) {
                t -= (1.5f / p);
                l = s * t * t + .75f;
            } else {
                if (t < (2.5 / p)) {
                    t -= (2.25 / p);
                    l = s * t * t + .9375f;
                } else {
                    t -= (2.625 / p);
                    l = s * t * t + .984375f;
                }
            }
        }

        return l;
    }
}
