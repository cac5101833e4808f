// Stands in for android.support.v4.widget.SwipeRefreshLayout: its list reports, by nested
// scrolling, how far it is pulled down past its top; lifting the finger after more than the
// trigger distance starts a refresh and calls the listener. setRefreshing(false) ends it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int DEFAULT_DISTANCE_TO_TRIGGER_SYNC_DP = 64;

    private final float mTotalDragDistance;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private int mTotalUnconsumed;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTotalDragDistance = DEFAULT_DISTANCE_TO_TRIGGER_SYNC_DP * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Only sets the flag; no spinner is drawn here, while the library shows and animates one.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return isEnabled() && !mRefreshing && (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Moving back up takes back the pull before the list scrolls.
        if (dy > 0 && mTotalUnconsumed > 0) {
            consumed[1] = Math.min(dy, mTotalUnconsumed);
            mTotalUnconsumed -= consumed[1];
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0 && !target.canScrollVertically(-1)) {
            mTotalUnconsumed -= dyUnconsumed;
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        if (mTotalUnconsumed > mTotalDragDistance) {
            mRefreshing = true;
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
        mTotalUnconsumed = 0;
    }
}
