package com.welsato.newfigtreebible.ui._2_study_map.viewholder;

import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.cityTextBottom;
import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.cityTextTop;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Pair;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one row whose top line is the first value of the pair and whose bottom line comes from the
 * second value.
 */
public final class CityTextViewHolder extends RecyclerView.ViewHolder {
    private View itemView;

    public final void bind(Pair<String, String> refTextPair) {
        Intrinsics.checkParameterIsNotNull(refTextPair, "item");
        TextView topView = itemView.findViewById(cityTextTop);
        Intrinsics.checkExpressionValueIsNotNull(topView, "view.cityTextTop");
        topView.setText(refTextPair.getFirst());
        TextView bottomView = itemView.findViewById(cityTextBottom);
        Intrinsics.checkExpressionValueIsNotNull(bottomView, "view.cityTextBottom");
        // The second value is split on the literal "$T$" marker, and the last resulting piece is
        // what gets shown; with no marker present, the whole string is shown.
        bottomView.setText(CollectionsKt.last(StringsKt.split(refTextPair.getSecond(), new String[]{"$T$"}, false, 0)));
    }

    public CityTextViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "v");
        itemView = view;
    }

}
