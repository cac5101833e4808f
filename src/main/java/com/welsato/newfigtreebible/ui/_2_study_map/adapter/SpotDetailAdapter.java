/*
 * Lays out a spot's detail list as two fixed header rows followed by one row per string pair.
 * Position 0 binds the whole SpotDetail through a CityNameViewHolder, and position 1 binds it
 * again through a CityTitleViewHolder. Each later position binds items[position - 2] through a
 * CityTextViewHolder. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on the
 * view type numbers 0, 1 and 2.
 */
package com.welsato.newfigtreebible.ui._2_study_map.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.ui._2_study_map.SpotDetail;
import com.welsato.newfigtreebible.ui._2_study_map.viewholder.CityNameViewHolder;
import com.welsato.newfigtreebible.ui._2_study_map.viewholder.CityTextViewHolder;
import com.welsato.newfigtreebible.ui._2_study_map.viewholder.CityTitleViewHolder;

public final class SpotDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SpotDetail spotDetail;
    private Pair<String, String>[] items;

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, so the two header rows exist even when items is
        // empty. Every position from 2 on, such as 5, gets type 2.
        switch (position){
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType){
            case 0:
                view = ViewGroupKt.inflateView(parent, R.layout.city_description_item, false, 2, null);
                viewHolder = new CityNameViewHolder(view);
                break;
            case 1:
                view = ViewGroupKt.inflateView(parent, R.layout.city_title_item, false, 2, null);
                viewHolder = new CityTitleViewHolder(view);
                break;
            default:
                view = ViewGroupKt.inflateView(parent, R.layout.city_text_item, false, 2, null);
                viewHolder = new CityTextViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Switches on the holder's own view type rather than recomputing it from position. The
        // instanceof guards skip binding if a holder of an unexpected class arrives.
        switch (holder.getItemViewType()){
            case 0:
                CityNameViewHolder nameViewHolder = holder instanceof CityNameViewHolder ? (CityNameViewHolder)holder : null;
                if  (nameViewHolder != null){
                    nameViewHolder.bind(this.spotDetail);
                }
                break;
            case 1:
                CityTitleViewHolder titleViewHolder = holder instanceof CityTitleViewHolder ? (CityTitleViewHolder)holder : null;
                if  (titleViewHolder != null){
                    titleViewHolder.bind(this.spotDetail);
                }
                break;
            case 2:
                CityTextViewHolder textViewHolder = holder instanceof CityTextViewHolder ? (CityTextViewHolder)holder : null;
                if  (textViewHolder != null){
                    // The index is offset by the two header rows: with three pairs, positions 2, 3
                    // and 4 read items[0], items[1] and items[2].
                    textViewHolder.bind(this.items[position - 2]);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Two header rows plus one per pair, so an empty array still yields 2 rows and three pairs
        // yield 5.
        return this.items.length + 2;
    }

    /**
     * Replaces only the pair array, while spotDetail stays fixed from construction. The list is
     * not redrawn until one of the adapter's notify methods runs.
     */
    public final void setItems(Pair<String, String>[] items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.items = items;
    }

    public SpotDetailAdapter(SpotDetail spotDetail, Pair<String, String>[] items) {
        super();
        Intrinsics.checkParameterIsNotNull(spotDetail, "spotDetail");
        Intrinsics.checkParameterIsNotNull(items, "items");
        this.spotDetail = spotDetail;
        this.items = items;
    }

}
