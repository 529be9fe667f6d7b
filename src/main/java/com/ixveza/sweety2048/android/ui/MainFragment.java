/*
 * Hosts the game screen by inflating the layout, binding its views, adding a MainView that holds
 * the game, and wiring the toolbar menu and the new-game button. Board cells, score, high score
 * and game state are written to default shared preferences on every pause. They are read back at
 * view creation once the save_state flag is set. The game view gets this fragment and calls back
 * into the dialog methods, whose listeners start a new game or open a share chooser.
 */
package com.ixveza.sweety2048.android.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixveza.sweety2048.android.DialogListener;
import com.ixveza.sweety2048.android.R;
import com.ixveza.sweety2048.android.game.MainView;
import com.ixveza.sweety2048.android.game.Tile;
import com.ixveza.sweety2048.android.ui.dialogs.GameOverDialogFragment;
import com.ixveza.sweety2048.android.ui.dialogs.NewGameDialogFragment;
import com.ixveza.sweety2048.android.ui.dialogs.YouWinDialogFragment;
import com.afollestad.materialdialogs.MaterialDialog;

public class MainFragment extends Fragment {

    /**
     * Preference keys for the saved scalars; board cells use their own "x y" keys, built in save
     * and load.
     */
    private static final String SCORE = "score";
    private static final String HIGH_SCORE = "high score temp";
    private static final String GAME_STATE = "game state";

    @BindView(R.id.game_area) public ViewGroup gameArea;
    @BindView(R.id.score) public TextView score;
    @BindView(R.id.best_score) public TextView bestScore;
    @BindView(R.id.toolbar) public Toolbar toolbar;

    private MainView gameView;

    /**
     * Guard flags, cleared when a dialog is added so that repeated callbacks add no second copy;
     * the dialog's share or new-game action sets them back, and for the win dialog a timer does
     * too.
     */
    private boolean openGameOverDialog = true;
    private boolean openYouWinDialog = true;

