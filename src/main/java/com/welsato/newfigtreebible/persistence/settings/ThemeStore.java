/*
 * Process-wide singleton holding the current theme style ID, which starts at DefaultTheme, and a
 * second theme ID that stays null until set. Both values live only in static fields and are not
 * saved to Realm.
 */
package com.welsato.newfigtreebible.persistence.settings;

import com.welsato.newfigtreebible.R;

public final class ThemeStore {

    private static int theme = R.style.DefaultTheme;
    private static Integer themeTemp;
    public static final ThemeStore INSTANCE = new ThemeStore();

    private ThemeStore() {

    }

    public final int getTheme() {
        return theme;
    }

    public final void setTheme(int themeID) {
        theme = themeID;
    }

    public final Integer getThemeTemp() {
        return themeTemp;
    }

    public final void setThemeTemp(Integer themeID) {
        themeTemp = themeID;
    }
}
