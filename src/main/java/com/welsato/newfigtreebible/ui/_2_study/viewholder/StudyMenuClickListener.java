/*
 * Turns a no-argument callback into a view click listener that invokes the callback once per click
 * and ignores the clicked view.
 */
package com.welsato.newfigtreebible.ui._2_study.viewholder;

import android.view.View;

final class StudyMenuClickListener implements View.OnClickListener {
    final kotlin.jvm.functions.Function0 listener;

    StudyMenuClickListener(kotlin.jvm.functions.Function0 listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        this.listener.invoke();
    }
}
