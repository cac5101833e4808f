/*
 * Binds one filter button per call. A click passes the bound book number to the shared callback,
 * the background marks whether that book is selected, and the text takes the theme's primaryText
 * colour and the given title.
 */
package com.welsato.newfigtreebible.ui._1_bible_search.viewholder;

import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FilterViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private final Function1<Integer, Unit> onClickListener;

    public FilterViewHolder(View v, Function1<? super Integer, Unit> onClick) {
        super(v);
        Intrinsics.checkParameterIsNotNull(v, "v");
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");
        this.onClickListener = (Function1<Integer, Unit>) onClick;
        this.itemView = v;
    }

    /**
     * position is the book number the adapter computed, not the adapter position, and the click
     * listener made here captures it.
     */
    public final void bind(boolean selected, String title, int position) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        ((Button) this.itemView.findViewById(AppResourceIds.ViewIds.filterAddBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FilterViewHolder.this.onClickListener.invoke(position);
            }
        });
        // Background and text colour are set on every bind because holders are recycled; without
        // this, a recycled row last bound as selected would keep the primaryMask background.
        int color = R.color.white;
        if (selected) {
            color = R.color.primaryMask;
        }

        ((Button) this.itemView.findViewById(AppResourceIds.ViewIds.filterAddBtn)).setBackgroundResource(color);
        // The text colour is the theme's primaryText attribute, resolved to its colour value.
        TypedArray textColors = this.itemView.getContext().obtainStyledAttributes(new TypedValue().data, new int[]{R.attr.primaryText});
        // Falls back to 0, a fully transparent colour, when the attribute has no value in the
        // theme.
        int textColor = textColors.getColor(0, 0);
        // The TypedArray must not be read after recycle, so the colour is copied out first.
        textColors.recycle();
        ((Button) this.itemView.findViewById(AppResourceIds.ViewIds.filterAddBtn)).setTextColor(textColor);
        ((Button) this.itemView.findViewById(AppResourceIds.ViewIds.filterAddBtn)).setText(title, TextView.BufferType.NORMAL);
    }
}
