/*
 * Does the ButterKnife view lookups for GameOverDialogFragment. The constructor, reached through
 * ButterKnife.bind, copies four views from the inflated layout into the fragment's fields, and
 * unbind clears them again.
 */
package com.ixveza.sweety2048.android.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixveza.sweety2048.android.R;

public class GameOverDialogFragment_ViewBinding implements Unbinder {
  private GameOverDialogFragment target;

  @UiThread
  public GameOverDialogFragment_ViewBinding(GameOverDialogFragment target, View source) {
    this.target = target;

    // The required lookups throw an exception naming the field when an id is absent from the
    // layout or has the wrong type.
    target.txtScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'txtScore'", TextView.class);
    target.txtBestScore = Utils.findRequiredViewAsType(source, R.id.best_score, "field 'txtBestScore'", TextView.class);
    target.btnShare = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnNewGame = Utils.findRequiredView(source, R.id.btn_new_game, "field 'btnNewGame'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GameOverDialogFragment target = this.target;
    // A second unbind call throws; clearing target first makes that check hold for every later
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtScore = null;
    target.txtBestScore = null;
    target.btnShare = null;
    target.btnNewGame = null;
  }
}
