/*
 * Binds the two button fields of YouWinDialogFragment to views under the given root, and unbind
 * clears them again. A binding can be unbound only once.
 */
package com.ixveza.sweety2048.android.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixveza.sweety2048.android.R;

/**
 * Binding throws if dialog_you_win lacks either id or holds another view type.
 */
public class YouWinDialogFragment_ViewBinding implements Unbinder {
  private YouWinDialogFragment target;

  @UiThread
  public YouWinDialogFragment_ViewBinding(YouWinDialogFragment target, View source) {
    this.target = target;

    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageButton.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouWinDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so a second unbind reaches the throw above.
    this.target = null;

    target.btnShare = null;
    target.btnContinue = null;
  }
}
