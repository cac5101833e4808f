/*
 * Binds one dictionary entry into a card's views and turns tagged codes in its text into tappable
 * links. bind fills the fixed fields, passes origin and definition through bindTagged, and sets
 * both button listeners again on every call. bindTagged walks the regex matches from left to
 * right. It copies the plain text between matches, plus a span-wrapped copy of each code, into one
 * builder. The three callbacks given to the constructor are how taps on the card are handed on.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.viewholder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.cache.FigtreeDictionaryEntry;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One dictionary card: the word in its own script, its reading and code, part of speech, origin and
 * definition. A code written between two "$" in the origin or definition ("$H7218$") is shown as a
 * link that hands the code to onTag; the two buttons hand the entry to onSearch and onNote.
 */
public final class DictionaryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Matches a "$", then H or G, then one or more digits, then a closing "$". Group 1 is the code
     * without the dollar signs, e.g. "$G26$" gives "G26".
     */
    private static final Pattern TAG = Pattern.compile("\\$([HG][0-9]+)\\$");

    private final View itemView;
    private final Function2<View, FigtreeDictionaryEntry, Unit> onSearch;
    private final Function2<View, FigtreeDictionaryEntry, Unit> onNote;
    private final Function2<View, String, Unit> onTag;

    /**
     * The callbacks are stored as plain Function2 through raw casts. They are only invoked, so the
     * caller's wildcard-typed lambdas work unchanged.
     */
    public DictionaryViewHolder(View v, Function2<? super View, ? super FigtreeDictionaryEntry, Unit> onSearch, Function2<? super View, ? super FigtreeDictionaryEntry, Unit> onNote, Function2<? super View, ? super String, Unit> onTag) {
        super(v);
        Intrinsics.checkParameterIsNotNull(v, "v");
        this.itemView = v;
        this.onSearch = (Function2) onSearch;
        this.onNote = (Function2) onNote;
        this.onTag = (Function2) onTag;
    }

    public final void bind(final FigtreeDictionaryEntry entry, Typeface typeface) {
        Intrinsics.checkParameterIsNotNull(entry, "entry");

        TextView textView = this.itemView.findViewById(R.id.nativeString);
        textView.setText(entry.getNativeString());
        textView.setTypeface(typeface);
        textView = this.itemView.findViewById(R.id.reading);
        // The letter comes from isHebrew, e.g. reading "x", Hebrew, number 7218 gives "x (H7218)".
        textView.setText(entry.getReading() + " (" + (entry.isHebrew() ? "H" : "G") + entry.getNumber() + ")");
        textView = this.itemView.findViewById(R.id.pos);
        textView.setText(entry.getPos());
        this.bindTagged((TextView) this.itemView.findViewById(R.id.origin), entry.getOrigin());
        // Line breaks arrive as "<br>" markup and become newlines before tagging, so every match
        // offset refers to the text actually shown.
        this.bindTagged((TextView) this.itemView.findViewById(R.id.definition), entry.getText().replace("<br>", "\n"));

        // Listeners are replaced on every bind, and each captures the entry just bound. A recycled
        // holder therefore reports its current entry, not an earlier one.
        this.itemView.findViewById(R.id.toSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DictionaryViewHolder.this.onSearch.invoke(it, entry);
            }
        });
        this.itemView.findViewById(R.id.toNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DictionaryViewHolder.this.onNote.invoke(it, entry);
            }
        });
    }

    /**
     * For "see $H1$ and $G2$" the loop appends "see ", link "H1", " and ", link "G2", then the
     * empty tail. Any "$" that is not part of a full tag is removed from the shown text, e.g. "$5"
     * shows as "5".
     */
    private void bindTagged(TextView textView, String text) {
        SpannableStringBuilder shown = new SpannableStringBuilder();
        Matcher matcher = TAG.matcher(text);
        int end = 0;
        while (matcher.find()) {
            shown.append(text.substring(end, matcher.start()).replace("$", ""));
            final String code = matcher.group(1);
            // start is taken after the plain part has been appended, so the span covers exactly
            // the characters of the code.
            int start = shown.length();
            shown.append(code);
            shown.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    DictionaryViewHolder.this.onTag.invoke(widget, code);
                }
            }, start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            end = matcher.end();
        }
        shown.append(text.substring(end).replace("$", ""));
        textView.setText(shown);
        // Without LinkMovementMethod the clickable spans would still render, but taps on them
        // would not reach onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
