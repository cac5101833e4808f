/*
 * Fills one schedule row with its day number plus a fixed suffix and its verses text. A click
 * anywhere on the row goes to the given callback through ScheduleClickListener.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable.holder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.persistence.plan.VerseSchedule;

public final class ScheduleHolder extends RecyclerView.ViewHolder {

    private View view;

    public final void bind(VerseSchedule item, Function0<Unit> onSelect) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        Intrinsics.checkParameterIsNotNull(onSelect, "onSelect");
        TextView label = this.view.findViewById(AppResourceIds.ViewIds.scheduleDays);
        Intrinsics.checkExpressionValueIsNotNull(label, "view.scheduleDays");
        // The day count is joined to the suffix with no space, so day 3 gives "3" followed
        // directly by the suffix.
        label.setText((CharSequence)(item.getDays() + "\uc77c\ucc28"));
        label = this.view.findViewById(AppResourceIds.ViewIds.scheduleVerses);
        Intrinsics.checkExpressionValueIsNotNull(label, "view.scheduleVerses");
        label.setText(item.getVerses());
        // The listener is replaced on every bind, because the same row view is reused for other
        // items.
        this.view.setOnClickListener(new ScheduleClickListener(onSelect));
    }

    public ScheduleHolder(View v) {
        super(v);
        Intrinsics.checkParameterIsNotNull(v, "v");

        this.view = v;
    }

}
