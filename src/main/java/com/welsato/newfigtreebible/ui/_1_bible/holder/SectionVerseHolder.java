/*
 * Binds one verse row that shows a title and a body cut from the verse text. The verse number is
 * coloured apart from the body, a highlight is picked by a style code, and a button passes the
 * bound verse to a listener. There is no location line. The title is the first non-empty piece
 * around "$T$" and the body is the last one. bind stores the verse before wiring the button, and
 * the click reads that stored field.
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
import com.welsato.newfigtreebible.persistence.location.Verse;
import com.welsato.newfigtreebible.AppResourceIds;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class SectionVerseHolder extends RecyclerView.ViewHolder {
    /**
     * Read when the button is clicked, so a click reports the verse from the latest bind of this
     * reused row.
     */
    private Verse verse;
    private final Function1<Verse, Unit> listener;
    private View view;

    @SuppressWarnings("unchecked")
    public SectionVerseHolder(View v, Function1<? super Verse, Unit> listener) {
        super(v);
        // The cast only narrows the declared type; the listener is only ever invoked with a Verse.
        this.listener = (Function1<Verse, Unit>) listener;
        view = v;
    }

    public final void bind(Verse verse, Typeface font, Integer highlightStyle, int verseTextSize) {
        this.verse = verse;

        // The text holds the title and the body separated by "$T$"
        List<String> titleParts = new ArrayList<>();
        // Empty pieces are dropped, so "Title$T$Body" gives ["Title", "Body"]. A text with no
        // separator yields one piece that is both title and body. An empty text leaves the list
        // empty, and first throws NoSuchElementException.
        for (String part : StringsKt.split(verse.getText(), new String[]{"$T$"}, false, 0)) {
            if (!part.equals("")) {
                titleParts.add(part);
            }
        }
        ((TextView) view.findViewById(AppResourceIds.ViewIds.titleText)).setText(CollectionsKt.first(titleParts));
        ((TextView) view.findViewById(AppResourceIds.ViewIds.titleText)).setTypeface(font);
        ((TextView) view.findViewById(AppResourceIds.ViewIds.verseText)).setTypeface(font);
        List<String> bodyParts = new ArrayList<>();
        // Same split again; last picks the body piece.
        for (String part : StringsKt.split(verse.getText(), new String[]{"$T$"}, false, 0)) {
            if (!part.equals("")) {
                bodyParts.add(part);
            }
        }
        // Verse 7 with body "Text" gives "7 Text": indices 0 and 1 hold the number and the space,
        // and the body starts at 2.
        SpannableString spannable = new SpannableString(verse.getVerse() + " " + CollectionsKt.last(bodyParts));

        TypedValue attrsPrimary = new TypedValue();
        // A fresh TypedValue has data 0, so the lookup uses style id 0. getColor returns 0, which
        // is transparent, when the attribute gives no colour.
        TypedArray taPrimary = view.getContext().obtainStyledAttributes(attrsPrimary.data, new int[]{R.attr.primaryText});
        TypedValue attrsSecondary = new TypedValue();
        TypedArray taSecondary = view.getContext().obtainStyledAttributes(attrsSecondary.data, new int[]{R.attr.secondaryText});
        int primaryFgColor = taPrimary.getColor(0, 0);
        int secondaryFgColor = taSecondary.getColor(0, 0);
        // Digit count of the verse number; adding one for the space marks where the body starts.
        int verseNumberLength = String.valueOf(verse.getVerse()).length();
        taPrimary.recycle();
        taSecondary.recycle();

        TypedValue attrsHighlight = new TypedValue();
        // One TypedArray variable is reused for the three highlight colours, and each array is
        // recycled before the next lookup replaces it.
        TypedArray taHighlight = view.getContext().obtainStyledAttributes(attrsHighlight.data, new int[]{R.attr.highlightRed});
        int redBgColor = taHighlight.getColor(0, 0);
        taHighlight.recycle();
        taHighlight = view.getContext().obtainStyledAttributes(attrsHighlight.data, new int[]{R.attr.highlightYellow});
        int yellowBgColor = taHighlight.getColor(0, 0);
        taHighlight.recycle();
        taHighlight = view.getContext().obtainStyledAttributes(attrsHighlight.data, new int[]{R.attr.highlightGreen});
        int greenBgColor = taHighlight.getColor(0, 0);
        taHighlight.recycle();

        ((TextView) view.findViewById(AppResourceIds.ViewIds.verseText)).setBackgroundColor(Color.TRANSPARENT);
        // The background was reset to transparent just above, clearing any gray from an earlier
        // style-99 bind of this reused row. Codes 0 and 3 give red, 1 and 4 yellow, 2 and 5 green,
        // and null transparent. Every other code gives red, which 99 does not use.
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
            // Only the body gets the background span; the number and space stay uncoloured.
            spannable.setSpan(new BackgroundColorSpan(bgHighlightColor),
                    verseNumberLength + 1, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Skipped when the string ends right after the space, so no empty span is set.
        if (verseNumberLength + 1 < spannable.length()) spannable.setSpan(new ForegroundColorSpan(primaryFgColor),
                verseNumberLength + 1, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The number plus its space get the secondary colour.
        spannable.setSpan(new ForegroundColorSpan(secondaryFgColor),
                0, verseNumberLength + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) view.findViewById(AppResourceIds.ViewIds.verseText)).setText(spannable, TextView.BufferType.SPANNABLE);
        ((TextView) view.findViewById(AppResourceIds.ViewIds.verseText)).setTextSize(verseTextSize);
        ((TextView) view.findViewById(AppResourceIds.ViewIds.titleText)).setTextSize(verseTextSize + 2.0F);

        ((Button) view.findViewById(AppResourceIds.ViewIds.refButton)).setOnClickListener(new View.OnClickListener() {
            // Each bind attaches a fresh listener, replacing the one from any earlier bind.
            @Override
            public final void onClick(View clicked) {
                // A null listener turns the click into a no-op.
                if (listener != null) {
                    listener.invoke(SectionVerseHolder.this.verse);
                }
            }
        });
    }
}
