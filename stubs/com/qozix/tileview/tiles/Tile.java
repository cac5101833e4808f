package com.qozix.tileview.tiles;

/** Stand-in for TileView 2.2's Tile: one cell of a detail level's grid, with that level's data (e.g. a file name pattern). */
public class Tile {
    private final int column;
    private final int row;
    private final Object data;

    public Tile(int column, int row, Object data) {
        this.column = column;
        this.row = row;
        this.data = data;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public Object getData() {
        return data;
    }
}
