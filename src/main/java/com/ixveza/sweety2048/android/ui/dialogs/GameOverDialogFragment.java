/*
 * Shows the final and best score in a title-less dialog with share and new-game buttons, and
 * passes the chosen action to an optional DialogListener. The scores travel as strings through the
 * fragment arguments built by newInstance. onCreateView reads them back, binds the views through
 * ButterKnife and wires the buttons. The buttons close the dialog through the dialog field that
 * onCreateDialog stores.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixveza.sweety2048.android.DialogListener;
import com.ixveza.sweety2048.android.R;
import com.ixveza.sweety2048.android.utils.SingleClickListener;

public class GameOverDialogFragment extends DialogFragment {

    @BindView(R.id.score)
    TextView txtScore;
    @BindView(R.id.best_score)
    TextView txtBestScore;

    @BindView(R.id.btn_share)
    View btnShare;
    @BindView(R.id.btn_new_game)
    View btnNewGame;

    private String score, bestScore;

    private DialogListener listener;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * The keys "score" and "best_score" must match the ones read in onCreateView; values kept in
     * the arguments Bundle outlive a recreated fragment, unlike plain fields.
     */
    public static GameOverDialogFragment newInstance(String score, String bestScore) {
        GameOverDialogFragment dialog = new GameOverDialogFragment();
        Bundle args = new Bundle();
        args.putString("score", score);
        args.putString("best_score", bestScore);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_game_over, container, false);
        // Fills the four annotated fields, so it must run before any of them is used below.
        ButterKnife.bind(this, view);

        // Reads the strings stored by newInstance, so the fragment expects to be created through
        // it.
        score = getArguments().getString("score");
        bestScore = getArguments().getString("best_score");
        txtScore.setText(score);
        txtBestScore.setText(bestScore);

        // SingleClickListener drops taps that come within its delay of an accepted one. Here the
        // listener is told before the dialog is dismissed.
        btnShare.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (listener != null) listener.onShare();
                dialog.dismiss();
            }
        });

        btnNewGame.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (listener != null) listener.onNewGame();
                dialog.dismiss();
            }
        });

        return view;
    }

    /**
     * Assigned in onCreateDialog; both click handlers dismiss through it, so they rely on that
     * call having run.
     */
    private Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the window do not close it; cancelability as such is left unchanged.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
