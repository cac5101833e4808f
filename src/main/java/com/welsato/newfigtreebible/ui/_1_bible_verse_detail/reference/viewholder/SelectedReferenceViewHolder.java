/*
 * Binds the selected FigtreeReference row in the same way as the unselected holder: bind puts the
 * reference's word into textTop and sets a click listener that hands the tapped view and that
 * reference to the constructor's callback.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds.ViewIds;
import com.welsato.newfigtreebible.persistence.reference.FigtreeReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectedReferenceViewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private View itemView;
    private final Function2<View, FigtreeReference, Unit> onClickListener;

    public final void bind(@NotNull final FigtreeReference reference) {
        // A null callback skips both the text and the listener, so nothing about the row changes.
        if (onClickListener != null) {
            TextView textTop = itemView.findViewById(ViewIds.textTop);
            Intrinsics.checkExpressionValueIsNotNull(textTop, "view.textTop");
            textTop.setText(reference.getWord());
            // Setting a listener on every bind replaces the old one, so after recycling a click
            // reports the newly bound reference.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function2 clickListener = onClickListener;
                    Intrinsics.checkExpressionValueIsNotNull(view, "view");
                    clickListener.invoke(view, reference);
                }
            });
        }
    }

    public SelectedReferenceViewHolder(@NotNull View itemView, @Nullable Function2<? super View, ? super FigtreeReference, Unit> onClickListener) {
        super(itemView);
        this.onClickListener = (Function2<View, FigtreeReference, Unit>) onClickListener;
        this.itemView = itemView;
    }
}
