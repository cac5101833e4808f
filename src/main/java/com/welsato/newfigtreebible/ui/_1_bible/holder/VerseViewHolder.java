package com.welsato.newfigtreebible.ui._1_bible.holder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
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

/**
 * Binds one verse row: the verse number followed by the verse text, with theme colours, an
 * optional highlight and a tapped-reference callback.
 */
public final class VerseViewHolder extends RecyclerView.ViewHolder {
    private final kotlin.jvm.functions.Function1<Verse, Unit> onVerseClick;
    private Verse verse;
    private View verseView;

    public VerseViewHolder(View v, kotlin.jvm.functions.Function1<? super Verse, Unit> onVerseClick) {
        super(v);
        this.verseView = v;
        this.onVerseClick = (kotlin.jvm.functions.Function1<Verse, Unit>) onVerseClick;
    }

    /**
     * A null highlight means no highlight background; 99 greys the whole text view; 0/3, 1/4 and
     * 2/5 select red, yellow and green.
     */
    public final void bind(Verse verse, Typeface font, Integer highlight, int size) {
        this.verse = verse;

        TextView t = (TextView) verseView.findViewById(AppResourceIds.ViewIds.verseText);
        t.setTypeface(font);
        // Only the part of the text before the first "$T$" marker is shown, after the verse number
        // and one space; e.g. verse 12 gives "12 " plus that text.
        final String str = String.valueOf(verse.getVerse()) +
                " " +
                (String) CollectionsKt.last(StringsKt.split(verse.getText(), new String[]{"$T$"}, false, 0));

        SpannableString str2 = new SpannableString(str);
        TypedValue typedValue = new TypedValue();
        // Each theme colour falls back to 0 (transparent) when the attribute is not set.
        TypedArray a = verseView.getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.primaryText});
        TypedArray a2 = verseView.getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.secondaryText});
        final int color = a.getColor(0, 0);
        int color2 = a2.getColor(0, 0);
        // Length of the verse number prefix
        int length = String.valueOf(verse.getVerse()).length();
        a.recycle();
        a2.recycle();


        TypedArray a3 = verseView.getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.highlightRed});
        int color3 = a3.getColor(0, 0);
        TypedArray a4 = verseView.getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.highlightYellow});
        int color4 = a4.getColor(0, 0);
        TypedArray a5 = verseView.getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.highlightGreen});
        int color5 = a5.getColor(0, 0);
        a3.recycle();
        a4.recycle();
        a5.recycle();

        ((TextView) verseView.findViewById(AppResourceIds.ViewIds.verseText)).setBackgroundColor(0);

        int color6;
        // Codes 0-2 and 3-5 map to the same three colours, so both ranges render alike here.
        if (highlight != null && highlight == 0 || highlight != null && highlight == 3) {
            // Red
            color6 = color3;
        } else if (highlight != null && highlight == 1 || highlight != null && highlight == 4) {
            // Yellow
            color6 = color4;
        } else if (highlight != null && highlight == 2 || highlight != null && highlight == 5) {
            // Green
            color6 = color5;
        } else if (highlight == null) {
            color6 = 0;
        } else {
            // Any other code apart from null and 99 falls back to red.
            color6 = color3;
        }

        // The background span starts at length + 1, just past the space, so the verse number keeps
        // no highlight; with a null highlight the span colour is 0 and nothing shows.
        if (highlight == null || highlight != 99) {
            str2.setSpan(new BackgroundColorSpan(color6), length + 1, str2.length(), 33);
        } else {
            ((TextView) verseView.findViewById(AppResourceIds.ViewIds.verseText)).setBackgroundColor(-3355444);
        }

        // The guard keeps the span start inside the string when the text after the number is empty.
        if (length + 1 < str.length()) {
            str2.setSpan(new ForegroundColorSpan(color), length + 1, str.length(), 33);
        }
        // The number and the following space take the secondary colour.
        str2.setSpan(new ForegroundColorSpan(color2), 0, length + 1, 33);

        ((TextView) verseView.findViewById(AppResourceIds.ViewIds.verseText)).setText(str2, TextView.BufferType.SPANNABLE);
        TextView textView = (TextView) verseView.findViewById(AppResourceIds.ViewIds.verseText);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.verseText");
        // Size is in scaled pixels, the default unit of TextView.setTextSize(float).
        textView.setTextSize((float) size);


        ((Button) verseView.findViewById(AppResourceIds.ViewIds.refButton)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            // The listener reads the field at click time, so after the holder is rebound a tap
            // reports the newest verse.
            @Override
            public final void onClick(View view) {
                if (onVerseClick != null) {
                    onVerseClick.invoke(verse);
                }
            }
        });
    }
}
