// Stands in for android.support.v7.widget.RecyclerView (support library 27): a scrolling list. It
// asks its adapter for each item's view type, creates a holder per shown item (reusing holders of
// items scrolled away), binds it, and lets its layout manager place the shown items; the adapter's
// notify calls rebind and lay out again. A drag scrolls it, and what it can't scroll goes to the
// nested-scroll parent (a SwipeRefreshLayout); touches go first to its item touch listeners, the
// way the library hands them over.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView extends ViewGroup {
    @SuppressWarnings("rawtypes")
    Adapter mAdapter;
    LayoutManager mLayout;
    private HashMap<Integer, ViewHolder> mBound = new HashMap<>();
    private HashMap<Integer, ViewHolder> mScrap = new HashMap<>();
    private final SparseArray<ArrayList<ViewHolder>> mPool = new SparseArray<>();
    private final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener mActiveOnItemTouchListener;
    private final int mTouchSlop;
    private final int[] mScrollConsumed = new int[2];
    private float mInitialTouch, mLastTouch;
    private boolean mDragging, mInLayout;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setNestedScrollingEnabled(true);
    }

    public void setAdapter(Adapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        removeAllViews();
        mBound.clear();
        mPool.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(this);
        }
        requestLayout();
    }

    public Adapter<?> getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        removeAllViews();
        mBound.clear();
        // The library throws IllegalArgumentException when this layout manager is already attached
        // to another RecyclerView; this stub just takes it over.
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX(), ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    public ViewHolder getChildViewHolder(View child) {
        return ((LayoutParams) child.getLayoutParams()).mViewHolder;
    }

    public int getChildAdapterPosition(View child) {
        return getChildViewHolder(child).getAdapterPosition();
    }

    public ViewHolder findContainingViewHolder(View view) {
        View child = view;
        while (child != null && child.getParent() != this) {
            child = child.getParent() instanceof View ? (View) child.getParent() : null;
        }
        return child == null ? null : getChildViewHolder(child);
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder.mPosition == position) {
                return holder;
            }
        }
        return null;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mLayout != null && mLayout.isVertical() && mLayout.canScroll(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return mLayout != null && !mLayout.isVertical() && mLayout.canScroll(direction);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null || (MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY && MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY)) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        // Wraps its content: the shown items are laid out within the room given, then measured.
        int horizontal = getPaddingLeft() + getPaddingRight(), vertical = getPaddingTop() + getPaddingBottom();
        int[] used = layoutItems(inner(widthSpec, horizontal), inner(heightSpec, vertical));
        setMeasuredDimension(resolveSize(used[0] + horizontal, widthSpec), resolveSize(used[1] + vertical, heightSpec));
    }

    private static int inner(int spec, int padding) {
        return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(spec) - padding), MeasureSpec.getMode(spec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    private int[] layoutItems(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            return new int[2];
        }
        mInLayout = true;
        // Holders bound before are kept by position, to be reused without binding again.
        HashMap<Integer, ViewHolder> previous = mScrap;
        mScrap = mBound;
        mBound = previous;
        for (ViewHolder holder : mScrap.values()) {
            holder.mPlaced = false;
        }
        int[] used = mLayout.layoutItems(this, mAdapter == null ? 0 : mAdapter.getItemCount(), widthSpec, heightSpec);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!getChildViewHolder(getChildAt(i)).mPlaced) {
                removeViewsInLayout(i, 1);
            }
        }
        for (ViewHolder holder : mScrap.values()) {
            recycle(holder);
        }
        mScrap.clear();
        mInLayout = false;
        return used;
    }

    @Override
    public void requestLayout() {
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    /** The holder for a position, bound and measured; crossSpec is the room across the list. */
    @SuppressWarnings("unchecked")
    ViewHolder holderFor(int position, int crossSpec) {
        ViewHolder holder = mBound.get(position);
        if (holder != null) {
            return holder;
        }
        int type = mAdapter.getItemViewType(position);
        holder = mScrap.remove(position);
        if (holder != null && holder.mItemViewType != type) {
            recycle(holder);
            holder = null;
        }
        if (holder == null) {
            ArrayList<ViewHolder> spare = mPool.get(type);
            if (spare != null && !spare.isEmpty()) {
                holder = spare.remove(spare.size() - 1);
            } else {
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
            }
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params == null || !checkLayoutParams(params)) {
            params = params == null ? generateDefaultLayoutParams() : generateLayoutParams(params);
            holder.itemView.setLayoutParams(params);
        }
        LayoutParams lp = (LayoutParams) params;
        lp.mViewHolder = holder;
        if (holder.mNeedsBind || holder.mPosition != position) {
            holder.mPosition = position;
            holder.mNeedsBind = false;
            mAdapter.onBindViewHolder(holder, position);
        }
        boolean vertical = mLayout.isVertical();
        int mainSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin, vertical ? lp.height : lp.width);
        int acrossSpec = getChildMeasureSpec(crossSpec,
                vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin, vertical ? lp.width : lp.height);
        holder.itemView.measure(vertical ? acrossSpec : mainSpec, vertical ? mainSpec : acrossSpec);
        mBound.put(position, holder);
        return holder;
    }

    /** Shows a bound holder with its top left corner (margins included) at left, top. */
    void place(ViewHolder holder, int left, int top) {
        View view = holder.itemView;
        if (view.getParent() == null) {
            addViewInLayout(view, -1, view.getLayoutParams(), true);
        }
        int l = left + getPaddingLeft() + ((LayoutParams) view.getLayoutParams()).leftMargin;
        int t = top + getPaddingTop() + ((LayoutParams) view.getLayoutParams()).topMargin;
        view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
        holder.mPlaced = true;
    }

    /**
     * Unlike the library, the adapter's onViewRecycled is not called when a holder goes to the
     * pool here.
     */
    private void recycle(ViewHolder holder) {
        if (holder.itemView.getParent() == this) {
            removeViewInLayout(holder.itemView);
        }
        holder.mPosition = -1;
        ArrayList<ViewHolder> spare = mPool.get(holder.mItemViewType);
        if (spare == null) {
            mPool.put(holder.mItemViewType, spare = new ArrayList<>());
        }
        spare.add(holder);
    }

    void onItemsChanged(int position) {
        for (ViewHolder holder : mBound.values()) {
            if (position < 0 || holder.mPosition == position) {
                holder.mNeedsBind = true;
            }
        }
        requestLayout();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The library asks the layout manager for these: a vertical GridLayoutManager gives
        // match_parent width and wrap_content height, while this stub gives wrap_content both ways
        // for every layout manager.
        return generateLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return mLayout instanceof GridLayoutManager ? new GridLayoutManager.LayoutParams(getContext(), attrs) : new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return mLayout instanceof GridLayoutManager ? new GridLayoutManager.LayoutParams(p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return mLayout instanceof GridLayoutManager ? p instanceof GridLayoutManager.LayoutParams : p instanceof LayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (dispatchToItemTouchListeners(e, true)) {
            cancelDrag();
            return true;
        }
        return followDrag(e) && mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dispatchToItemTouchListeners(e, false)) {
            cancelDrag();
            return true;
        }
        return followDrag(e);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : mOnItemTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * A listener that claims a gesture (its onInterceptTouchEvent returns true) gets the rest of it
     * through onTouchEvent. Until then each listener sees every event through onInterceptTouchEvent:
     * the first event while intercepting, the later ones from onTouchEvent.
     */
    private boolean dispatchToItemTouchListeners(MotionEvent e, boolean intercepting) {
        int action = e.getActionMasked();
        if (mActiveOnItemTouchListener != null && !intercepting && action != MotionEvent.ACTION_DOWN) {
            mActiveOnItemTouchListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveOnItemTouchListener = null;
            }
            return true;
        }
        mActiveOnItemTouchListener = null;
        if (intercepting || action != MotionEvent.ACTION_DOWN) {
            for (OnItemTouchListener listener : mOnItemTouchListeners) {
                if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                    mActiveOnItemTouchListener = listener;
                    return true;
                }
            }
        }
        return false;
    }

    /** Scrolls with the finger once it has moved past the touch slop. */
    private boolean followDrag(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        boolean vertical = mLayout.isVertical();
        float at = vertical ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouch = mLastTouch = at;
                mDragging = false;
                startNestedScroll(vertical ? SCROLL_AXIS_VERTICAL : SCROLL_AXIS_HORIZONTAL);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(mInitialTouch - at) > mTouchSlop) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    int distance = Math.round(mLastTouch - at);
                    mScrollConsumed[0] = mScrollConsumed[1] = 0;
                    dispatchNestedPreScroll(vertical ? 0 : distance, vertical ? distance : 0, mScrollConsumed, null);
                    distance -= mScrollConsumed[vertical ? 1 : 0];
                    int consumed = scrollItems(distance);
                    dispatchNestedScroll(vertical ? 0 : consumed, vertical ? consumed : 0,
                            vertical ? 0 : distance - consumed, vertical ? distance - consumed : 0, null);
                }
                mLastTouch = at;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger stops the scroll at once here; the library flings on with the
                // finger's velocity.
                cancelDrag();
        }
        return true;
    }

    private void cancelDrag() {
        mDragging = false;
        stopNestedScroll();
    }

    /** Scrolls the items by a distance and returns how much of it they moved. */
    private int scrollItems(int distance) {
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        boolean vertical = mLayout.isVertical();
        int before = first == null ? 0 : vertical ? first.getTop() : first.getLeft();
        mLayout.scrollBy(distance);
        onLayout(false, getLeft(), getTop(), getRight(), getBottom());
        invalidate();
        if (first == null || first.getParent() != this) {
            return distance;
        }
        return before - (vertical ? first.getTop() : first.getLeft());
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<RecyclerView> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView observer : mObservers) {
                observer.onItemsChanged(-1);
            }
        }

        /**
         * With its default item animator the library binds the change into another holder and
         * cross-fades; here the same holder is rebound in place at the next layout, with no
         * animation.
         */
        public final void notifyItemChanged(int position) {
            for (RecyclerView observer : mObservers) {
                observer.onItemsChanged(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mItemViewType = -1;
        boolean mNeedsBind, mPlaced;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            // After notifyDataSetChanged the library gives -1 (NO_POSITION) until the next layout;
            // this stub keeps giving the last bound position.
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    /** Places the shown items; LinearLayoutManager and GridLayoutManager are the app's. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        /** Binds and places the items that show, and returns the width and height they take. */
        abstract int[] layoutItems(RecyclerView recyclerView, int itemCount, int widthSpec, int heightSpec);

        abstract boolean isVertical();

        /** Whether the content can move on, as View.canScrollVertically/Horizontally ask. */
        abstract boolean canScroll(int direction);

        abstract void scrollBy(int distance);

        void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder mViewHolder;

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class SimpleOnItemTouchListener implements OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
