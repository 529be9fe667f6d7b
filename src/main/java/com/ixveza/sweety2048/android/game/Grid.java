/*
 * Holds the tile array that MainGame edits directly and MainView and the tests read. isInside and
 * get let neighbour checks step past the edge without an index error.
 */
package com.ixveza.sweety2048.android.game;

import java.util.Arrays;

/**
 * The 4x4 board. field[x][y] holds the tile in column x and row y, or null for an empty cell.
 */
public class Grid {

    static final int SIZE = 4;

    public final Tile[][] field = new Tile[SIZE][SIZE];

    boolean isInside(int x, int y) {
        return x >= 0 && x < SIZE && y >= 0 && y < SIZE;
    }

    /**
     * The tile at (x, y), or null when the cell is empty or off the board.
     */
    Tile get(int x, int y) {
        return isInside(x, y) ? field[x][y] : null;
    }

    void clear() {
        for (Tile[] column : field) {
            Arrays.fill(column, null);
        }
    }
}
