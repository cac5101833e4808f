/*
 * Shows a row of dictionary items in a RecyclerView. The item at selectedPosition gets view type
 * 1, a HorizontalViewHolder on the selected layout, and every other position gets view type 0, a
 * VerticalViewHolder on the plain layout. onCreateViewHolder builds the holder for a type, and
 * onBindViewHolder picks a font size and typeface for each HorizontalData before passing its four
 * values to that holder's bind. Both holder kinds share the same onClick callback, which receives
 * the position and the title, dictionary entry and morph of the tapped item. The setters change
 * state without notifying the RecyclerView, so callers must trigger a rebind themselves.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.adapter;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.location.ParsingData;
import com.welsato.newfigtreebible.persistence.cache.FigtreeDictionaryEntry;
import com.welsato.newfigtreebible.persistence.settings.FontSizeSetting;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.viewholder.HorizontalViewHolder;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.viewholder.VerticalViewHolder;

public final class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int selectedPosition;
    private final Context context;
    private final boolean showFullDetails;
    /**
     * Receives the adapter position and a Triple of title, dictionary entry and morph, and is
     * handed unchanged to every holder this adapter creates.
     */
    private final Function2<Integer, Triple<String, FigtreeDictionaryEntry, String>, Unit> onClick;
    /**
     * Null until setFontSettings is called, in which case onBindViewHolder falls back to size 12.
     */
    private FontSizeSetting fontSettings;
    /**
     * Read directly by getItemCount and onBindViewHolder, so every bound position must be below
     * its length.
     */
    private HorizontalData[] items;

    /**
     * One row's values. Only title is required; dictionary, parsingData and morph may each be
     * null, and which of them are present decides the text and font the holder shows.
     */
    public static final class HorizontalData  {
        private final String title;
        private final FigtreeDictionaryEntry dictionary;
        private final ParsingData parsingData;
        private final String morph;

        public HorizontalData(final String title, final FigtreeDictionaryEntry dictionary, final ParsingData parsingData, String morph) {
            Intrinsics.checkParameterIsNotNull(title, "title");

            this.title = title;
            this.dictionary = dictionary;
            this.parsingData = parsingData;
            this.morph = morph;
        }

        public final String getTitle() {
            return title;
        }

        public final FigtreeDictionaryEntry getDictionary() {
            return dictionary;
        }

        public final ParsingData getParsingData() {
            return parsingData;
        }

        public final String getMorph() {
            return morph;
        }

        /**
         * Value equality over all four fields, with two nulls counting as equal.
         */
        public boolean equals(Object o) {
            if(this != o) {
                if(o instanceof HorizontalData) {
                    HorizontalData other = (HorizontalData)o;
                    if(Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.dictionary, other.dictionary) && Intrinsics.areEqual(this.parsingData, other.parsingData) && Intrinsics.areEqual(this.morph, other.morph)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Combines the field hashes as ((title*31 + dictionary)*31 + parsingData)*31 + morph, with
         * null counting as 0. For example, a title hashing to 1 with the other fields null gives
         * ((1*31+0)*31+0)*31+0 = 29791.
         */
        public int hashCode() {
            String text = this.title;
            int result = (text != null?text.hashCode():0) * 31;
            FigtreeDictionaryEntry entry = this.dictionary;
            result = (result + (entry != null?entry.hashCode():0)) * 31;
            ParsingData parsing = this.parsingData;
            result = (result + (parsing != null?parsing.hashCode():0)) * 31;
            text = this.morph;
            return result + (text != null?text.hashCode():0);
        }

        public String toString() {
            return "HorizontalData(title=" + this.title + ", dictionary=" + this.dictionary + ", parsingData=" + this.parsingData + ", morph=" +  this.morph + ")";
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");

        int itemViewType = holder.getItemViewType();
        HorizontalData data = this.items[position];
        // Every row uses the size set for KR_KRV, or 12 when no settings were given.
        int size = fontSettings != null ? fontSettings.getSize(BibleVersion.KR_KRV) : 12;
        // With no dictionary entry the row uses the Korean text font; otherwise Hebrew entries get
        // the Hebrew font and all other entries get the Greek font.
        int fontRes = data.getDictionary() != null ? (data.getDictionary().isHebrew() ? R.font.sbl_hbrw : R.font.sbl_grk) : R.font.noto_sans_kr_demilight;
        Typeface typeface = ResourcesCompat.getFont(context, fontRes);

        // The instanceof checks mean that a holder of the other class leaves the row unbound
        // rather than throwing.
        switch(itemViewType) {
            case 0:
                VerticalViewHolder verticalViewHolder = holder instanceof VerticalViewHolder ? (VerticalViewHolder) holder : null;
                if(verticalViewHolder != null) {
                    verticalViewHolder.bind(data.getTitle(), data.getDictionary(), data.getParsingData(), data.getMorph(), size, typeface, showFullDetails);
                }
                break;
            case 1:
                HorizontalViewHolder horizontalViewHolder = holder instanceof HorizontalViewHolder ? (HorizontalViewHolder) holder : null;
                if(horizontalViewHolder != null) {
                    horizontalViewHolder.bind(data.getTitle(), data.getDictionary(), data.getParsingData(), data.getMorph(), size, typeface, showFullDetails);
                }
                break;
            default:
                return;
        }

    }

    /**
     * Affects only rows bound after this call.
     */
    public final void setFontSettings(FontSizeSetting fontSettings) {
        this.fontSettings = fontSettings;
    }

    public final void setItems(HorizontalData[] data) {
        Intrinsics.checkParameterIsNotNull(data, "data");

        this.items = data;
    }

    /**
     * At most one position can be type 1, and a selectedPosition outside the item range makes
     * every row type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return position == this.selectedPosition?1:0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        RecyclerView.ViewHolder viewHolder;
        // Unknown view types fall back to the unselected layout and holder, the same as type 0.
        switch(viewType) {
            case 0:
                View view = ViewGroupKt.inflateView(parent, R.layout.dictionary_horizontal_list_item, false);
                viewHolder = new VerticalViewHolder(view, onClick);
                break;
            case 1:
                view = ViewGroupKt.inflateView(parent, R.layout.dictionary_horizontal_list_item_selected, false);
                viewHolder = new HorizontalViewHolder(view, onClick);
                break;
            default:
                view = ViewGroupKt.inflateView(parent, R.layout.dictionary_horizontal_list_item, false);
                viewHolder = new VerticalViewHolder(view, onClick);
        }

        return viewHolder;
    }

    /**
     * A new selection changes view types, but the RecyclerView only asks for them again after a
     * notify call.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Throws if items, context or onClick is null. showFullDetails is fixed for the adapter's
     * lifetime and passed to every bind.
     */
    public HorizontalAdapter(int selectedPosition, HorizontalData[] items, Context context, boolean showFullDetails, Function2<? super Integer, ? super Triple<String, FigtreeDictionaryEntry, String>, Unit> onClick) {
        super();
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");
        this.selectedPosition = selectedPosition;
        this.items = items;
        this.context = context;
        this.showFullDetails = showFullDetails;
        this.onClick = (Function2)onClick;
    }

}
