/*
 * Stand-in for play-services-maps' com.google.android.gms.maps.CameraUpdate.
 * Google Play services is outside code not served by any package registry; this stand-in lets the app
 * run under Robolectric. It keeps the target and zoom level the camera is to move to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    public String toString() {
        return "CameraUpdate{target=" + target + ", zoom=" + zoom + "}";
    }
}
