/*
 * Turns a no-argument Kotlin function into a click listener that calls it once per click and
 * ignores the clicked view.
 */
package com.welsato.newfigtreebible.ui._4_mypage.holder;

import kotlin.jvm.functions.Function0;

import android.view.View;

final class CopyrightClickListener implements View.OnClickListener {
    CopyrightClickListener(Function0 action) {
        this.action = action;
    }

    @Override
    public final void onClick(View it) {
        action.invoke();
    }

    final Function0 action;
}
