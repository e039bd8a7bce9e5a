/*
 * Identity ease: returns its input unchanged, so 0.3 gives 0.3.
 */
package com.sytera.gdxutils.transitions.eases;

public class LinearEase extends Ease {

    @Override
    public float getValue(float perc) {
        return perc;
    }

}
