/*
 * Stand-in for play-services-maps' com.google.android.gms.maps.model.PolylineOptions.
 * Google Play services is outside code not served by any package registry; this stand-in lets the app
 * run under Robolectric. It keeps the points it is given, in order, across chained add calls.
 */
package com.google.android.gms.maps.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {

    private static final String TAG = PolylineOptions.class.getSimpleName();

    private final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions() {
    }

    /**
     * Appends the points to the end of the line.
     */
    public PolylineOptions add(LatLng... points) {
        Log.d(TAG, "add " + Arrays.toString(points));
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public String toString() {
        return "PolylineOptions{points=" + points + "}";
    }
}
