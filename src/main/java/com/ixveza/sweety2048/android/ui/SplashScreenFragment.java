/*
 * Shows a static splash layout and has no logic of its own. The factory and the empty public
 * constructor both give a plain instance, and the framework needs that constructor to recreate the
 * fragment.
 */
package com.ixveza.sweety2048.android.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixveza.sweety2048.android.R;

public class SplashScreenFragment extends Fragment {

    public static SplashScreenFragment newInstance() {
        return new SplashScreenFragment();
    }

    public SplashScreenFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash_screen, container, false);
    }
}
