package com.qozix.tileview.tiles;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qozix.tileview.detail.DetailLevel;
import com.qozix.tileview.detail.DetailLevelManager;
import com.qozix.tileview.graphics.BitmapProvider;

/**
 * Stand-in for TileView 2.2's TileCanvasViewGroup: shows the tiles of one detail level, each an
 * ImageView with the bitmap its BitmapProvider made for that column and row, laid out at the
 * view's scale.
 */
public class TileCanvasViewGroup extends ViewGroup {
    private BitmapProvider bitmapProvider;
    private DetailLevel shownLevel;
    private float scale = 1;

    public TileCanvasViewGroup(Context context) {
        super(context);
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
    }

    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
    }

    /** Shows every tile of the level; tiles already on screen for that same level are kept. */
    public void updateTileSet(DetailLevel detailLevel) {
        if (detailLevel != shownLevel) {
            clear();
            shownLevel = detailLevel;
        }
        if (detailLevel == null || bitmapProvider == null || getChildCount() > 0) {
            return;
        }
        DetailLevelManager manager = detailLevel.getDetailLevelManager();
        int columns = (int) Math.ceil(manager.getBaseWidth() * detailLevel.getScale() / detailLevel.getTileWidth());
        int rows = (int) Math.ceil(manager.getBaseHeight() * detailLevel.getScale() / detailLevel.getTileHeight());
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                Tile tile = new Tile(column, row, detailLevel.getData());
                ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setImageBitmap(bitmapProvider.getBitmap(tile, getContext()));
                view.setTag(tile);
                addView(view);
            }
        }
    }

    /** Takes every tile off the screen. */
    public void clear() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Tile tile = (Tile) child.getTag();
            child.measure(MeasureSpec.makeMeasureSpec(columnEdge(tile.getColumn() + 1) - columnEdge(tile.getColumn()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowEdge(tile.getRow() + 1) - rowEdge(tile.getRow()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Tile tile = (Tile) child.getTag();
            child.layout(columnEdge(tile.getColumn()), rowEdge(tile.getRow()), columnEdge(tile.getColumn() + 1), rowEdge(tile.getRow() + 1));
        }
    }

    /** The left edge of the column, in view pixels. */
    private int columnEdge(int column) {
        return Math.round(column * shownLevel.getTileWidth() * scale / shownLevel.getScale());
    }

    /** The top edge of the row, in view pixels. */
    private int rowEdge(int row) {
        return Math.round(row * shownLevel.getTileHeight() * scale / shownLevel.getScale());
    }
}
