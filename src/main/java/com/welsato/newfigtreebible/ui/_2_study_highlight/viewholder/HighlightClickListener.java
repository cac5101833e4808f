/*
 * Click handler that passes the VerseSet captured when a highlight row was bound to the given
 * callback, so the callback receives that row's own highlight.
 */
package com.welsato.newfigtreebible.ui._2_study_highlight.viewholder;

import kotlin.jvm.functions.Function1;

import android.view.View;

import com.welsato.newfigtreebible.persistence.highlight.VerseSet;

final class HighlightClickListener implements View.OnClickListener {

    final Function1 listener;
    final VerseSet highlight;

    HighlightClickListener(Function1 listener, VerseSet highlight) {
        super();
        this.listener = listener;
        this.highlight = highlight;
    }

    @Override
    public final void onClick(View view) {
        listener.invoke(this.highlight);
    }

}
