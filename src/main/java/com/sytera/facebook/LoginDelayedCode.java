/*
 * Code to run after a login, with a start time that defaults to zero.
 */
package com.sytera.facebook;

public abstract class LoginDelayedCode {

    public long startTime = 0;

    public abstract void codeToRun();
}
