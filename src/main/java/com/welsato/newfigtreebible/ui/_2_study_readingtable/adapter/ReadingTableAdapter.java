/*
 * Feeds an array of plan summaries into a RecyclerView, with one ReadingTableHolder per row
 * inflated from the reading table list layout. On bind, the holder fills the texts and the click
 * handling. The adapter loads the thumbnail with Glide only for plans that are not being
 * subscribed to, because for subscribed plans the holder draws a fixed icon into the same
 * ImageView. The onSelect callback receives the summary of the row that was tapped.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable.adapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.persistence.plan.PlanSummary;
import com.welsato.newfigtreebible.ui._2_study_readingtable.holder.ReadingTableHolder;

public final class ReadingTableAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private PlanSummary[] items;
    private final Context context;
    private final Function1<PlanSummary, Unit> onSelect;

    @Override
    public int getItemCount() {
        return this.items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        PlanSummary item = this.items[position];
        // Only ReadingTableHolder rows are bound; onCreateViewHolder creates no other kind.
        ReadingTableHolder readingTableHolder = holder instanceof ReadingTableHolder ? (ReadingTableHolder)holder : null;
        if(readingTableHolder != null) {
            readingTableHolder.bind(item, this.onSelect);
            // Subscribed rows keep the icon set in bind; loading an image here would replace it.
            if(!item.isSubscribing()) {
                Glide.with(this.context).load(item.getImageURL()).into(readingTableHolder.getThumb());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = ViewGroupKt.inflateView(parent, R.layout.reading_table_list_item, false, 2, null);
        return new ReadingTableHolder(view);
    }

    public ReadingTableAdapter(Context context, PlanSummary[] items, Function1<? super PlanSummary, Unit> onSelect) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(onSelect, "onSelect");

        this.context = context;
        this.items = items;
        // The cast narrows the wildcard type; only invoke with a PlanSummary is ever called on it.
        this.onSelect = (Function1<PlanSummary, Unit>)onSelect;
    }

    /**
     * Only swaps the array and sends no change notification, so the list redraws only when the
     * caller notifies the adapter.
     */
    public final void setItems(PlanSummary[] items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.items = items;
    }

}
