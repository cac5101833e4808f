package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ashokvarma's BottomNavigationBar: a row of tabs, one per added item (icon, title
 * and badge), built by initialise(). A tap on a tab selects it and tells the listener as the
 * library does: onTabSelected for the new tab then onTabUnselected for the previous one, or
 * onTabReselected when the tab was already selected.
 */
public class BottomNavigationBar extends FrameLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final LinearLayout container;
    private OnTabSelectedListener listener;
    private int selectedPosition = -1;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    /** Builds the tabs of the items added so far and selects the first one, without telling the listener. */
    public void initialise() {
        container.removeAllViews();
        selectedPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            BottomNavigationItem item = items.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.iconResource);
            tab.addView(icon);
            TextView title = new TextView(getContext());
            title.setText(item.title);
            tab.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            if (item.badgeItem != null) {
                TextView badge = new TextView(getContext());
                tab.addView(badge, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                item.badgeItem.bind(badge);
            }
            final int position = i;
            tab.setOnClickListener(view -> selectTab(position));
            container.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (!items.isEmpty()) {
            selectTab(0, false);
        }
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void selectTab(int newPosition) {
        selectTab(newPosition, true);
    }

    /**
     * A position out of range is stored and leaves no tab selected; the library looks the tab up
     * and throws.
     */
    public void selectTab(int newPosition, boolean callListener) {
        int oldPosition = selectedPosition;
        selectedPosition = newPosition;
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == newPosition);
        }
        if (!callListener || listener == null) {
            return;
        }
        if (oldPosition == newPosition) {
            listener.onTabReselected(newPosition);
        } else {
            listener.onTabSelected(newPosition);
            if (oldPosition != -1) {
                listener.onTabUnselected(oldPosition);
            }
        }
    }
}
