/*
 * Base type for timed animations. Subclasses add deltaTime to time in update, then call
 * getPercentage to get a 0 to 1 progress through the chosen ease, which is linear by default. A
 * run ends through getPercentage or stop. setTime rewinds a run and clears finished, and
 * TransitionQueue uses it to restart steps.
 */
package com.sytera.gdxutils.transitions;

import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.transitions.eases.Ease;
import com.sytera.gdxutils.transitions.eases.LinearEase;

public abstract class Transition extends Entity {


    protected float duration;
    protected boolean looping = false;
    protected boolean finished = false;
    protected float time = 0;
    protected Ease ease = new LinearEase();


    public void setEase(Ease ease){
        this.ease = ease;
    }

    public void setDuration(float seconds) {
        duration = seconds;
    }

    public void setLooping(boolean loop) {
        looping = loop;
    }

    public boolean isFinished() {
        return finished;
    }


    public void stop() {
        finished = true;
    }

    public abstract void update(float deltaTime);

    /**
     * Non-looping runs go from 0 to 1 and then stay at 1. Looping runs go back and forth and never
     * set finished.
     */
    protected float getPercentage() {

        float perc;

        if (looping) {
            // For duration 2 and time 5, run is 2 and delta is 1; the run is even, so perc is 0.5
            // and rising. At time 3 the run is odd, so perc is (2 - 1) / 2 = 0.5 and falling.
            int run = (int) (time / duration);
            float delta = time - run * duration;
            if ((int) (time / duration) % 2 == 0) {
                perc = delta / duration;
            } else {
                perc = (duration - delta) / duration;
            }
        } else {
            // Time equal to duration gives 1 without setting finished yet; only the next update
            // past it ends the run.
            if (time > duration) {
                finished = true;
                perc = 1;
            } else {

                perc = time / duration;
            }
        }

        //use the ease which default is linear but can be changed
        return ease.getValue(perc);
    }

    /**
     * Also clears finished, so a done transition can be played again.
     */
    public void setTime(float d) {
        time = d;
        finished = false;
    }
}
