// Stand-in for the Flurry analytics SDK: events go to the Android log while logging is enabled.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static boolean logEnabled;

    public static void init(Context context, String apiKey) {
        if (logEnabled) {
            Log.i(TAG, "Session started");
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void logEvent(String eventName) {
        if (logEnabled) {
            Log.i(TAG, "Event: " + eventName);
        }
    }

    public static void onEndSession(Context context) {
        if (logEnabled) {
            Log.i(TAG, "Session ended");
        }
    }
}
