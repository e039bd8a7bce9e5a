/*
 * Stand-in for Google Mobile Ads, which no registry serves: only the members the game calls,
 * with no network. See README.md.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