    /**
     * Main-thread handler created in onCreateView, used only to reset the win-dialog flag after a
     * delay.
     */
    private Handler handler;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    public MainFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, rootView);

        // The game view must exist before load runs, because load writes straight into its game
        // and grid.
        gameView = new MainView(getContext(), this);
        gameArea.addView(gameView);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The flag stays false until save has run once, so a first launch keeps the fresh game
        // MainView built.
        if (settings.getBoolean("save_state", false)) {
            load();
        }

        handler = new Handler(Looper.getMainLooper());

        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("");

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The privacy item shows a web view inside a dialog, and its page loads after the dialog
        // is shown; every item still falls through to the superclass.
        if (item.getItemId() == R.id.privacy) {
            WebView myWebView = new WebView(getActivity());

            MaterialDialog privacyDialog = new MaterialDialog.Builder(getActivity())
                    .customView(myWebView, true)
                    .negativeText("Ok")
                    .build();
            privacyDialog.show();
            myWebView.loadUrl("https://www.game-studio.example/site/privacy");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause lets the board survive the app being stopped; it is read again
        // only when the next view is created.
        save();
    }

    //Loading the current game.
    private void load() {
        // Pending animations are cancelled before the grid is overwritten, so none runs against
        // replaced tiles.
        gameView.game.aGrid.cancelAnimations();

        // Load the grid.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        for (int xx = 0; xx < gameView.game.grid.field.length; xx++) {
            for (int yy = 0; yy < gameView.game.grid.field[0].length; yy++) {
                // Each cell uses the key "x y", e.g. "1 2". A missing key gives -1 and leaves the
                // cell as it is, 0 marks a saved empty cell, and any positive value becomes a new
                // tile at that spot.
                int value = settings.getInt(xx + " " + yy, -1);
                if (value > 0) {
                    gameView.game.grid.field[xx][yy] = new Tile(xx, yy, value);
                } else if (value == 0) {
                    gameView.game.grid.field[xx][yy] = null;
                }
            }
        }
        // Missing keys fall back to the current values, so those fields stay unchanged.
        gameView.game.score = settings.getLong(SCORE, gameView.game.score);
        gameView.game.highScore = settings.getLong(HIGH_SCORE, gameView.game.highScore);
        gameView.game.gameState = settings.getInt(GAME_STATE, gameView.game.gameState);
    }

    //Saving the current situation of the play so that it can be reloaded again.
    private void save() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        Tile[][] field = gameView.game.grid.field;
        for (int xx = 0; xx < field.length; xx++) {
            // The inner bound is taken from the first column, so all columns are assumed to have
            // that length.
            for (int yy = 0; yy < field[0].length; yy++) {
                if (field[xx][yy] != null) {
                    editor.putInt(xx + " " + yy, field[xx][yy].getValue());
                } else {
                    // Empty cells are stored as 0 rather than omitted, so load can tell a saved
                    // empty cell from a key never written.
                    editor.putInt(xx + " " + yy, 0);
                }
            }
        }
        editor.putLong(SCORE, gameView.game.score);
        editor.putLong(HIGH_SCORE, gameView.game.highScore);
        editor.putInt(GAME_STATE, gameView.game.gameState);
        // commit writes synchronously, so the data is stored before onPause returns; the flag lets
        // the next onCreateView load it.
        editor.putBoolean("save_state", true);
        editor.commit();
    }

    public void dialogGameOver(String score, String bestScore) {
        // Only the first call adds a dialog, and the flag returns only when the user shares or
        // starts a new game from it, so calls while it is up do nothing.
        if (openGameOverDialog) {
            Log.d("qwerty", "game over dialog");
            openGameOverDialog = false;
            GameOverDialogFragment dialogFragment = GameOverDialogFragment.newInstance(score, bestScore);
            dialogFragment.setCancelable(false);
            dialogFragment.setListener(new DialogListener() {
                @Override
                public void onShare() {
                    openGameOverDialog = true;
                    // Sharing here uses request code 1001, whose result in onActivityResult starts
                    // a new game.
                    defaultShare(false);
                }

                @Override
                public void onNewGame() {
                    openGameOverDialog = true;
                    gameView.game.newGame();
                }
            });
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved, though it may be lost if that state is later restored.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(dialogFragment, "game_over")
                    .commitAllowingStateLoss();
        }
    }

    public void dialogNewGame() {
        // This method has no guard flag, so each call adds another dialog; only Yes resets the
        // game.
        NewGameDialogFragment dialogFragment = new NewGameDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.setListener(new DialogListener() {
            @Override
            public void onYes() {
                gameView.game.newGame();
            }

            @Override
            public void onNo() {

            }
        });
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(dialogFragment, "new_game")
                .commitAllowingStateLoss();
    }

    public void dialogYouWin() {
        if (openYouWinDialog) {
            openYouWinDialog = false;
            YouWinDialogFragment dialogFragment = new YouWinDialogFragment();
            dialogFragment.setCancelable(false);
            dialogFragment.setListener(new DialogListener() {
                @Override
                public void onShare() {
                    openYouWinDialog = true;
                    defaultShare(true);
                }

                @Override
                public void onContinue() {

                }
            });
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(dialogFragment, "you_win")
                    .commitAllowingStateLoss();
            // The flag comes back after 2000 ms whatever the user does, so calls within 2 seconds
            // add no second dialog, while a later call can add another.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openYouWinDialog = true;
                }
            }, 2000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only 1001, the share started from the game-over dialog, starts a new game on return;
        // 1002 from the win dialog leaves the game running, and the result code is not checked.
        if(requestCode == 1001) {
            gameView.game.newGame();
        }
    }

    @OnClick(R.id.btn_new_game)
    public void onNewGameClick() {
        dialogNewGame();
    }

    /**
     * Builds a plain-text share intent with a fixed image URI stream and the score text; the
     * request code records which dialog started it.
     */
    private void defaultShare(boolean fromYouWin) {
        try {
            final Intent sharingIntent = ShareCompat.IntentBuilder.from(getActivity())
                    .setType("text/plain")
                    .addStream(Uri.parse("https://mockup.io/upload/icons/512_148533923258887a6083751.png"))
                    .setText(createShareText())
                    .getIntent();

            // If no installed activity can handle the intent, nothing happens and no error is
            // shown.
            if (sharingIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                if(fromYouWin) {
                    startActivityForResult(sharingIntent, 1002);
                } else {
                    startActivityForResult(sharingIntent, 1001);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private String createShareText() {
        // The score is read from the on-screen text view, so it matches whatever was last
        // displayed there.
        return "My Score is " + score.getText().toString()
                + "! Want a taste?\n Join me in Sweety 4x4 and find your flavor!";
    }
}
