/*
 * Binds a MapItem to a list row by setting the title text, the thumbnail drawable and a click
 * listener that reports the item to the caller's callback.
 */
package com.welsato.newfigtreebible.ui._2_study_map.viewholder;

import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.mapThumbnail;
import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.mapTitle;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsato.newfigtreebible.ui._2_study_map.MapListActivity;

public final class MapViewHolder extends RecyclerView.ViewHolder {
    private View itemView;

    /**
     * Both arguments are checked before any view is touched, and Kotlin's check throws on null.
     */
    public final void bind(MapListActivity.MapItem mapItem, kotlin.jvm.functions.Function1<? super MapListActivity.MapItem, Unit> onClick) {
        Intrinsics.checkParameterIsNotNull(mapItem, "item");
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");
        TextView titleView = itemView.findViewById(mapTitle);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "view.mapTitle");
        titleView.setText(mapItem.getTitle());
        ((ImageView)itemView.findViewById(mapThumbnail)).setImageResource(mapItem.getThumbnailResId());
        // A new listener is set on each bind and replaces the one from the row's previous item, so
        // a recycled row reports the item it now shows.
        itemView.setOnClickListener(new MapClickListener(onClick, mapItem));
    }

    public MapViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "v");
        itemView = view;
    }

}
