/*
 * Stand-in for play-services-analytics' com.google.android.gms.analytics.HitBuilders.
 * Google Play services is outside code not served by any package registry; this stand-in lets the app
 * run under Robolectric. It builds the parameter map of a screen view hit for the stand-in Tracker.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    private static final String TAG = HitBuilders.class.getSimpleName();

    /** Hit parameter that carries the hit type. */
    private static final String HIT_TYPE = "&t";

    /**
     * Builds a screen view hit; the screen name comes from the Tracker it is sent with.
     */
    public static class AppViewBuilder {

        public Map<String, String> build() {
            Map<String, String> params = new HashMap<String, String>();
            params.put(HIT_TYPE, "screenview");
            Log.d(TAG, "AppViewBuilder.build " + params);
            return params;
        }
    }
}
