/*
 * Shows the win dialog with share and continue buttons and forwards each choice to an optional
 * DialogListener. It sets a title-less custom theme in onCreate and binds the two buttons with
 * ButterKnife in onCreateView. Each button dismisses the dialog through the field that
 * onCreateDialog fills, then notifies the listener.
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
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixveza.sweety2048.android.DialogListener;
import com.ixveza.sweety2048.android.R;
import com.ixveza.sweety2048.android.utils.SingleClickListener;

public class YouWinDialogFragment extends DialogFragment {

    @BindView(R.id.btn_share)
    ImageButton btnShare;

    @BindView(R.id.btn_continue)
    Button btnContinue;

    private DialogListener listener;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_you_win, container, false);
        ButterKnife.bind(this, view);
        // Being a SingleClickListener, a quick burst of taps reaches onShare or onContinue only
        // for the taps it accepts.
        btnShare.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                dialog.dismiss();
                if (listener != null) listener.onShare();
            }
        });
        btnContinue.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                dialog.dismiss();
                if (listener != null) listener.onContinue();
            }
        });

        return view;
    }

    /**
     * Kept from onCreateDialog so the click handlers can dismiss the dialog.
     */
    private Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the window do not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
