/*
 * Shows a SpotDetail's title in a list row. The constructor keeps the row view, and bind finds the
 * title TextView by id and replaces its text, so reusing the row for another item needs only
 * another bind call.
 */
package com.welsato.newfigtreebible.ui._2_study_map.viewholder;

import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.cityTitle;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.ui._2_study_map.SpotDetail;

public final class CityTitleViewHolder extends RecyclerView.ViewHolder {
    private View itemView;

    public final void bind(SpotDetail spotDetail) {
        Intrinsics.checkParameterIsNotNull(spotDetail, "item");
        TextView titleView = itemView.findViewById(cityTitle);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "view.cityTitle");
        titleView.setText(spotDetail.getTitle());
    }

    public CityTitleViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "v");
        itemView = view;
    }

}
