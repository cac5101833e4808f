/*
 * Fills one list row with a SpotDetail's English name and its description. The constructor keeps
 * the row view, and each bind call looks both TextViews up by id and overwrites their text, so a
 * recycled row only needs another bind.
 */
package com.welsato.newfigtreebible.ui._2_study_map.viewholder;

import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.cityDescription;
import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.cityNameEN;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.ui._2_study_map.SpotDetail;

public final class CityNameViewHolder extends RecyclerView.ViewHolder {
    /**
     * This is the same view the RecyclerView.ViewHolder base receives; bind searches it on every
     * call instead of caching the TextViews.
     */
    private View itemView;

    public final void bind(SpotDetail spotDetail) {
        Intrinsics.checkParameterIsNotNull(spotDetail, "item");
        TextView enNameView = itemView.findViewById(cityNameEN);
        Intrinsics.checkExpressionValueIsNotNull(enNameView, "view.cityNameEN");
        enNameView.setText(spotDetail.getEnName());
        TextView descriptionView = itemView.findViewById(cityDescription);
        Intrinsics.checkExpressionValueIsNotNull(descriptionView, "view.cityDescription");
        descriptionView.setText(spotDetail.getDescriptions());
    }

    public CityNameViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "v");
        itemView = view;
    }

}
