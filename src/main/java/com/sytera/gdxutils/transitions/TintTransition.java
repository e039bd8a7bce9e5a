/*
 * Fades a Tintable from one RGBA tint to another. The start and end tints must be set before the
 * first update; any channel left unset stays 0. Each update mixes every channel on its own with
 * the same eased percentage and passes all four values to setTint.
 */
package com.sytera.gdxutils.transitions;

import com.sytera.gdxutils.Tintable;

public class TintTransition extends Transition {

    private float startR;
    private float startG;
    private float startB;
    private float startA;
    private float endR;
    private float endG;
    private float endB;
    private float endA;

    private final Tintable tintable;

    public TintTransition(Tintable tintable) {
        this.tintable = tintable;
    }

    public void setStartTint(float r, float g, float b, float a) {
        startR = r;
        startG = g;
        startB = b;
        startA = a;
    }

    public void setEndTint(float r, float g, float b, float a) {
        endR = r;
        endG = g;
        endB = b;
        endA = a;
    }

    @Override
    public void update(float deltaTime) {
        time += deltaTime;

        float perc = getPercentage();

        // With startR 1, endR 0 and perc 0.25, r is 1 + (0 - 1) * 0.25 = 0.75.
        float r = startR + (endR - startR) * perc;
        float g = startG + (endG - startG) * perc;
        float b = startB + (endB - startB) * perc;
        float a = startA + (endA - startA) * perc;
        tintable.setTint(r, g, b, a);
    }
}
