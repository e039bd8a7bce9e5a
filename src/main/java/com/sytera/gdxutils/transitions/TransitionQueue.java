/*
 * Plays a list of transitions one after another and passes each update to the current one. When
 * that one finishes, the next is rewound to time 0 and becomes current. After the last one, the
 * queue either goes back to the first or ends. Its own duration, time and ease are not used.
 */
package com.sytera.gdxutils.transitions;

import java.util.ArrayList;

public class TransitionQueue extends Transition {

    private final ArrayList<Transition> transitions;
    private int current;


    /**
     * The list must hold at least one transition, because update reads get(current) with no check.
     * The list object itself is kept and read on every update.
     */
    public TransitionQueue(ArrayList<Transition> queue) {
        looping = false;
        transitions = queue;
        current = 0;
    }

    @Override
    public void update(float deltaTime) {

        //update the current transition
        transitions.get(current).update(deltaTime);

        //did it finish
        if (transitions.get(current).isFinished()) {

            // Time left over from the finished step is not carried into the next one.
            current++;
            if (current >= transitions.size()) {

                //loop back to start
                if (looping) {
                    current = 0;
                    // The first step is rewound only when looping. On the first pass it starts
                    // from whatever time it already holds.
                    transitions.get(current).setTime(0);
                } else {
                    finished = true;
                }

            } else {
                transitions.get(current).setTime(0);
            }
        }
    }
}
