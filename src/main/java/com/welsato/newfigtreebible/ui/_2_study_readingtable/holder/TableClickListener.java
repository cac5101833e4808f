/*
 * Click listener that passes the plan summary captured at bind time to the selection callback and
 * ignores which view was clicked, so each row reports its own summary.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable.holder;

import kotlin.jvm.functions.Function1;

import android.view.View;

import com.welsato.newfigtreebible.persistence.plan.PlanSummary;

final class TableClickListener implements View.OnClickListener {

    final Function1 onSelect;
    final PlanSummary table;

    TableClickListener(Function1 onSelect, PlanSummary table) {
        this.onSelect = onSelect;
        this.table = table;
    }

    @Override
    public final void onClick(View view) {
        onSelect.invoke(this.table);
    }
}
