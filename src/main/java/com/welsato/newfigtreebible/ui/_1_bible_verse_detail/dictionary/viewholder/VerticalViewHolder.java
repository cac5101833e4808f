/*
 * Fills the three stacked text lines of a dictionary row (top, middle and bottom), then sets their
 * fonts and sizes and makes a tap report the row. When parsingData is present it alone supplies
 * the text; otherwise the top line shows the title and the lower lines come from the dictionary
 * entry. bind writes text to all three lines on every call, so text from a previously bound row
 * does not remain. bind does nothing at all when the click callback is null.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.viewholder;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.cache.FigtreeDictionaryEntry;
import com.welsato.newfigtreebible.persistence.location.ParsingData;

public final class VerticalViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    /**
     * Receives getAdapterPosition() at tap time, plus the title, entry and morph captured by the
     * latest bind.
     */
    private final Function2<Integer, Triple<String, FigtreeDictionaryEntry, String>, Unit> onItemClick;
    // The top line's font from the layout, for titles shown without the original-language font.
    private final Typeface titleTypeface;

    /**
     * Reads the top line's typeface once, before any bind has changed it, so that later binds can
     * restore the layout's own font.
     */
    public VerticalViewHolder(View v, Function2<? super Integer, ? super Triple<String, FigtreeDictionaryEntry, String>, Unit> itemClicked) {
        super(v);
        Intrinsics.checkParameterIsNotNull(v, "v");
        this.onItemClick = (Function2<Integer, Triple<String, FigtreeDictionaryEntry, String>, Unit>) itemClicked;
        this.itemView = v;
        TextView title = v.findViewById(R.id.textTop);
        this.titleTypeface = title != null ? title.getTypeface() : null;
    }

    public final void bind(final String text, final FigtreeDictionaryEntry dictionary, ParsingData parsingData, final String morph, int textSize,
                           Typeface typeface, boolean showFullDetails) {
        Intrinsics.checkParameterIsNotNull(text, "text");

        // A null callback skips the whole bind and leaves the views as they were.
        if (onItemClick != null) {
            // Parsed data takes precedence over the title and entry: the top line shows its native
            // string in the given typeface, the middle line its Korean text and the bottom line
            // its reading.
            if (parsingData != null) {
                TextView textView = this.itemView.findViewById(R.id.textTop);
                if (textView != null) {
                    textView.setText(parsingData.getNativeString());
                }
                textView = this.itemView.findViewById(R.id.textTop);
                if (textView != null) {
                    textView.setTypeface(typeface);
                }
                textView = this.itemView.findViewById(R.id.textMiddle);
                if (textView != null) {
                    textView.setText(parsingData.getKr_text());
                }
                textView = this.itemView.findViewById(R.id.textBottom);
                if (textView != null) {
                    textView.setText(parsingData.getReading());
                }
            } else {
                // Restores the layout font first, because a recycled holder may still carry the
                // original-language font from an earlier row.
                TextView textView = this.itemView.findViewById(R.id.textTop);
                if (textView != null) {
                    textView.setText(text);
                    textView.setTypeface(this.titleTypeface);
                }

                // The title switches to the given typeface when a morph is present or full details
                // are requested. For example, with morph null and showFullDetails false, the title
                // stays in titleTypeface.
                if(morph != null) {
                    textView = this.itemView.findViewById(R.id.textTop);
                    if(textView != null) {
                        textView.setTypeface(typeface);
                    }
                } else if(showFullDetails) {
                    textView = this.itemView.findViewById(R.id.textTop);
                    if(textView != null) {
                        textView.setTypeface(typeface);
                    }
                }

                // A missing entry or a null native string shows an empty string, which clears any
                // text left from a recycled row.
                textView = this.itemView.findViewById(R.id.textMiddle);
                if (textView != null) {
                    String nativeString = "";
                    if (dictionary != null) {
                        nativeString = dictionary.getNativeString();
                        if (nativeString == null) {
                            nativeString = "";
                        }
                    }

                    textView.setText(nativeString);
                }

                textView = this.itemView.findViewById(R.id.textMiddle);
                if(textView != null) {
                    textView.setTypeface(typeface);
                }

                // Uses the same empty-string fallback for the reading.
                textView = this.itemView.findViewById(R.id.textBottom);
                if (textView != null) {
                    String reading = "";
                    if (dictionary != null) {
                        reading = dictionary.getReading();
                        if (reading == null) {
                            reading = "";
                        }
                    }

                    textView.setText(reading);
                }
            }

            // The listener is replaced on each bind so a tap reports the text, entry and morph of
            // the current row. The position is read at tap time, so it follows moves made after
            // binding.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function2<Integer, Triple<String, FigtreeDictionaryEntry, String>, Unit> callback = VerticalViewHolder.this.onItemClick;
                    int position = VerticalViewHolder.this.getAdapterPosition();
                    callback.invoke(position, new Triple<>(text, dictionary, morph));
                }
            });
            // Unlike the lookups above, these checks throw if a line is missing from the layout.
            // The middle and bottom lines are two units smaller than the top: textSize 12 gives
            // 12, 10 and 10, in sp as setTextSize(float) uses.
            TextView sizedView = this.itemView.findViewById(R.id.textTop);
            Intrinsics.checkExpressionValueIsNotNull(sizedView, "view.textTop");
            sizedView.setTextSize(textSize);
            sizedView = this.itemView.findViewById(R.id.textMiddle);
            Intrinsics.checkExpressionValueIsNotNull(sizedView, "view.textMiddle");
            sizedView.setTextSize(textSize - 2);
            sizedView = this.itemView.findViewById(R.id.textBottom);
            Intrinsics.checkExpressionValueIsNotNull(sizedView, "view.textBottom");
            sizedView.setTextSize(textSize - 2);
        }

    }

}
