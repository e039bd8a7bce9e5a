/*
 * Moves time forward and changes nothing, so it acts as a plain wait step.
 */
package com.sytera.gdxutils.transitions;

public class NothingTransition extends Transition {
    @Override
    public void update(float deltaTime) {
        time += deltaTime;
        getPercentage();
    }
}
