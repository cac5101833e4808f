// Stands in for android.support.constraint.ConstraintLayout: the app's layouts place its children
// with nested LinearLayouts, so it lays them out as a FrameLayout.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
