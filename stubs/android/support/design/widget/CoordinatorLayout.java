// Stands in for android.support.design.widget.CoordinatorLayout: no layout of the app uses one; the
// bottom bar's behaviour extends its Behavior, whose nested-scroll calls are kept here.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing here calls these; the library's layout does, for its children's nested scrolls.
     */
    public abstract static class Behavior<V extends View> {
        public Behavior(Context context, AttributeSet attrs) {
        }

        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
                                           View target, int axes, int type) {
            return false;
        }

        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy,
                                      int[] consumed, int type) {
        }
    }
}
