/*
 * Draws one row with a label in id_text and a count in content, from either search results
 * (bindResult) or highlight sets (bindGroup). Both methods take the same steps: attach a click
 * listener carrying the whole pair, label the row with the location's long name or, for book 99, a
 * fixed all-books label, then show the array length as (n). Book 99 with an empty array replaces
 * the label with a none-found message and hides the count.
 */
package com.welsato.newfigtreebible.ui._1_bible_search.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.location.Verse;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultViewHolder extends RecyclerView.ViewHolder {

    private View itemView;

    public SearchResultViewHolder(View v) {
        super(v);
        Intrinsics.checkParameterIsNotNull(v, "v");
        this.itemView = v;
    }

    /**
     * A tap reports the same pair that was bound, through ResultGroupClickListener.
     */
    public final void bindResult(
            Pair<BibleLocation, Verse[]> texts,
            Function1<? super Pair<BibleLocation, Verse[]>, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(texts, "texts");
        this.itemView.setOnClickListener(
                new ResultGroupClickListener(listener, texts));
        TextView textView = this.itemView.findViewById(AppResourceIds.ViewIds.id_text);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.id_text");
        String label;
        // book 99 stands for all books
        if (texts.getFirst().getBook() == 99) {
            // Fixed label for the all-books entry.
            label = "모든 결과";
        } else {
            label = texts.getFirst().longName(false);
        }
        textView.setText(label);
        // Book 99 with 0 verses shows the no-results text and hides the count, while book 99 with
        // 5 verses keeps the all-books label and shows (5). Any other book always shows its count.
        if (texts.getFirst().getBook() == 99
                && texts.getSecond().length == 0) {
            textView = this.itemView.findViewById(AppResourceIds.ViewIds.id_text);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.id_text");
            textView.setText("검색 결과가 없습니다");
            textView = this.itemView.findViewById(AppResourceIds.ViewIds.content);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.content");
            // INVISIBLE keeps the layout space; VISIBLE below is restored so recycled rows show the
            // count again.
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView = this.itemView.findViewById(AppResourceIds.ViewIds.content);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.content");
            textView.setVisibility(View.VISIBLE);
        }

        textView = this.itemView.findViewById(AppResourceIds.ViewIds.content);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.content");
        // Written even when hidden, so a row bound empty still holds (0) but does not show it.
        textView.setText("(" + texts.getSecond().length + ")");
    }

    /**
     * Takes the same steps as bindResult for VerseSet arrays, with its own all-books label and
     * empty message, and uses ResultClickListener to carry the pair.
     */
    public final void bindGroup(
            Pair<BibleLocation, VerseSet[]> texts,
            Function1<? super Pair<BibleLocation, VerseSet[]>, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(texts, "texts");
        this.itemView.setOnClickListener(
                new ResultClickListener(listener, texts));
        TextView textView = this.itemView.findViewById(AppResourceIds.ViewIds.id_text);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.id_text");
        String label;
        // Book 99 again stands for the all-books entry.
        if (texts.getFirst().getBook() == 99) {
            label = "전체";
        } else {
            label = texts.getFirst().longName(false);
        }

        textView.setText(label);
        if (texts.getFirst().getBook() == 99
                && texts.getSecond().length == 0) {
            textView = this.itemView.findViewById(AppResourceIds.ViewIds.id_text);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.id_text");
            textView.setText("해당 색상의 밑줄이 없습니다.");
            textView = this.itemView.findViewById(AppResourceIds.ViewIds.content);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.content");
            textView.setVisibility(View.INVISIBLE);
        } else {
            // Restores visibility for recycled rows that were last bound as the empty all-books
            // entry.
            textView = this.itemView.findViewById(AppResourceIds.ViewIds.content);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.content");
            textView.setVisibility(View.VISIBLE);
        }

        textView = this.itemView.findViewById(AppResourceIds.ViewIds.content);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.content");
        // For example, 3 verse sets give (3).
        textView.setText("(" + texts.getSecond().length + ")");
    }

}
