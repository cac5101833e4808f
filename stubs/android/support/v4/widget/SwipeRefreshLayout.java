// Stands in for android.support.v4.widget.SwipeRefreshLayout: pulling its list down while the list
// is at its top, far enough, starts a refresh and calls the listener; setRefreshing(false) ends it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float DRAG_RATE = .5f;
    private static final int DEFAULT_DISTANCE_TO_TRIGGER_SYNC_DP = 64;

    private final int mTouchSlop;
    private final float mTotalDragDistance;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialDownY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTotalDragDistance = DEFAULT_DISTANCE_TO_TRIGGER_SYNC_DP * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pull(ev) && mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pull(ev);
    }

    /** Follows a pull; false when the list can still scroll up or a refresh is running. */
    private boolean pull(MotionEvent ev) {
        View list = getChildAt(0);
        if (!isEnabled() || mRefreshing || (list != null && list.canScrollVertically(-1))) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mBeingDragged |= ev.getY() - mInitialDownY > mTouchSlop;
                break;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged && (ev.getY() - mInitialDownY - mTouchSlop) * DRAG_RATE > mTotalDragDistance) {
                    mRefreshing = true;
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
        }
        return true;
    }
}
