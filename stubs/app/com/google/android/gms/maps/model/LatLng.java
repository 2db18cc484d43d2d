/*
 * Stand-in for play-services-maps' com.google.android.gms.maps.model.LatLng.
 * Google Play services is outside code not served by any package registry; this stand-in lets the app
 * run under Robolectric. It holds a point in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Keeps the degrees as given, where the library clamps latitude to -90..90 and wraps longitude
     * into -180..180.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
