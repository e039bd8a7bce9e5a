/*
 * Moves an entity in a straight line from a start point to an end point, setting its position from
 * the completed fraction of the transition on each update.
 */
package com.sytera.gdxutils.transitions;

import com.sytera.gdxutils.Entity;

public class MoveTransition extends Transition {

    private float startX;
    private float startY;
    private float endX;
    private float endY;


    private Entity mover;

    public MoveTransition(Entity s) {
        mover = s;
    }

    public void setStart(float x, float y) {
        startX = x;
        startY = y;
    }

    public void setEnd(float x, float y) {
        endX = x;
        endY = y;
    }

    @Override
    public void update(float deltaTime) {
        time += deltaTime;

        float perc = getPercentage();

        // Linear interpolation: start (0, 0), end (100, 50) and a fraction of 0.25 give (25,
        // 12.5).
        mover.setPosition(startX + (endX - startX) * perc, startY + (endY - startY) * perc);
    }
}
