/*
 * A plain stand-in for the Crashlytics crash-reporting service, which no registry here serves:
 * what the app would report is written to android.util.Log under the tag "Crashlytics".
 */
package com.crashlytics.android;

import android.util.Log;

/**
 * Uploads nothing, unlike Crashlytics, which reports logs and non-fatals.
 */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
