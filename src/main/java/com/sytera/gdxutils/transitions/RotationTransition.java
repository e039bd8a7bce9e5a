/*
 * Sets an entity's rotation each update, going from a start angle to an end angle along the eased
 * percentage.
 */
package com.sytera.gdxutils.transitions;

import com.sytera.gdxutils.Entity;

public class RotationTransition extends Transition {

    private float start;
    private float end;


    private Entity mover;

    public RotationTransition(Entity s) {
        mover = s;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    @Override
    public void update(float deltaTime) {
        time += deltaTime;

        float perc = getPercentage();

        // With start 0, end 90 and an eased value of 0.5, the rotation becomes 45. Eases that
        // overshoot can go past end.
        mover.setRotation(start + (end - start) * perc);
    }
}
