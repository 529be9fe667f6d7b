/*
 * Stores a tile's cell and value; MainGame reads x and y when placing a spawned tile, and others
 * read the value.
 */
package com.ixveza.sweety2048.android.game;

/**
 * One tile of the board: the cell it stands on and its value. A tile never changes; a move puts a
 * new one in its place.
 */
public class Tile {

    final int x;
    final int y;
    private final int value;

    public Tile(int x, int y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
