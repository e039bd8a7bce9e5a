/*
 * Quadratic ease that picks its curve from the inherited type field. IN squares the input, OUT
 * mirrors that curve, and any other type joins a half-speed IN and OUT. At t = 0.5, IN gives 0.25
 * and OUT gives 0.75.
 */
package com.sytera.gdxutils.transitions.eases;

public class QuadEase extends Ease {

    @Override
    public float getValue(float t) {
        float temp = 0;
        switch (type) {
            case IN:
                temp = t * t;
                break;
            case OUT:
                temp = -t * (t - 2);
                break;
            default:
                // Doubling t splits the range at 0.5, and each half is scaled by 0.5; at t = 0.5
                // the else branch gives temp 0, so the result is -0.5 * (0 - 1) = 0.5.
                temp = t * 2;
                if (temp < 1) {
                    temp = 0.5f * temp * temp;
                } else {
                    temp = temp - 1;
                    temp = -0.5f * (temp * (temp - 2) - 1);
                }
                break;
        }
        return temp;

    }

}
