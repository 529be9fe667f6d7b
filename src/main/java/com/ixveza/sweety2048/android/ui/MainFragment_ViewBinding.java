/*
 * Connects a MainFragment to its inflated layout. The constructor looks up the four required views
 * by id, stores them in the fragment's public fields, and routes clicks on the new-game button to
 * onNewGameClick. unbind reverses this by clearing those fields and the listener, and it can
 * succeed only once.
 */
package com.ixveza.sweety2048.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixveza.sweety2048.android.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View btnNewGame;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.gameArea = Utils.findRequiredViewAsType(source, R.id.game_area, "field 'gameArea'", ViewGroup.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.bestScore = Utils.findRequiredViewAsType(source, R.id.best_score, "field 'bestScore'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_new_game, "method 'onNewGameClick'");
    btnNewGame = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap reaches
    // onNewGameClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNewGameClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameArea = null;
    target.score = null;
    target.bestScore = null;
    target.toolbar = null;

    btnNewGame.setOnClickListener(null);
    btnNewGame = null;
  }
}
