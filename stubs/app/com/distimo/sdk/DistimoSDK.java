/*
 * Stand-in for the Distimo app analytics SDK's com.distimo.sdk.DistimoSDK.
 * That SDK is outside code not served by any package registry; this stand-in lets the app run under
 * Robolectric. It sends nothing: it only logs what it is given.
 */
package com.distimo.sdk;

import android.content.Context;
import android.util.Log;

public class DistimoSDK {

    private static final String TAG = DistimoSDK.class.getSimpleName();

    /**
     * Logs the context and SDK key the app starts the SDK with.
     */
    public static void onCreate(Context context, String sdkKey) {
        Log.i(TAG, "onCreate context=" + context.getClass().getSimpleName() + " sdkKey=" + sdkKey);
    }
}
