/*
 * Asks in a title-less dialog whether to start a new game and passes the yes or no answer to an
 * optional DialogListener. onCreateView binds the two buttons through ButterKnife and attaches
 * SingleClickListener handlers. Each handler closes the dialog through the dialog field stored by
 * onCreateDialog and then notifies the listener.
 */
package com.ixveza.sweety2048.android.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixveza.sweety2048.android.DialogListener;
import com.ixveza.sweety2048.android.R;
import com.ixveza.sweety2048.android.utils.SingleClickListener;

public class NewGameDialogFragment extends DialogFragment {

    @BindView(R.id.btn_yes)
    View btnYes;
    @BindView(R.id.btn_no)
    View btnNo;

    private DialogListener listener;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the MyDialog theme with no title; the style has to be set here, before the
        // dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_game, container, false);
        ButterKnife.bind(this, view);
        btnYes.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // Dismissing first means the listener runs after this dialog has been asked to
                // close.
                dialog.dismiss();
                if (listener != null) listener.onYes();
            }
        });
        btnNo.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                dialog.dismiss();
                if (listener != null) listener.onNo();
            }
        });
        return view;
    }

    /**
     * Assigned in onCreateDialog and read by both click handlers.
     */
    private Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the window leave the dialog open, so the answer comes from the buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
