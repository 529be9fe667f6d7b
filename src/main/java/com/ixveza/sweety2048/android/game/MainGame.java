/*
 * Keeps the board, its animations, the score and the game state, and carries out moves on them.
 * MainView builds it with itself as owner, and every change ends in view.refresh(), which shows
 * the scores and redraws. A move slides and merges tiles and starts their animations. It adds a
 * random tile only when something moved, then checks for the first 2048 and for a board with no
 * move left, calling the win or game-over dialog through the view's fragment.
 */
package com.ixveza.sweety2048.android.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The rules: a new game, the moves, the score, and the win and game-over calls to MainFragment.
 */
public class MainGame {

    public static final int UP = 0;
    public static final int RIGHT = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;

    // gameState is saved and restored as an int.
    public static final int GAME_NORMAL = 0;
    public static final int GAME_WIN = 1;
    public static final int GAME_LOST = -1;

    private static final int WINNING_VALUE = 2048;
    private static final int STARTING_TILES = 2;

    public final Grid grid = new Grid();
    public final AnimationGrid aGrid = new AnimationGrid();
    public long score;
    public long highScore;
    public int gameState = GAME_NORMAL;

    private final MainView view;
    private final Random random = new Random();

    MainGame(MainView view) {
        this.view = view;
    }

    /**
     * Clears the board and the score, keeps the best score and puts the starting tiles.
     */
    public void newGame() {
        // Animations of the old board are dropped first, so MainView draws nothing from the
        // previous game.
        aGrid.cancelAnimations();
        grid.clear();
        score = 0;
        gameState = GAME_NORMAL;
        for (int i = 0; i < STARTING_TILES; i++) {
            addRandomTile();
        }
        view.refresh();
    }

    /**
     * Slides every tile towards direction (UP, RIGHT, DOWN or LEFT). Two equal tiles that meet
     * merge, each tile at most once a move. A lost game takes no moves.
     */
    public void move(int direction) {
        if (gameState == GAME_LOST) {
            return;
        }
        aGrid.cancelAnimations();
        // Unit step of the move: LEFT gives dx = -1, dy = 0; UP gives dx = 0, dy = -1, since rows
        // grow downwards.
        int dx = direction == RIGHT ? 1 : direction == LEFT ? -1 : 0;
        int dy = direction == DOWN ? 1 : direction == UP ? -1 : 0;
        // Marks cells that already took a merge this move. Example, row 2 2 4 4 going LEFT: the 2s
        // make a 4 at x = 0 and mark it, so the first 4 stops at x = 1 and the second 4 joins it,
        // giving 4 8 and score 12.
        boolean[][] merged = new boolean[Grid.SIZE][Grid.SIZE];
        boolean moved = false;
        boolean won = false;
        // The cells nearest the side the tiles move to go first, so each tile meets settled ones.
        for (int i = 0; i < Grid.SIZE; i++) {
            for (int j = 0; j < Grid.SIZE; j++) {
                // With dx = 1 the columns are visited from x = 3 down, otherwise from x = 0 up;
                // rows follow dy the same way.
                int x = dx == 1 ? Grid.SIZE - 1 - i : i;
                int y = dy == 1 ? Grid.SIZE - 1 - j : j;
                Tile tile = grid.field[x][y];
                if (tile == null) {
                    continue;
                }
                int nx = x;
                int ny = y;
                // Slides over empty cells until the next step would leave the board or hit a tile.
                while (grid.isInside(nx + dx, ny + dy) && grid.field[nx + dx][ny + dy] == null) {
                    nx += dx;
                    ny += dy;
                }
                // grid.get returns null off the board, so a tile at the edge finds no partner.
                Tile next = grid.get(nx + dx, ny + dy);
                boolean merge = next != null && next.getValue() == tile.getValue()
                        && !merged[nx + dx][ny + dy];
                if (merge) {
                    nx += dx;
                    ny += dy;
                }
                // A tile that neither slides nor merges is left as it is and does not count as a
                // move.
                if (nx == x && ny == y) {
                    continue;
                }
                int value = merge ? tile.getValue() * 2 : tile.getValue();
                grid.field[x][y] = null;
                grid.field[nx][ny] = new Tile(nx, ny, value);
                // The animation records the old cell, so MainView can draw the tile travelling
                // from there.
                aGrid.startAnimation(nx, ny, merge ? AnimationGrid.MERGE : AnimationGrid.MOVE, x, y);
                moved = true;
                if (merge) {
                    merged[nx][ny] = true;
                    score += value;
                    highScore = Math.max(highScore, score);
                    // Only a merge that makes exactly WINNING_VALUE sets won.
                    won |= value == WINNING_VALUE;
                }
            }
        }
        // A move that changed nothing adds no tile and cannot end the game.
        if (moved) {
            addRandomTile();
            // Only the first win shows the dialog; once gameState is GAME_WIN, later 2048 merges
            // leave it alone.
            if (won && gameState == GAME_NORMAL) {
                gameState = GAME_WIN;
                view.fragment.dialogYouWin();
            }
            // Checked after the new tile lands, since that tile may fill the last empty cell.
            if (!movesAvailable()) {
                gameState = GAME_LOST;
                view.fragment.dialogGameOver(String.valueOf(score), String.valueOf(highScore));
            }
        }
        view.refresh();
    }

    /**
     * Puts a 2, or now and then a 4, on a random empty cell.
     */
    private void addRandomTile() {
        // A value is drawn for every empty cell before one cell is chosen, so the placed tile is a
        // 4 with chance 1 in 10.
        List<Tile> empty = new ArrayList<>();
        for (int x = 0; x < Grid.SIZE; x++) {
            for (int y = 0; y < Grid.SIZE; y++) {
                if (grid.field[x][y] == null) {
                    empty.add(new Tile(x, y, random.nextInt(10) == 0 ? 4 : 2));
                }
            }
        }
        // On a full board nothing is added.
        if (!empty.isEmpty()) {
            Tile tile = empty.get(random.nextInt(empty.size()));
            grid.field[tile.x][tile.y] = tile;
            aGrid.startAnimation(tile.x, tile.y, AnimationGrid.SPAWN, tile.x, tile.y);
        }
    }

    /**
     * True when a cell is empty or a tile equals its right or lower neighbour. These two checks
     * cover every adjacent pair once, and grid.get gives null past the last column or row.
     */
    private boolean movesAvailable() {
        for (int x = 0; x < Grid.SIZE; x++) {
            for (int y = 0; y < Grid.SIZE; y++) {
                Tile tile = grid.field[x][y];
                if (tile == null) {
                    return true;
                }
                Tile right = grid.get(x + 1, y);
                Tile below = grid.get(x, y + 1);
                if (right != null && right.getValue() == tile.getValue()
                        || below != null && below.getValue() == tile.getValue()) {
                    return true;
                }
            }
        }
        return false;
    }
}
