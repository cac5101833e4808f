/*
 * Fills one highlight row with the verse text, a location label built from the book name, chapter
 * and verse range, a color bar chosen by highlight type, and a click handler. bind reads all of
 * this from the VerseSet and text on every call, so a recycled row shows only the values from its
 * latest binding.
 */
package com.welsato.newfigtreebible.ui._2_study_highlight.viewholder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds.ViewIds;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.selection.BibleBookData;

public final class HighlightViewHolder extends RecyclerView.ViewHolder {

    private View view;

    public final void bind(VerseSet highlight, String text, Function1<? super VerseSet,Unit> listener) {
        Intrinsics.checkParameterIsNotNull(highlight, "highlight");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        TextView verseView = view.findViewById(ViewIds.highlightVerse);
        Intrinsics.checkExpressionValueIsNotNull(verseView, "view.highlightVerse");
        // The text is split on the "$T$" marker and only the last piece is shown.
        verseView.setText(CollectionsKt.last(StringsKt.split(text, new String[]{"$T$"}, false, 0)));
        // A null book counts as 0 and uses KR_NKRV; book 66 also uses KR_NKRV, while book 70 uses
        // KR_RKCT.
        Integer book = highlight.getBook();
        // Book numbers above 66 take their names from the KR_RKCT list
        BibleVersion version = (book != null ? book : 0) > 66
                ? BibleVersion.KR_RKCT : BibleVersion.KR_NKRV;
        // verseArray must be non-empty, because first and last throw on an empty array. Example:
        // chapter 5 with verses 3, 4, 7 gives "<name> 5장 3 ~ 7", and a single verse 3 gives "3 ~
        // 3".
        TextView locationView = view.findViewById(ViewIds.highlightLocation);
        Intrinsics.checkExpressionValueIsNotNull(locationView, "view.highlightLocation");
        // The label reads book name, chapter with "장", then the first and last values of verseArray
        // joined by " ~ ".
        locationView.setText((String) BibleBookData.Companion.getBookNames(version, false)
                .get(highlight.getBook()) + ' ' + highlight.getChapter() + "장 "
                + ((Number) kotlin.collections.ArraysKt.first(highlight.verseArray())).intValue() + " ~ "
                + ((Number) kotlin.collections.ArraysKt.last(highlight.verseArray())).intValue());
        int colorRes;
        // Type 3 gives red and 4 gives yellow; every other value, including unknown ones, falls
        // back to green.
        switch (highlight.getType()) {
            case 3:
                colorRes = R.color.highlightRed;
                break;
            case 4:
                colorRes = R.color.highlightYellow;
                break;
            default:
                colorRes = R.color.highlightGreen;
                break;
        }
        view.findViewById(ViewIds.highlightColor).setBackgroundResource(colorRes);
        // A new listener is set on each bind and replaces the one from the row's previous binding,
        // so a recycled view reports the highlight it now shows.
        view.setOnClickListener(new HighlightClickListener(listener, highlight));
    }

    public HighlightViewHolder(View v) {
        super(v);
        Intrinsics.checkParameterIsNotNull(v, "v");
        this.view = v;
    }

}
