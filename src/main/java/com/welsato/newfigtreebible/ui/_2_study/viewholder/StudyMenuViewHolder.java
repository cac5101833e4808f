/*
 * Holds one study menu row and fills it again on each bind. The icon resource goes into the
 * thumbnail image and the label into the text view. A new click listener wrapping the callback
 * replaces any earlier one, so a recycled row always fires the callback of its latest position.
 */
package com.welsato.newfigtreebible.ui._2_study.viewholder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;

public final class StudyMenuViewHolder extends RecyclerView.ViewHolder {
    private View itemView;

    public StudyMenuViewHolder(View v) {
        super(v);
        Intrinsics.checkParameterIsNotNull(v, "v");

        this.itemView = v;
    }

    public final void bind(int iconResId, String text, kotlin.jvm.functions.Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        ((ImageView) this.itemView.findViewById(AppResourceIds.ViewIds.studyMenuThumb)).setImageResource(iconResId);
        TextView textView = this.itemView.findViewById(AppResourceIds.ViewIds.studyMenuText);
        // Throws at once if the row layout has no text view, instead of failing later inside
        // setText.
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.studyMenuText");
        textView.setText(text);
        this.itemView.setOnClickListener(new StudyMenuClickListener(listener));
    }
}
