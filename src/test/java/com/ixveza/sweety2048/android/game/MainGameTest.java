/*
 * Checks MainGame's slide, merge, score and animation rules on the game of a fully started app,
 * which startApp rebuilds before every test. Boards are laid out with AppTest.setBoard, and move
 * is called directly rather than through swipes.
 */
package com.ixveza.sweety2048.android.game;

import static com.ixveza.sweety2048.android.AppTest.idle;
import static com.ixveza.sweety2048.android.AppTest.setBoard;
import static com.ixveza.sweety2048.android.AppTest.tileCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixveza.sweety2048.android.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the game that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainGameTest {

    private MainView view;
    private MainGame game;

    @Before
    public void startApp() {
        view = AppTest.board(AppTest.startApp());
        game = view.game;
    }

    /** The cell in row or column 1 that lies i cells from the side direction moves to. */
    private static int[] cell(int direction, int i) {
        // LEFT counts from x = 0 and RIGHT from x = 3 along row 1; UP and DOWN do the same along
        // column 1. For example, cell(RIGHT, 1) is (2, 1).
        switch (direction) {
            case MainGame.LEFT: return new int[] {i, 1};
            case MainGame.RIGHT: return new int[] {3 - i, 1};
            case MainGame.UP: return new int[] {1, i};
            default: return new int[] {1, 3 - i};
        }
    }

    private Tile at(int[] cell) {
        return game.grid.field[cell[0]][cell[1]];
    }

    @Test
    public void tilesSlideAndEqualOnesMergeInEachDirection() {
        for (int direction : new int[] {MainGame.UP, MainGame.RIGHT, MainGame.DOWN, MainGame.LEFT}) {
            // newGame resets score and state between directions. The best score is then set to
            // 100, so the check shows a 4-point merge does not lower it.
            game.newGame();
            game.highScore = 100;
            int[] a = cell(direction, 1), b = cell(direction, 2), c = cell(direction, 3);
            // A 2, 2 and 8 at distances 1, 2 and 3: the first 2 reaches the edge, the second
            // merges into it as 4, and the 8 slides to distance 1. The random tile makes three
            // tiles.
            setBoard(game, a[0], a[1], 2, b[0], b[1], 2, c[0], c[1], 8);

            game.move(direction);
            assertEquals(4, at(cell(direction, 0)).getValue());
            assertEquals(8, at(cell(direction, 1)).getValue());
            assertEquals(3, tileCount(game));
            assertEquals(4, game.score);
            assertEquals(100, game.highScore);
        }
    }

    @Test
    public void eachTileMergesOnceAMove() {
        // The 4 made of the two 2s does not take the next 4.
        setBoard(game, 0, 0, 2, 1, 0, 2, 2, 0, 4, 3, 0, 4);
        // The two 4s at x = 2 and 3 form 8 at x = 1, so the score is 4 + 8 = 12.
        game.move(MainGame.LEFT);
        assertEquals(4, game.grid.field[0][0].getValue());
        assertEquals(8, game.grid.field[1][0].getValue());
        assertEquals(3, tileCount(game));
        assertEquals(12, game.score);
    }

    @Test
    public void moveThatChangesNothingAddsNoTile() {
        // Both tiles already touch the left edge, so nothing moves. No tile is added, and the
        // animations cleared at the start of move stay empty.
        setBoard(game, 0, 0, 2, 0, 1, 4);
        game.move(MainGame.LEFT);
        assertEquals(2, tileCount(game));
        assertNull(game.grid.field[1][0]);
        assertFalse(game.aGrid.isAnimationActive());
    }

    @Test
    public void viewDrawsAnimationsUntilTheyEnd() {
        setBoard(game, 3, 0, 2);
        // The slide from (3, 0) and the new tile each start an animation.
        game.move(MainGame.LEFT);
        assertTrue(game.aGrid.isAnimationActive());
        // Advances the uptime clock DURATION ms past the refresh that move made, so the next draw
        // ticks every animation to its end.
        idle(AnimationGrid.DURATION);
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertFalse(game.aGrid.isAnimationActive());
    }
}
