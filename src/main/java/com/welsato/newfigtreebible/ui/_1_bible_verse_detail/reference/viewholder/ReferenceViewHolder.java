/*
 * Binds one unselected FigtreeReference row: bind writes the reference's word into the textTop
 * view and sets a click listener that passes the tapped view and that reference to the callback
 * given at construction.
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

public final class ReferenceViewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private View itemView;
    private final Function2<View, FigtreeReference, Unit> onClickListener;

    public final void bind(@NotNull final FigtreeReference reference) {
        // With a null callback, bind returns without setting the text as well, so the row keeps
        // whatever text its layout or an earlier bind left.
        if (onClickListener != null) {
            TextView textTop = itemView.findViewById(ViewIds.textTop);
            Intrinsics.checkExpressionValueIsNotNull(textTop, "view.textTop");
            textTop.setText(reference.getWord());
            // Each bind replaces the previous listener, so a recycled row reports the reference it
            // was last bound to.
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

    public ReferenceViewHolder(@NotNull View itemView, @Nullable Function2<? super View, ? super FigtreeReference, Unit> onClickListener) {
        super(itemView);
        this.onClickListener = (Function2<View, FigtreeReference, Unit>) onClickListener;
        this.itemView = itemView;
    }
}
