/*
 * Drives the whole app under Robolectric with the main looper paused. Tests advance time with idle
 * to let posted tasks, fragment transactions and dialog delays run. The helpers start the activity
 * past the splash delay, fetch the board view and its game, lay out a board by hand and read it
 * back as text, and swipe or tap dialog buttons; MainGameTest reuses them. Tests set board, score
 * or state directly on the game, act through views, menus or game.move, and check game fields and
 * the texts the fragment shows.
 */
package com.ixveza.sweety2048.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixveza.sweety2048.android.game.MainGame;
import com.ixveza.sweety2048.android.game.MainView;
import com.ixveza.sweety2048.android.game.Tile;
import com.ixveza.sweety2048.android.ui.MainFragment;
import com.ixveza.sweety2048.android.ui.SplashScreenFragment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

/**
 * Runs the app from its start. The first test writes the game screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    /** Waits out the splash screen and returns the game screen's fragment. */
    static MainFragment showGame(ActivityController<MainActivity> controller) {
        // 2000 ms passes the 1500 ms splash delay, and idling also runs the replace transaction
        // that the delayed task commits.
        idle(2000);
        return (MainFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    public static MainFragment startApp() {
        // setup() takes the activity through create, start, resume and visible.
        return showGame(Robolectric.buildActivity(MainActivity.class).setup());
    }

    public static MainView board(MainFragment fragment) {
        // The test expects MainView to be the first child of the fragment's game area.
        return (MainView) fragment.gameArea.getChildAt(0);
    }

    public static void idle(long millis) {
        // Runs every task due within millis on the paused main looper and advances the uptime
        // clock, which MainView also reads for frame timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static int tileCount(MainGame game) {
        return (int) Arrays.stream(game.grid.field).flatMap(Arrays::stream).filter(Objects::nonNull).count();
    }

    /** Empties the board, then puts the tiles given as x, y, value triples. */
    public static void setBoard(MainGame game, int... tiles) {
        // Writes straight into the field array, so no animation starts, no refresh shows the
        // change, and score and state are left as they were.
        Arrays.stream(game.grid.field).forEach(column -> Arrays.fill(column, null));
        for (int i = 0; i < tiles.length; i += 3) {
            game.grid.field[tiles[i]][tiles[i + 1]] = new Tile(tiles[i], tiles[i + 1], tiles[i + 2]);
        }
    }

    static DialogFragment dialog(MainFragment fragment, String tag) {
        // Runs pending transactions first, since showing or dismissing a dialog fragment is
        // committed later. A null result means no dialog with that tag is attached.
        idle(0);
        return (DialogFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void click(DialogFragment dialog, int id) {
        // performClick calls the button's listener without touch events; the idle afterwards lets
        // a dismiss take effect.
        dialog.getView().findViewById(id).performClick();
        idle(0);
    }

    /** The cells' values, column by column, 0 for an empty cell. */
    static String cells(MainGame game) {
        // Follows field[x][y]: all of column 0 from the top, then column 1, so cell (0, 0) comes
        // first.
        return Arrays.stream(game.grid.field).flatMap(Arrays::stream)
                .map(tile -> tile == null ? "0" : String.valueOf(tile.getValue())).collect(Collectors.joining(" "));
    }

    private static void swipe(MainView view, float dx, float dy) {
        // Down at (100, 100), then up 10 ms later at an offset of dx, dy; onTouchEvent only
        // compares these two points.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void showsSplashThenGameScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Right after setup the splash fragment fills the content area.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof SplashScreenFragment);

        MainFragment fragment = showGame(controller);
        assertNotNull(controller.get().getSupportActionBar());
        assertEquals("0", fragment.score.getText().toString());
        assertEquals("0", fragment.bestScore.getText().toString());
        assertEquals(2, tileCount(board(fragment).game));
        // A laid-out board shows the game screen was measured before the picture is taken.
        assertTrue(board(fragment).getHeight() > 0);

        // Draws the window's decor view into a bitmap of its size and saves it as PNG;
        // FileOutputStream throws if the target directory is absent.
        View screen = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void swipeMovesTilesAndShowsScore() {
        MainFragment fragment = startApp();
        MainView view = board(fragment);
        // Tiles of 2 at (1, 0) and (3, 0): LEFT slides the first to (0, 0) and merges the second
        // into it. That gives a 4 and score 4, plus one random tile.
        setBoard(view.game, 1, 0, 2, 3, 0, 2);

        swipe(view, -200, 10);
        assertEquals(4, view.game.grid.field[0][0].getValue());
        assertEquals(2, tileCount(view.game));
        assertEquals("4", fragment.score.getText().toString());
        assertEquals("4", fragment.bestScore.getText().toString());

        // A touch that hardly moves is no swipe.
        String before = cells(view.game);
        // Had this counted, dx equal to dy would make it DOWN, which would slide the 4 at (0, 0)
        // and change the string.
        swipe(view, 2, 2);
        assertEquals(before, cells(view.game));
    }

    @Test
    public void newGameButtonAsksAndOnlyYesStartsAgain() {
        MainFragment fragment = startApp();
        MainGame game = board(fragment).game;
        // A lone 8 at (0, 0), with score 16 and best 40, so each answer leaves a visible trace.
        setBoard(game, 0, 0, 8);
        game.score = 16;
        game.highScore = 40;

        // The new-game button opens a dialog tagged new_game.
        fragment.getView().findViewById(R.id.btn_new_game).performClick();
        click(dialog(fragment, "new_game"), R.id.btn_no);
        assertNull(dialog(fragment, "new_game"));
        // The 8 stays in the first cell of cells()'s column order, and the other 15 stay empty.
        assertEquals("8" + " 0".repeat(15), cells(game));
        assertEquals(16, game.score);

        fragment.getView().findViewById(R.id.btn_new_game).performClick();
        click(dialog(fragment, "new_game"), R.id.btn_yes);
        assertNull(dialog(fragment, "new_game"));
        // Yes runs newGame, giving two starting tiles and a shown score of 0, while the best score
        // stays 40.
        assertEquals(2, tileCount(game));
        assertEquals("0", fragment.score.getText().toString());
        assertEquals("40", fragment.bestScore.getText().toString());
    }

    @Test
    public void dialogButtonIgnoresSecondTapWithin600ms() {
        MainFragment fragment = startApp();
        MainGame game = board(fragment).game;
        fragment.getView().findViewById(R.id.btn_new_game).performClick();
        // The same button view is tapped three times; the test expects only taps at least 600 ms
        // after the last one that counted to take effect.
        View yes = dialog(fragment, "new_game").getView().findViewById(R.id.btn_yes);

        yes.performClick();
        // Set after the first tap, so a later newGame shows up as a reset to 0.
        game.score = 99;
        idle(500);
        yes.performClick();
        assertEquals(99, game.score);
        // 700 ms after the tap that counted: the ignored one did not restart the wait.
        idle(200);
        yes.performClick();
        assertEquals(0, game.score);
    }

    @Test
    public void firstWinShowsDialogOnceAndContinuePlaysOn() {
        MainFragment fragment = startApp();
        MainGame game = board(fragment).game;
        // Two 1024s merge LEFT into 2048 at (0, 0), the first win.
        setBoard(game, 0, 0, 1024, 1, 0, 1024);
        game.move(MainGame.LEFT);
        assertEquals(MainGame.GAME_WIN, game.gameState);
        click(dialog(fragment, "you_win"), R.id.btn_continue);
        assertNull(dialog(fragment, "you_win"));

        idle(3000);
        setBoard(game, 0, 1, 1024, 1, 1, 1024);
        // This 2048 comes while gameState is already GAME_WIN, so move opens no dialog.
        game.move(MainGame.LEFT);
        assertEquals(2048, game.grid.field[0][1].getValue());
        assertNull(dialog(fragment, "you_win"));
    }

    @Test
    public void gameOverShowsNumbersAndShareThenStartsNewGame() throws Exception {
        MainFragment fragment = startApp();
        Activity activity = fragment.getActivity();
        MainGame game = board(fragment).game;
        // After LEFT the only empty cell, (3, 0), gets a tile that merges with nothing.
        setBoard(game, 1, 0, 8, 2, 0, 16, 3, 0, 32,
                0, 1, 64, 1, 1, 128, 2, 1, 256, 3, 1, 512,
                0, 2, 8, 1, 2, 16, 2, 2, 32, 3, 2, 64,
                0, 3, 64, 1, 3, 128, 2, 3, 256, 3, 3, 512);
        game.score = 100;
        game.highScore = 500;
        // LEFT slides row 0 one step. No other row or column has equal neighbours, so
        // movesAvailable finds nothing, the game is lost, and score and best stay 100 and 500.
        game.move(MainGame.LEFT);
        assertEquals(MainGame.GAME_LOST, game.gameState);
        DialogFragment gameOver = dialog(fragment, "game_over");
        assertEquals("100", ((TextView) gameOver.getView().findViewById(R.id.score)).getText().toString());
        assertEquals("500", ((TextView) gameOver.getView().findViewById(R.id.best_score)).getText().toString());

        setBoard(game, 3, 0, 2);
        // A lost game ignores moves, so the 2 stays at (3, 0).
        game.move(MainGame.LEFT);
        assertEquals(2, game.grid.field[3][0].getValue());

        // Registers an activity that accepts ACTION_SEND of text/plain, so the share intent
        // resolves in the shadow package manager.
        ComponentName sharer = new ComponentName("org.example.sharer", "org.example.sharer.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        click(gameOver, R.id.btn_share);
        ShadowActivity.IntentForResult shared = shadowOf(activity).getNextStartedActivityForResult();
        // Support fragments put their own index in the high bits of the request code, so only the
        // low 16 bits hold the fragment's code.
        assertEquals(1001, shared.requestCode & 0xffff);
        assertTrue(shared.intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("My Score is 100! "));

        // The test expects RESULT_OK for the share request to start a new game: score 0, two tiles
        // and normal state.
        shadowOf(activity).receiveResult(shared.intent, Activity.RESULT_OK, null);
        assertEquals(0, game.score);
        assertEquals(2, tileCount(game));
        assertEquals(MainGame.GAME_NORMAL, game.gameState);
    }

    @Test
    public void privacyItemShowsPolicyPage() {
        MainFragment fragment = startApp();
        // Runs the activity's options-item handling for R.id.privacy.
        shadowOf(fragment.getActivity()).clickMenuItem(R.id.privacy);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The policy page is the dialog's custom WebView; the test checks the last URL it loaded.
        WebView page = (WebView) dialog.getCustomView();
        assertEquals("https://www.game-studio.example/site/privacy", shadowOf(page).getLastLoadedUrl());
        // The negative button is expected to close the dialog.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void savedGameIsRestoredOnNextStart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainGame game = board(showGame(controller)).game;
        // One merge gives score 4 while the best stays 50; the state is then forced to GAME_WIN so
        // its restore can be checked too.
        setBoard(game, 1, 0, 2, 3, 0, 2);
        game.highScore = 50;
        game.move(MainGame.LEFT);
        game.gameState = MainGame.GAME_WIN;
        String saved = cells(game);
        // The game is expected to be saved on the way through pause, stop and destroy. startApp
        // then builds a fresh activity without saved instance state, so the game must come from
        // that save.
        controller.pause().stop().destroy();

        MainFragment fragment = startApp();
        MainGame restored = board(fragment).game;
        assertEquals(saved, cells(restored));
        assertEquals(4, restored.score);
        assertEquals(50, restored.highScore);
        assertEquals(MainGame.GAME_WIN, restored.gameState);
        // MainView.refresh on attach is what puts the restored numbers into these texts.
        assertEquals("4", fragment.score.getText().toString());
        assertEquals("50", fragment.bestScore.getText().toString());
    }

    @Test
    public void timberInfoAndErrorReachCrashlytics() {
        // The calls go to the trees that SweetyApplication planted, since Robolectric creates the
        // application for each test.
        Timber.i("score %d", 5);
        Timber.e("lost %s", "game");
        Timber.d("debug only");
        // The test expects info under INFO and error under ERROR with a throwable carrying the
        // formatted text, both with the Crashlytics tag, and debug output dropped.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Crashlytics");
        assertTrue(logs.stream().anyMatch(log -> log.type == Log.INFO && log.msg.equals("score 5")));
        assertTrue(logs.stream().anyMatch(log -> log.type == Log.ERROR && log.throwable.getMessage().equals("lost game")));
        assertFalse(logs.stream().anyMatch(log -> log.msg.contains("debug")));
    }
}
