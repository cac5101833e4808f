/*
 * Shows an array of verse schedule entries in a RecyclerView, inflating the schedule item layout
 * for each row and binding it through ScheduleHolder. Every row shares the one no-argument
 * onSelect callback, so a tap reports that a row was tapped but not which one.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable.adapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.persistence.plan.VerseSchedule;
import com.welsato.newfigtreebible.ui._2_study_readingtable.holder.ScheduleHolder;

public final class ScheduleAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private VerseSchedule[] items;
    private final Function0<Unit> onSelect;

    @Override
    public int getItemCount() {
        return this.items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        VerseSchedule item = this.items[position];
        // Only ScheduleHolder rows are bound; onCreateViewHolder creates no other kind.
        ScheduleHolder scheduleHolder = holder instanceof ScheduleHolder ? (ScheduleHolder)holder : null;
        if(scheduleHolder != null) {
            scheduleHolder.bind(item, this.onSelect);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = ViewGroupKt.inflateView(parent, R.layout.reading_table_schedule_item, false, 2, null);
        return new ScheduleHolder(view);
    }

    public ScheduleAdapter(VerseSchedule[] items, Function0<Unit> onSelect) {
        super();
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(onSelect, "onSelect");

        this.items = items;
        this.onSelect = onSelect;
    }

    /**
     * Only swaps the array and sends no change notification, so the list redraws only when the
     * caller notifies the adapter.
     */
    public final void setItems(VerseSchedule[] items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.items = items;
    }
}
