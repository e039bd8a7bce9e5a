/*
 * A single hook with no arguments, registered through AndroidActivityBase.setInAppHandler.
 */
package com.sytera.libgdxparts;

public interface InAppCallback {

    void handleNewPurchases();
}
