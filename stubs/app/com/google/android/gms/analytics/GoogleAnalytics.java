/*
 * Stand-in for play-services-analytics' com.google.android.gms.analytics.GoogleAnalytics.
 * Google Play services is outside code not served by any package registry; this stand-in lets the app
 * run under Robolectric. It hands out Trackers that record and log their hits; nothing goes over the network.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static final String TAG = GoogleAnalytics.class.getSimpleName();

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /**
     * One instance per process, bound to the application context of the first caller.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            Log.d(TAG, "getInstance context=" + context.getClass().getSimpleName());
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Makes a new tracker for the tracker configuration in the given xml resource.
     */
    public Tracker newTracker(int configResId) {
        // Never reads the resource: the library loads the tracker's settings from this xml, while
        // here the id only labels the log.
        Log.d(TAG, "newTracker configResId=0x" + Integer.toHexString(configResId));
        return new Tracker(configResId);
    }
}
