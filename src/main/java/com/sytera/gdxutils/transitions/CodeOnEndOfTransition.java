/*
 * Runs a callback once when its timed run reaches the end, or after stop is called, and changes no
 * entity along the way.
 */
package com.sytera.gdxutils.transitions;

public class CodeOnEndOfTransition extends Transition {

    private boolean calledCode = false;
    private DelayedCode code;

    public CodeOnEndOfTransition(DelayedCode code) {
        this.code = code;
    }

    @Override
    public void update(float deltaTime) {
        time += deltaTime;
        // The result is unused. The call only sets finished once time passes duration.
        getPercentage();

        if (finished && !calledCode) {
            // The flag is set before the call, so later updates never run the code again.
            calledCode = true;
            code.codeToRun();
        }
    }

    @Override
    public void stop() {
        finished = true;
    }
}
