/*
 * Timber tree that sends info messages to the Crashlytics log and errors to Crashlytics as
 * non-fatal exceptions. Other levels end in the empty log method and are dropped.
 */
package com.ixveza.sweety2048.android.utils;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {

    @Override
    public void i(String message, Object... args) {
        Crashlytics.log(String.format(message, args));
    }

    @Override
    public void i(Throwable t, String message, Object... args) {
        i(message, args);
    }

    @Override
    public void e(String message, Object... args) {
        // Without a throwable, the formatted message is wrapped in a new Exception so it can be
        // reported as one.
        Crashlytics.logException(new Exception(String.format(message, args)));
    }

    @Override
    public void e(Throwable t, String message, Object... args) {
        // Only t is reported; the message is not sent.
        Crashlytics.logException(t);
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {

    }
}
