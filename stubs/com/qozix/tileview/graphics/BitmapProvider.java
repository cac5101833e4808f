package com.qozix.tileview.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.qozix.tileview.tiles.Tile;

/** Stand-in for TileView 2.2's BitmapProvider: makes the picture of one tile. */
public interface BitmapProvider {
    Bitmap getBitmap(Tile tile, Context context);
}
