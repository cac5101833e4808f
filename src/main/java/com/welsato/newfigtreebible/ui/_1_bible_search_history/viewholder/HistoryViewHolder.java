/*
 * Renders one history row: the location's long name followed by the short name of its first
 * version, and the time the entry was created. A tap on the row is passed to the selection
 * listener.
 */
package com.welsato.newfigtreebible.ui._1_bible_search_history.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.location.VersionNames;
import com.welsato.newfigtreebible.selection.Dates;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final public class HistoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shadows the public itemView field of RecyclerView.ViewHolder; both refer to the same view v.
     */
    private View itemView;
    private final Function1<BibleLocation, Unit> selectedListener;

    public HistoryViewHolder(View v, Function1<? super BibleLocation, Unit> selectedListener) {
        super(v);
        this.selectedListener = (Function1<BibleLocation, Unit>) selectedListener;
        itemView = v;
    }

    public final void bind(final BibleLocation location) {
        // The listener is replaced on each bind, so a recycled row always reports the location it
        // currently shows.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function1<BibleLocation, Unit> listener = selectedListener;
                // A holder built with a null listener simply ignores taps.
                if (listener != null) {
                    listener.invoke(location);
                }
            }
        });

        Date now = new Date();
        Date created = location.getHistoryCreated();
        // An entry with no creation time shows the current time instead of a blank.
        if (created == null) {
            created = now;
        }

        TextView textView = this.itemView.findViewById(AppResourceIds.ViewIds.dictionaryLocation);
        // Kotlin's first throws NoSuchElementException if the location has no versions.
        textView.setText(location.longName(true) + " / " + VersionNames.Companion.shortVersionName(kotlin.collections.ArraysKt.first(location.getVersions())));
        textView = this.itemView.findViewById(AppResourceIds.ViewIds.historyCreatedText);
        textView.setText(Dates.Companion.format(created));
    }
}
