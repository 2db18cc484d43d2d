/*
 * Stand-in for the BugSense crash reporting SDK's com.bugsense.trace.BugSenseHandler.
 * That SDK is outside code not served by any package registry; this stand-in lets the app run under
 * Robolectric. It sends nothing: it only logs the session start it is given.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {

    private static final String TAG = BugSenseHandler.class.getSimpleName();

    /**
     * Logs the context and API key the app starts its crash reporting session with.
     */
    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "initAndStartSession context=" + context.getClass().getSimpleName() + " apiKey=" + apiKey);
    }
}
