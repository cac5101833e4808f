package com.welsato.newfigtreebible.ui._2_study_readingtable.holder;

import a.e.a.a_2;

import android.view.View;

/**
 * Calls the callback with no arguments, whatever view was clicked.
 */
final class ScheduleClickListener implements View.OnClickListener {

    final a_2 onSelect;

    ScheduleClickListener(a_2 onSelect) {
        this.onSelect = onSelect;
    }

    @Override
    public final void onClick(View it) {
        onSelect.invoke();
    }
}
