/*
 * Click listener that ignores the clicked view and calls the captured no-argument callback;
 * ScheduleHolder sets one on each schedule row.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable.holder;

import kotlin.jvm.functions.Function0;

import android.view.View;

final class ScheduleClickListener implements View.OnClickListener {

    final Function0 onSelect;

    ScheduleClickListener(Function0 onSelect) {
        this.onSelect = onSelect;
    }

    @Override
    public final void onClick(View it) {
        onSelect.invoke();
    }
}
