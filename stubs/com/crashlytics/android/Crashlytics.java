// Stand-in for Crashlytics (the service is not here): each call is written to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        // Unlike Crashlytics, nothing is kept for crash reports.
        Log.i(TAG, "log " + msg);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "setUserIdentifier " + identifier);
    }
}
