// Stands in for android.support.v7.widget.LinearLayoutManager: lays the items of a RecyclerView out
// one after another, down (or across, HORIZONTAL), from the end when reversed, from an anchor item
// that the scroll calls move. GridLayoutManager puts several items in each row.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    private static final int ALIGN_END = Integer.MIN_VALUE;

    private final boolean mVertical;
    private boolean mReverseLayout;
    int mSpanCount = 1;
    /** The first row shown, and how far it is scrolled past the start edge (ALIGN_END: its end meets the end edge). */
    private int mAnchorRow, mAnchorOffset;
    /** From the last layout: the last row shown, the last shown whole, and whether the list ends within view. */
    private int mLastRow = -1, mLastWholeRow = -1;
    private boolean mAtEnd = true;
    private int mItemCount;

    public LinearLayoutManager(Context context) {
        this(context, 1, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mVertical = orientation != HORIZONTAL;
        mReverseLayout = reverseLayout;
    }

    public void setReverseLayout(boolean reverseLayout) {
        mReverseLayout = reverseLayout;
        requestLayout();
    }

    /** Scrolls as little as needed to show the item whole. */
    public void scrollToPosition(int position) {
        int row = position / mSpanCount;
        if (mLastRow < 0 || row <= mAnchorRow) {
            mAnchorRow = row;
            mAnchorOffset = 0;
        } else if (row > mLastWholeRow) {
            mAnchorRow = row;
            mAnchorOffset = ALIGN_END;
        }
        requestLayout();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        mAnchorRow = position / mSpanCount;
        mAnchorOffset = -offset;
        requestLayout();
    }

    public int findFirstVisibleItemPosition() {
        int first = -1;
        RecyclerView rv = mRecyclerView;
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            int position = rv.getChildViewHolder(rv.getChildAt(i)).getAdapterPosition();
            if (first < 0 || position < first) {
                first = position;
            }
        }
        return first;
    }

    @Override
    boolean isVertical() {
        return mVertical;
    }

    @Override
    boolean canScroll(int direction) {
        return (direction > 0) != mReverseLayout ? !mAtEnd : mAnchorRow > 0 || mAnchorOffset > 0;
    }

    @Override
    void scrollBy(int distance) {
        mAnchorOffset += mReverseLayout ? -distance : distance;
    }

    @Override
    int[] layoutItems(RecyclerView rv, int itemCount, int widthSpec, int heightSpec) {
        mItemCount = itemCount;
        int rows = (itemCount + mSpanCount - 1) / mSpanCount;
        int mainSpec = mVertical ? heightSpec : widthSpec, crossSpec = mVertical ? widthSpec : heightSpec;
        int extent = MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE / 2 : MeasureSpec.getSize(mainSpec);
        // The leftover pixels (cross size % spanCount) stay empty at the row's end here, while the
        // library's GridLayoutManager spreads them over the spans.
        int span = MeasureSpec.getSize(crossSpec) / mSpanCount;
        int spanSpec = MeasureSpec.makeMeasureSpec(span, MeasureSpec.getMode(crossSpec));
        int start = 0, across = 0;
        mLastRow = mLastWholeRow = -1;
        if (rows > 0) {
            if (mAnchorRow >= rows) {
                mAnchorRow = rows - 1;
                mAnchorOffset = 0;
            }
            if (mAnchorOffset == ALIGN_END) {
                mAnchorOffset = rowSize(rv, mAnchorRow, spanSpec) - extent;
            }
            settleAnchor(rv, rows, spanSpec);
            // No empty space after the last row while earlier rows are scrolled away.
            int room = extent + mAnchorOffset;
            for (int row = mAnchorRow; row < rows && room > 0; row++) {
                room -= rowSize(rv, row, spanSpec);
            }
            if (room > 0) {
                mAnchorOffset -= room;
                settleAnchor(rv, rows, spanSpec);
            }
            start = -mAnchorOffset;
            for (int row = mAnchorRow; row < rows && start < extent; row++) {
                int size = rowSize(rv, row, spanSpec);
                for (int position = row * mSpanCount; position < Math.min(itemCount, (row + 1) * mSpanCount); position++) {
                    RecyclerView.ViewHolder holder = rv.holderFor(position, spanSpec);
                    View view = holder.itemView;
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int index = position - row * mSpanCount;
                    if (lp instanceof GridLayoutManager.LayoutParams) {
                        ((GridLayoutManager.LayoutParams) lp).mSpanIndex = index;
                    }
                    int main = mReverseLayout ? extent - start - size : start;
                    rv.place(holder, mVertical ? index * span : main, mVertical ? main : index * span);
                    across = Math.max(across, mVertical ? view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                            : view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                }
                start += size;
                mLastRow = row;
                if (start <= extent) {
                    mLastWholeRow = row;
                }
            }
        }
        mAtEnd = mLastRow == rows - 1 && start <= extent;
        int used = Math.min(Math.max(start, 0), extent);
        return mVertical ? new int[] {across, used} : new int[] {used, across};
    }

    /** Moves the anchor to the row that holds the start edge, stopping at the first row. */
    private void settleAnchor(RecyclerView rv, int rows, int spanSpec) {
        while (mAnchorOffset < 0 && mAnchorRow > 0) {
            mAnchorOffset += rowSize(rv, --mAnchorRow, spanSpec);
        }
        mAnchorOffset = Math.max(mAnchorOffset, 0);
        int size;
        while (mAnchorRow < rows - 1 && mAnchorOffset >= (size = rowSize(rv, mAnchorRow, spanSpec))) {
            mAnchorOffset -= size;
            mAnchorRow++;
        }
    }

    private int rowSize(RecyclerView rv, int row, int spanSpec) {
        int size = 0;
        for (int position = row * mSpanCount; position < Math.min(mItemCount, (row + 1) * mSpanCount); position++) {
            View view = rv.holderFor(position, spanSpec).itemView;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            size = Math.max(size, mVertical ? view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                    : view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        return size;
    }
}
