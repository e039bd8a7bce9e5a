/*
 * A single hook with no arguments, registered through GetJarInterface.setCallback.
 */
package com.sytera.getjar;

public interface GetJarCallback {
    public void handleCallback();
}
