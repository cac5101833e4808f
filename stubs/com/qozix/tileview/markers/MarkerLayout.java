package com.qozix.tileview.markers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for TileView 2.2's MarkerLayout: marker views placed at points of the map (in map
 * pixels, moved with the view's scale), each shifted by its anchor as a fraction of its own size
 * (-0.5, -1 puts the bottom centre on the point). A tap on a marker goes to the MarkerTapListener.
 */
public class MarkerLayout extends ViewGroup {

    public interface MarkerTapListener {
        void onMarkerTap(View view, int x, int y);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int x;
        public int y;
        public Float anchorX;
        public Float anchorY;

        public LayoutParams(int width, int height, int x, int y, Float anchorX, Float anchorY) {
            super(width, height);
            this.x = x;
            this.y = y;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }
    }

    private float scale = 1;
    private float anchorX;
    private float anchorY;
    private MarkerTapListener markerTapListener;

    public MarkerLayout(Context context) {
        super(context);
    }

    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
    }

    /** The anchor of markers added without one of their own. */
    public void setAnchors(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        requestLayout();
    }

    public void setMarkerTapListener(MarkerTapListener markerTapListener) {
        this.markerTapListener = markerTapListener;
    }

    public View addMarker(View view, int x, int y, Float anchorX, Float anchorY) {
        ViewGroup.LayoutParams size = view.getLayoutParams();
        int width = size != null ? size.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = size != null ? size.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutParams params = new LayoutParams(width, height, x, y, anchorX, anchorY);
        // This replaces any click listener the view had. TileView does not do that: it finds the
        // tapped marker from the touch.
        view.setOnClickListener(marker -> {
            if (markerTapListener != null) {
                markerTapListener.onMarkerTap(marker, Math.round(params.x * scale), Math.round(params.y * scale));
            }
        });
        addView(view, params);
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int left = Math.round(params.x * scale + width * (params.anchorX != null ? params.anchorX : anchorX));
            int top = Math.round(params.y * scale + height * (params.anchorY != null ? params.anchorY : anchorY));
            child.layout(left, top, left + width, top + height);
        }
    }
}
