/*
 * On a fresh start, puts the splash fragment into the content area. It also posts a task on the
 * main looper that replaces the splash with the game fragment 1.5 s later.
 */
package com.ixveza.sweety2048.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.ixveza.sweety2048.android.ui.MainFragment;
import com.ixveza.sweety2048.android.ui.SplashScreenFragment;

/**
 * The launcher: shows the splash screen, then the game.
 */
public class MainActivity extends AppCompatActivity {

    private static final long SPLASH_DELAY = 1500; // Milliseconds

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SplashScreenFragment.newInstance())
                    .commit();
            // The delayed swap uses commitAllowingStateLoss because it may run after the activity
            // saved its state. The isDestroyed check skips it when the activity is already gone.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(android.R.id.content, MainFragment.newInstance())
                                .commitAllowingStateLoss();
                    }
                }
            }, SPLASH_DELAY);
        }
    }
}
