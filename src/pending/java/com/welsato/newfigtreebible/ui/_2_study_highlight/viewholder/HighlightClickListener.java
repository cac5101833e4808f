package com.welsato.newfigtreebible.ui._2_study_highlight.viewholder;

import a.e.a.b_2;

import android.view.View;

import com.welsato.newfigtreebible.persistence.highlight.VerseSet;

/**
 * Forwards a row click to the listener together with the highlight captured at bind time.
 */
final class HighlightClickListener implements View.OnClickListener {

    final b_2 listener;
    final VerseSet highlight;

    HighlightClickListener(b_2 listener, VerseSet highlight) {
        super();
        this.listener = listener;
        this.highlight = highlight;
    }

    @Override
    public final void onClick(View view) {
        listener.invoke(this.highlight);
    }

}
