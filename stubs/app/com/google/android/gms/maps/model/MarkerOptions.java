/*
 * Stand-in for play-services-maps' com.google.android.gms.maps.model.MarkerOptions.
 * Google Play services is outside code not served by any package registry; this stand-in lets the app
 * run under Robolectric. It keeps the position and icon it is given.
 */
package com.google.android.gms.maps.model;

import android.util.Log;

public final class MarkerOptions {

    private static final String TAG = MarkerOptions.class.getSimpleName();

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        Log.d(TAG, "position " + position);
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        Log.d(TAG, "icon " + icon);
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "MarkerOptions{position=" + position + ", icon=" + icon + "}";
    }
}
