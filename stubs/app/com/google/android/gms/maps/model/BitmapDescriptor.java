/*
 * Stand-in for play-services-maps' com.google.android.gms.maps.model.BitmapDescriptor.
 * Google Play services is outside code not served by any package registry; this stand-in lets the app
 * run under Robolectric. It keeps the drawable resource id of the marker image.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resourceId=0x" + Integer.toHexString(resourceId) + "}";
    }
}
