/*
 * Stand-in for Google Mobile Ads, which no registry serves: only the members the game calls,
 * with no network. See README.md.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
