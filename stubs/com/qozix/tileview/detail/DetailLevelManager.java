package com.qozix.tileview.detail;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TileView 2.2's DetailLevelManager: the map's full size and its detail levels. The
 * current level is the one with the smallest scale at or above the view's scale, else the largest.
 */
public class DetailLevelManager {
    private final List<DetailLevel> detailLevels = new ArrayList<>();
    private int baseWidth;
    private int baseHeight;
    private float scale = 1;

    public void setSize(int width, int height) {
        baseWidth = width;
        baseHeight = height;
    }

    public int getBaseWidth() {
        return baseWidth;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void addDetailLevel(float scale, Object data, int tileWidth, int tileHeight) {
        detailLevels.add(new DetailLevel(this, scale, data, tileWidth, tileHeight));
    }

    public DetailLevel getCurrentDetailLevel() {
        DetailLevel covering = null;
        DetailLevel largest = null;
        for (DetailLevel level : detailLevels) {
            if (level.getScale() >= scale && (covering == null || level.getScale() < covering.getScale())) {
                covering = level;
            }
            if (largest == null || level.getScale() > largest.getScale()) {
                largest = level;
            }
        }
        return covering != null ? covering : largest;
    }

    /** Makes every level new, so the next render draws its tiles again instead of keeping those on screen. */
    public void invalidateAll() {
        for (int i = 0; i < detailLevels.size(); i++) {
            DetailLevel old = detailLevels.get(i);
            detailLevels.set(i, new DetailLevel(this, old.getScale(), old.getData(), old.getTileWidth(), old.getTileHeight()));
        }
    }
}
