/*
 * Feeds the map list with one row per MapItem. Each row is a MapViewHolder inflated from
 * map_list_item and bound to its item together with the shared click callback. The item array can
 * be swapped later through setItems.
 */
package com.welsato.newfigtreebible.ui._2_study_map.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.ui._2_study_map.MapListActivity;
import com.welsato.newfigtreebible.ui._2_study_map.viewholder.MapViewHolder;

public final class MapListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MapListActivity.MapItem[] items;
    private final kotlin.jvm.functions.Function1<MapListActivity.MapItem, Unit> onClick;

    @Override
    public int getItemCount() {
        return this.items.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = ViewGroupKt.inflateView(parent, R.layout.map_list_item, false, 2, null);
        return new MapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Holders of any other type are skipped without binding; onCreateViewHolder only ever
        // creates MapViewHolder.
        MapViewHolder mapViewHolder = holder instanceof MapViewHolder ? (MapViewHolder)holder : null;
        if(mapViewHolder != null){
            mapViewHolder.bind(this.items[position], this.onClick);
        }
    }

    /**
     * Only replaces the array reference. The RecyclerView redraws only after one of the adapter's
     * notify methods is called, which this method does not do.
     */
    public final void setItems(MapListActivity.MapItem[] items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.items = items;
    }

    public MapListAdapter(MapListActivity.MapItem[] items, kotlin.jvm.functions.Function1<? super MapListActivity.MapItem, Unit> onClick) {
        super();
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");
        this.items = items;
        // A callback that accepts any supertype of MapItem also accepts MapItem, so this cast only
        // narrows the generic type.
        this.onClick = (kotlin.jvm.functions.Function1<MapListActivity.MapItem, Unit>) onClick;
    }

}
