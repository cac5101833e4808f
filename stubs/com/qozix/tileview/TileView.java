package com.qozix.tileview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qozix.tileview.detail.DetailLevelManager;
import com.qozix.tileview.graphics.BitmapProvider;
import com.qozix.tileview.markers.MarkerLayout;
import com.qozix.tileview.tiles.TileCanvasViewGroup;

/**
 * Stand-in for TileView 2.2 (com.qozix.tileview): a map of setSize pixels drawn at a scale, its
 * tiles (256 px, from the BitmapProvider, for the detail level that suits the scale) under its
 * markers. requestRender() puts the tiles on screen. No pan or pinch gestures.
 */
public class TileView extends ViewGroup {
    private static final int TILE_SIZE = 256;

    private final DetailLevelManager detailLevelManager = new DetailLevelManager();
    private final TileCanvasViewGroup tileCanvasViewGroup;
    private final MarkerLayout markerLayout;
    private float scale = 1;
    private float minScale = 0;
    private float maxScale = 1;

    public TileView(Context context) {
        super(context);
        tileCanvasViewGroup = new TileCanvasViewGroup(context);
        markerLayout = new MarkerLayout(context);
        addView(tileCanvasViewGroup);
        addView(markerLayout);
    }

    public TileCanvasViewGroup getTileCanvasViewGroup() {
        return tileCanvasViewGroup;
    }

    public MarkerLayout getMarkerLayout() {
        return markerLayout;
    }

    public DetailLevelManager getDetailLevelManager() {
        return detailLevelManager;
    }

    public void setSize(int width, int height) {
        detailLevelManager.setSize(width, height);
        requestLayout();
    }

    public void addDetailLevel(float detailScale, Object data) {
        detailLevelManager.addDetailLevel(detailScale, data, TILE_SIZE, TILE_SIZE);
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) {
        tileCanvasViewGroup.setBitmapProvider(bitmapProvider);
    }

    public void setScaleLimits(float min, float max) {
        minScale = min;
        maxScale = max;
        setScale(scale);
    }

    public void setScale(float scale) {
        this.scale = Math.max(minScale, Math.min(maxScale, scale));
        detailLevelManager.setScale(this.scale);
        tileCanvasViewGroup.setScale(this.scale);
        markerLayout.setScale(this.scale);
        requestLayout();
    }

    public void requestRender() {
        // All tiles of the level are made here, on the calling thread; TileView renders only the
        // tiles in view, on background threads.
        tileCanvasViewGroup.updateTileSet(detailLevelManager.getCurrentDetailLevel());
    }

    public void setMarkerAnchorPoints(Float anchorX, Float anchorY) {
        markerLayout.setAnchors(anchorX, anchorY);
    }

    public void setMarkerTapListener(MarkerLayout.MarkerTapListener markerTapListener) {
        markerLayout.setMarkerTapListener(markerTapListener);
    }

    /** Puts the view at the point (x, y) of the map, in map pixels. */
    public View addMarker(View view, double x, double y, Float anchorX, Float anchorY) {
        return markerLayout.addMarker(view, (int) x, (int) y, anchorX, anchorY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(detailLevelManager.getBaseWidth() * scale);
        int height = Math.round(detailLevelManager.getBaseHeight() * scale);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        tileCanvasViewGroup.measure(exactWidth, exactHeight);
        markerLayout.measure(exactWidth, exactHeight);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        tileCanvasViewGroup.layout(0, 0, tileCanvasViewGroup.getMeasuredWidth(), tileCanvasViewGroup.getMeasuredHeight());
        markerLayout.layout(0, 0, markerLayout.getMeasuredWidth(), markerLayout.getMeasuredHeight());
    }
}
