// Stands in for android.support.v4.view.ViewCompat: the nested-scroll axis the app compares with.
package android.support.v4.view;

public class ViewCompat {
    public static final int SCROLL_AXIS_VERTICAL = 1 << 1;
}
