/*
 * Stand-in for play-services-maps' com.google.android.gms.maps.CameraUpdateFactory.
 * Google Play services is outside code not served by any package registry; this stand-in lets the app
 * run under Robolectric. It makes the stand-in CameraUpdate from what it is given.
 */
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private static final String TAG = CameraUpdateFactory.class.getSimpleName();

    private CameraUpdateFactory() {
    }

    /**
     * A move that centres the camera on latLng at the given zoom level.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        Log.d(TAG, "newLatLngZoom " + latLng + " zoom=" + zoom);
        return new CameraUpdate(latLng, zoom);
    }
}
