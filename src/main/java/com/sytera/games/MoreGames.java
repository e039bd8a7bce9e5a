/*
 * Store package ids for related games, plus helpers that open a market details page for a given id
 * through an ACTION_VIEW intent.
 */
package com.sytera.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MoreGames {
    public static final String ANGRY_GRAN = "com.sytera.angrygran";
    public static final String CLOWNING_AROUND = "com.sytera.clowningaround";
    public static final String CLOWNING_AROUND_FREE = "com.sytera.clowningaroundfree";
    public static final String CLOWNING_AROUND_WALLPAPER = "com.sytera.clowningaroundwallpaper";
    public static final String BIKEMANIA = "com.sytera.bikemania";
    public static final String BIKEMANIA_FREE = "com.sytera.bikemaniafree";
    public static final String TOP_TRUCK = "com.sytera.toptruck";
    public static final String TOP_TRUCK_FREE = "com.sytera.toptruckfree";
    public static final String WARZONE_GETAWAY = "com.sytera.warzonegetaway";
    public static final String SHERWOOD_SHOOTER = "com.sytera.sherwoodshooter";

    /**
     * An Activity argument resolves here, as the more specific overload, so no new-task flag is
     * added.
     */
    public static void openStore(Activity activity, String game) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + game));
        // Throws ActivityNotFoundException if no installed app handles the market scheme.
        activity.startActivity(myIntent);
    }


    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that is
     * not an Activity.
     */
    public static void openStore(Context context, String game) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + game));
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }
}
