// Stands in for android.support.v7.widget.GridLayoutManager: a vertical LinearLayoutManager with
// spanCount items side by side in each row; each item's LayoutParams tell its column.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Every item takes one span; there is no SpanSizeLookup here.
 */
public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        int mSpanIndex = -1;

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public int getSpanIndex() {
            return mSpanIndex;
        }
    }
}
