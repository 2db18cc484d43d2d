/*
 * Stand-in for play-services-maps' com.google.android.gms.maps.model.BitmapDescriptorFactory.
 * Google Play services is outside code not served by any package registry; this stand-in lets the app
 * run under Robolectric. It makes the stand-in BitmapDescriptor from what it is given.
 */
package com.google.android.gms.maps.model;

import android.util.Log;

public final class BitmapDescriptorFactory {

    private static final String TAG = BitmapDescriptorFactory.class.getSimpleName();

    private BitmapDescriptorFactory() {
    }

    /**
     * A marker image from the drawable with the given resource id.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        Log.d(TAG, "fromResource 0x" + Integer.toHexString(resourceId));
        return new BitmapDescriptor(resourceId);
    }
}
