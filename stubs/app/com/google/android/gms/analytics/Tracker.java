/*
 * Stand-in for play-services-analytics' com.google.android.gms.analytics.Tracker.
 * Google Play services is outside code not served by any package registry; this stand-in lets the app
 * run under Robolectric. It keeps the screen name it is given and records and logs every hit it is sent;
 * nothing goes over the network.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = Tracker.class.getSimpleName();

    /** Hit parameter that carries the screen name. */
    private static final String SCREEN_NAME = "&cd";

    private final int configResId;
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    /**
     * Sets the screen name that every following hit carries.
     */
    public void setScreenName(String screenName) {
        Log.d(TAG, "setScreenName " + screenName);
        this.screenName = screenName;
    }

    /**
     * Records the hit's parameters together with the current screen name.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>();
        if (screenName != null) {
            hit.put(SCREEN_NAME, screenName);
        }
        hit.putAll(params);
        hits.add(hit);
        Log.i(TAG, "send tracker=0x" + Integer.toHexString(configResId) + " hit=" + hit);
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * The hits sent so far, oldest first.
     */
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
