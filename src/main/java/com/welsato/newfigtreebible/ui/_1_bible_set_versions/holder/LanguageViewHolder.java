/*
 * Holds a language header row and writes the given label into its language text view.
 */
package com.welsato.newfigtreebible.ui._1_bible_set_versions.holder;

import com.welsato.newfigtreebible.AppResourceIds.ViewIds;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

public final class LanguageViewHolder extends RecyclerView.ViewHolder {

    private View view;

    public LanguageViewHolder(@NotNull View v) {
        super(v);
        view = v;
    }

    public final void bindLabel(@NotNull String label) {
        // The layout must contain a view with the language id, or setText fails on null.
        TextView languageText = view.findViewById(ViewIds.language);
        languageText.setText(label);
    }
}
