package com.qozix.tileview.detail;

/** Stand-in for TileView 2.2's DetailLevel: the tiles drawn for one scale of the map, tileWidth by tileHeight pixels each. */
public class DetailLevel {
    private final DetailLevelManager detailLevelManager;
    private final float scale;
    private final Object data;
    private final int tileWidth;
    private final int tileHeight;

    public DetailLevel(DetailLevelManager detailLevelManager, float scale, Object data, int tileWidth, int tileHeight) {
        this.detailLevelManager = detailLevelManager;
        this.scale = scale;
        this.data = data;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public DetailLevelManager getDetailLevelManager() {
        return detailLevelManager;
    }

    public float getScale() {
        return scale;
    }

    public Object getData() {
        return data;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }
}
