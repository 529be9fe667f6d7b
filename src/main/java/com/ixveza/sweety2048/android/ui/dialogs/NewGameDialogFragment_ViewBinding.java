/*
 * Does the ButterKnife view lookups for NewGameDialogFragment. It fills the yes and no button
 * fields from the inflated layout, and unbind sets them back to null.
 */
package com.ixveza.sweety2048.android.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixveza.sweety2048.android.R;

public class NewGameDialogFragment_ViewBinding implements Unbinder {
  private NewGameDialogFragment target;

  @UiThread
  public NewGameDialogFragment_ViewBinding(NewGameDialogFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no view with this id.
    target.btnYes = Utils.findRequiredView(source, R.id.btn_yes, "field 'btnYes'");
    target.btnNo = Utils.findRequiredView(source, R.id.btn_no, "field 'btnNo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGameDialogFragment target = this.target;
    // A second unbind call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnYes = null;
    target.btnNo = null;
  }
}
