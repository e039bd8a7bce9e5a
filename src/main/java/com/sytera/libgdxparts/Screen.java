package com.sytera.libgdxparts;

import com.sytera.gdxutils.transitions.Transition;

import java.util.ArrayList;

/**
 * A game state that Game updates, presents and disposes. It also owns its running transitions.
 */
public abstract class Screen {
    /**
     * Our game, used to get access to screen width and height and such
     */
    protected Game game;
    /**
     * An ArrayList of transitions
     */
    private final ArrayList<Transition> transitions;

    /**
     * Creates a new Screen
     */
    public Screen(Game game) {
        this.game = game;

        // Starts empty with no capacity and grows on the first add.
        transitions = new ArrayList<>(0);
    }

    /**
     * Updates all the transitions in transitions
     * @param deltaTime the time that's passed since last render in seconds
     */
    public void updateTransitions(float deltaTime){
        // size() is rechecked, so transitions added during an update run in the same pass.
        for(int i = 0; i < transitions.size(); i++){
            transitions.get(i).update(deltaTime);
            if(transitions.get(i).isFinished()) {
                // Stepping i back keeps the shifted next transition from being skipped.
                transitions.remove(i);
                i--;
            }
        }
    }

    /**
     * Add the provided transition to transitions
     */
    public void addTransition(Transition t){
        transitions.add(t);
    }

    /**
     * Remove transition from transitions
     */
    public void removeTransition(Transition t){
        // Removes the first equal entry. It does nothing if t is absent.
        transitions.remove(t);
    }

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract void backPressed();

    public abstract void stop();

}
