/*
 * A callback that takes a string, with the same shape as DelayedCode.
 */
package com.sytera.gdxutils.transitions;

public interface StringDelayedCode {

    void codeToRun(String text);
}
