/*
 * Holds one unselected location row: bind puts the label into the row's labelText view and, if a
 * listener was given, makes a tap on the row call it with the row view and that label.
 */
package com.welsato.newfigtreebible.ui._1_bible_set_location.holder;

import com.welsato.newfigtreebible.AppResourceIds.ViewIds;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class LocationViewHolder extends RecyclerView.ViewHolder {

    private final Function2<View, String, Unit> clickListener;
    private View view;

    @SuppressWarnings("unchecked")
    public LocationViewHolder(@NotNull View v, Function2<? super View, ? super String, Unit> clickListener) {
        super(v);
        this.clickListener = (Function2<View, String, Unit>) clickListener;
        this.view = v;
    }

    /**
     * The text view is looked up again on every bind.
     */
    public final void bind(@NotNull final String name) {
        TextView labelText = this.view.findViewById(ViewIds.labelText);
        labelText.setText(name);

        if (clickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // The name is captured at bind time, so a recycled view reports the label from
                    // its latest bind.
                    clickListener.invoke(view, name);
                }
            });
        }
    }
}
