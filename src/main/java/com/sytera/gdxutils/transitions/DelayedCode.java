/*
 * A callback with no arguments, run by CodeOnEndOfTransition when it finishes.
 */
package com.sytera.gdxutils.transitions;

public interface DelayedCode {

    void codeToRun();
}
