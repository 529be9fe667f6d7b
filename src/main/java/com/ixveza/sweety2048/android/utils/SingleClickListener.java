/*
 * Click listener that passes a click on to onSingleClick only when at least CLICKS_DELAY
 * milliseconds have passed since the last accepted click.
 */
package com.ixveza.sweety2048.android.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {

    private static final int CLICKS_DELAY = 600; // Milliseconds

    private long mLastClickTime = 0;

    @Override
    public final void onClick(final View v) {
        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - mLastClickTime;

        // Ignored clicks do not move mLastClickTime. After an accepted click at 1000 ms, clicks at
        // 1400 and 1500 are dropped and one at 1600 passes.
        if (elapsedTime < CLICKS_DELAY) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();
        onSingleClick();
    }

    public abstract void onSingleClick();
}
