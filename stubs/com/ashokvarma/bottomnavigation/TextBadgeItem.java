package com.ashokvarma.bottomnavigation;

import android.graphics.Color;
import android.widget.TextView;

/** Stand-in for ashokvarma's TextBadgeItem: a short text in white on a coloured background, at its text's width, under a tab's title, changeable after the bar is built. */
public class TextBadgeItem {
    private CharSequence text;
    private int backgroundColorResource;
    private TextView view;

    public TextBadgeItem setText(CharSequence text) {
        this.text = text;
        show();
        return this;
    }

    public TextBadgeItem setBackgroundColorResource(int colorResource) {
        this.backgroundColorResource = colorResource;
        show();
        return this;
    }

    /** Called when the bar builds the tab that carries this badge. */
    void bind(TextView view) {
        this.view = view;
        show();
    }

    private void show() {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setVisibility(text == null || text.length() == 0 ? TextView.GONE : TextView.VISIBLE);
        if (backgroundColorResource != 0) {
            view.setBackgroundColor(view.getContext().getColor(backgroundColorResource));
        }
    }
}
