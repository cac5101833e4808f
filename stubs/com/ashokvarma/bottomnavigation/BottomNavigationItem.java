package com.ashokvarma.bottomnavigation;

/** Stand-in for ashokvarma's BottomNavigationItem: one tab of a BottomNavigationBar, an icon and a title, with an optional badge. */
public class BottomNavigationItem {
    final int iconResource;
    final String title;
    TextBadgeItem badgeItem;

    public BottomNavigationItem(int iconResource, String title) {
        this.iconResource = iconResource;
        this.title = title;
    }

    public BottomNavigationItem setBadgeItem(TextBadgeItem badgeItem) {
        this.badgeItem = badgeItem;
        return this;
    }
}
