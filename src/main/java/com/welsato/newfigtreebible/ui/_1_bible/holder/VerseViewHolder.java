/*
 * Binds one verse into a list row. The displayed string is the verse number, a space, and the part
 * of the verse text after its last "$T$" marker. The number is coloured with the theme's secondary
 * text colour and the rest with the primary colour. A background colour chosen from the highlight
 * code goes behind the text part, and the code 99 instead greys the whole row. The font and size
 * come from the caller, and the row's reference button reports the bound verse to the click
 * callback.
 */
package com.welsato.newfigtreebible.ui._1_bible.holder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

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

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.location.Verse;

public final class VerseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Called with the verse when refButton is tapped; the listener skips the call when this is
     * null.
     */
    private final Function1<Verse, Unit> onVerseClick;
    private Verse verse;
    private View verseView;

    public VerseViewHolder(View v, Function1<? super Verse, Unit> onVerseClick) {
        super(v);
        this.verseView = v;
        this.onVerseClick = (Function1<Verse, Unit>) onVerseClick;
    }

    /**
     * highlight is a nullable colour code mapped below; size is passed to setTextSize, which reads
     * it in sp.
     */
    public final void bind(Verse verse, Typeface font, Integer highlight, int size) {
        this.verse = verse;

        TextView verseText = verseView.findViewById(AppResourceIds.ViewIds.verseText);
        verseText.setTypeface(font);
        // Splitting on "$T$" and taking the last piece keeps only the text after the final marker,
        // and keeps the whole text when no marker is present. For example, verse 3 with text
        // "x$T$y" gives "3 y".
        final String text = String.valueOf(verse.getVerse()) +
                " " +
                CollectionsKt.last(StringsKt.split(verse.getText(), new String[]{"$T$"}, false, 0));

        SpannableString spannable = new SpannableString(text);
        TypedValue typedValue = new TypedValue();
        TypedArray primaryAttrs = verseView.getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.primaryText});
        TypedArray secondaryAttrs = verseView.getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.secondaryText});
        // getColor(0, 0) falls back to 0, a fully transparent colour, when the theme does not
        // define the attribute.
        final int primaryColor = primaryAttrs.getColor(0, 0);
        int secondaryColor = secondaryAttrs.getColor(0, 0);
        // Length of the verse number prefix
        int verseNumberLength = String.valueOf(verse.getVerse()).length();
        // The TypedArrays are recycled only after their colours have been read; a recycled array
        // must not be read again.
        primaryAttrs.recycle();
        secondaryAttrs.recycle();


        // The three highlight colours are read each time a row binds, so a theme change takes
        // effect on the next bind.
        TypedArray redAttrs = verseView.getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.highlightRed});
        int redColor = redAttrs.getColor(0, 0);
        TypedArray yellowAttrs = verseView.getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.highlightYellow});
        int yellowColor = yellowAttrs.getColor(0, 0);
        TypedArray greenAttrs = verseView.getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.highlightGreen});
        int greenColor = greenAttrs.getColor(0, 0);
        redAttrs.recycle();
        yellowAttrs.recycle();
        greenAttrs.recycle();

        ((TextView) verseView.findViewById(AppResourceIds.ViewIds.verseText)).setBackgroundColor(Color.TRANSPARENT);

        // Codes 0 and 3 map to red, 1 and 4 to yellow, and 2 and 5 to green; null maps to
        // transparent. For example, highlight 4 takes yellowColor.
        int highlightColor;
        if (highlight != null && highlight == 0 || highlight != null && highlight == 3) {
            // Red
            highlightColor = redColor;
        } else if (highlight != null && highlight == 1 || highlight != null && highlight == 4) {
            // Yellow
            highlightColor = yellowColor;
        } else if (highlight != null && highlight == 2 || highlight != null && highlight == 5) {
            // Green
            highlightColor = greenColor;
        } else if (highlight == null) {
            highlightColor = Color.TRANSPARENT;
        } else {
            // Any other code, such as 7 or 99, falls back to red. For 99 this value is never used,
            // because the branch below greys the whole view instead.
            highlightColor = redColor;
        }

        // The background span starts at verseNumberLength + 1, just past the space, so the verse
        // number keeps no highlight; with a null highlight the span colour is 0 and nothing shows.
        if (highlight == null || highlight != 99) {
            spannable.setSpan(new BackgroundColorSpan(highlightColor), verseNumberLength + 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ((TextView) verseView.findViewById(AppResourceIds.ViewIds.verseText)).setBackgroundColor(Color.LTGRAY);
        }

        // The guard keeps the span start inside the string when the text after the number is empty.
        if (verseNumberLength + 1 < text.length()) {
            spannable.setSpan(new ForegroundColorSpan(primaryColor), verseNumberLength + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Covers the number and its trailing space. For verse 12 the span runs from 0 to 3 over
        // "12 ".
        spannable.setSpan(new ForegroundColorSpan(secondaryColor), 0, verseNumberLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((TextView) verseView.findViewById(AppResourceIds.ViewIds.verseText)).setText(spannable, TextView.BufferType.SPANNABLE);
        TextView textView = verseView.findViewById(AppResourceIds.ViewIds.verseText);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.verseText");
        // The size is read again on every bind, so a changed setting applies to rows as they are
        // rebound.
        textView.setTextSize(size);


        ((Button) verseView.findViewById(AppResourceIds.ViewIds.refButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (onVerseClick != null) {
                    // A new listener is set on every bind, so a reused holder always reports the
                    // verse from its latest bind.
                    onVerseClick.invoke(verse);
                }
            }
        });
    }
}
