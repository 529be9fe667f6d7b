/*
 * Plants a CrashlyticsTree in Timber at process start, before any activity runs, so later Timber
 * calls pass through it.
 */
package com.ixveza.sweety2048.android;

import android.app.Application;

import com.ixveza.sweety2048.android.utils.CrashlyticsTree;

import timber.log.Timber;

public class SweetyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new CrashlyticsTree());
    }
}
