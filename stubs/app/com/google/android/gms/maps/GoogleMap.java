/*
 * Stand-in for play-services-maps' com.google.android.gms.maps.GoogleMap.
 * Google Play services is outside code not served by any package registry; this stand-in lets the app
 * run under Robolectric. It draws nothing: it keeps and logs what the screens hand to it, and its getters
 * let tests see that.
 */
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private static final String TAG = GoogleMap.class.getSimpleName();

    private boolean myLocationEnabled;
    private CameraUpdate cameraUpdate;
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();

    GoogleMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        Log.d(TAG, "setMyLocationEnabled " + enabled);
        myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        Log.d(TAG, "moveCamera " + update);
        cameraUpdate = update;
    }

    /**
     * Returns nothing, where the library's addMarker returns a Marker (and addPolyline a Polyline)
     * that can be changed later.
     */
    public void addMarker(MarkerOptions options) {
        Log.d(TAG, "addMarker " + options);
        markers.add(options);
    }

    public void addPolyline(PolylineOptions options) {
        Log.d(TAG, "addPolyline " + options);
        polylines.add(options);
    }

    /**
     * Removes every marker and polyline; the camera and the my-location setting stay.
     */
    public void clear() {
        Log.d(TAG, "clear " + markers.size() + " markers, " + polylines.size() + " polylines");
        markers.clear();
        polylines.clear();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * The last camera move, or null before the first.
     */
    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }

    /**
     * The markers on the map, in the order they were added.
     */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    /**
     * The polylines on the map, in the order they were added.
     */
    public List<PolylineOptions> getPolylines() {
        return polylines;
    }
}
