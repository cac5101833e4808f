/*
 * Binds one verse row whose title names the book and chapter in the verse's own version. The body
 * is the whole verse text after its number, with no title piece split out. The number and the body
 * take theme colours, a highlight is picked by a style code, and the button passes the bound verse
 * to a listener. The click reads the verse stored by the latest bind.
 */
package com.welsato.newfigtreebible.ui._1_bible.holder;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.location.Verse;
import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.selection.BibleBookData;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class VersionVerseHolder extends RecyclerView.ViewHolder {
    /**
     * Read at click time, so the listener gets the verse from the latest bind of this reused row.
     */
    private Verse verse;
    private final Function1<Verse, Unit> listener;
    private View view;

    @SuppressWarnings("unchecked")
    public VersionVerseHolder(View v, Function1<? super Verse, Unit> listener) {
        super(v);
        // The cast only narrows the declared type; the listener is only ever invoked with a Verse.
        this.listener = (Function1<Verse, Unit>) listener;
        view = v;
    }

    public final void bind(Verse verse, Typeface font, Integer highlightStyle, int verseTextSize) {
        this.verse = verse;

        // Book 19 gets a different chapter suffix from all other books.
        String chapterSuffix = verse.getBook() == 19 ? "편" : "장";

        // valueOf throws IllegalArgumentException when the stored version string names no
        // BibleVersion constant. The name table follows the verse's version, and getValue throws
        // NoSuchElementException for a book missing from it.
        BibleVersion versionEnum = BibleVersion.valueOf(verse.getVersion());
        ((TextView) view.findViewById(AppResourceIds.ViewIds.titleText)).setText(
                MapsKt.getValue(BibleBookData.Companion.getBookNames(versionEnum, false), verse.getBook())
                        + " " + verse.getChapter() + chapterSuffix);
        ((TextView) view.findViewById(AppResourceIds.ViewIds.titleText)).setTypeface(font);
        ((TextView) view.findViewById(AppResourceIds.ViewIds.verseText)).setTypeface(font);
        // The text is used whole, without a "$T$" split. Verse 3 with text "Text" gives "3 Text",
        // and the body starts at index 2.
        SpannableString spannable = new SpannableString(verse.getVerse() + " " + verse.getText());

        TypedValue attrsPrimary = new TypedValue();
        // A new TypedValue's data is 0, so the attribute resolves with style id 0. A missing
        // colour reads as 0, which is transparent.
        TypedArray taPrimary = view.getContext().obtainStyledAttributes(attrsPrimary.data, new int[]{R.attr.primaryText});
        TypedValue attrsSecondary = new TypedValue();
        TypedArray taSecondary = view.getContext().obtainStyledAttributes(attrsSecondary.data, new int[]{R.attr.secondaryText});
        int primaryFgColor = taPrimary.getColor(0, 0);
        int secondaryFgColor = taSecondary.getColor(0, 0);
        // Digit count of the verse number; plus one for the space, it is where the body begins.
        int verseNumberLength = String.valueOf(verse.getVerse()).length();
        taPrimary.recycle();
        taSecondary.recycle();
        // The three highlight arrays are recycled together once their colours are read.
        TypedValue attrsHighlight = new TypedValue();
        TypedArray taRed = view.getContext().obtainStyledAttributes(attrsHighlight.data, new int[]{R.attr.highlightRed});
        TypedArray taYellow = view.getContext().obtainStyledAttributes(attrsHighlight.data, new int[]{R.attr.highlightYellow});
        TypedArray taGreen = view.getContext().obtainStyledAttributes(attrsHighlight.data, new int[]{R.attr.highlightGreen});
        int redBgColor = taRed.getColor(0, 0);
        int yellowBgColor = taYellow.getColor(0, 0);
        int greenBgColor = taGreen.getColor(0, 0);
        taRed.recycle();
        taYellow.recycle();
        taGreen.recycle();

        ((TextView) view.findViewById(AppResourceIds.ViewIds.verseText)).setBackgroundColor(Color.TRANSPARENT);
        // The background was reset to transparent just above, so a gray from an earlier style-99
        // bind does not linger on this reused row. Codes 0 and 3 map to red, 1 and 4 to yellow, 2
        // and 5 to green, and null to transparent. Any other code maps to red.
        int bgHighlightColor;
        if (highlightStyle == null) {
            bgHighlightColor = Color.TRANSPARENT;
        } else {
            switch (highlightStyle) {
                case 0:
                case 3:
                    bgHighlightColor = redBgColor;
                    break;
                case 1:
                case 4:
                    bgHighlightColor = yellowBgColor;
                    break;
                case 2:
                case 5:
                    bgHighlightColor = greenBgColor;
                    break;
                default:
                    bgHighlightColor = redBgColor;
                    break;
            }
        }
        // Style 99 highlights the whole view instead of the verse text
        if (highlightStyle != null && highlightStyle == 99) {
            ((TextView) view.findViewById(AppResourceIds.ViewIds.verseText)).setBackgroundColor(Color.LTGRAY);
        } else {
            // The highlight spans from the body start to the end, leaving the number and space
            // plain.
            spannable.setSpan(new BackgroundColorSpan(bgHighlightColor),
                    verseNumberLength + 1, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // An empty verse text ends the string at the space, and this guard then skips the body
        // colour.
        if (verseNumberLength + 1 < spannable.length()) spannable.setSpan(new ForegroundColorSpan(primaryFgColor),
                verseNumberLength + 1, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The number and its trailing space get the secondary colour.
        spannable.setSpan(new ForegroundColorSpan(secondaryFgColor),
                0, verseNumberLength + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) view.findViewById(AppResourceIds.ViewIds.verseText)).setText(spannable, TextView.BufferType.SPANNABLE);
        ((TextView) view.findViewById(AppResourceIds.ViewIds.verseText)).setTextSize(verseTextSize);

        ((Button) view.findViewById(AppResourceIds.ViewIds.refButton)).setOnClickListener(new View.OnClickListener() {
            // A new listener is set on each bind, replacing the earlier one.
            @Override
            public final void onClick(View clicked) {
                // A null listener leaves the click with no effect.
                if (listener != null) {
                    listener.invoke(VersionVerseHolder.this.verse);
                }
            }
        });
    }
}
