/*
 * Stand-in for Google Mobile Ads, which no registry serves: only the members the game calls,
 * with no network. See README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner that can be added to and removed from a layout; it shows nothing
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
