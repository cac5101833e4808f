/*
 * Lists full dictionary entries in a RecyclerView using a single view type. Each row is a
 * DictionaryViewHolder built from the vertical list item layout and handed the onSearch, onNote
 * and onTag callbacks given to the constructor. onBindViewHolder chooses the Hebrew or Greek font
 * for each entry and passes the entry with that typeface to the holder's bind.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.adapter;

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
import com.welsato.newfigtreebible.persistence.cache.FigtreeDictionaryEntry;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.viewholder.DictionaryViewHolder;

public final class VerticalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FigtreeDictionaryEntry[] items;
    private final Context context;
    /**
     * onSearch and onNote receive a view and an entry, and onTag receives a view and a String. All
     * three are passed unchanged to every holder.
     */
    private final Function2<View, FigtreeDictionaryEntry, Unit> onSearch;
    private final Function2<View, FigtreeDictionaryEntry, Unit> onNote;
    private final Function2<View, String, Unit> onTag;

    @Override
    public int getItemCount() {
        // The row count follows whichever array was set last.
        return items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");

        FigtreeDictionaryEntry data = this.items[position];
        DictionaryViewHolder dictionaryHolder = holder instanceof DictionaryViewHolder ? (DictionaryViewHolder) holder : null;
        // isHebrew is called on every entry, so items must hold no null entries. Entries that are
        // not Hebrew all get the Greek font.
        int fontRes = data.isHebrew() ? R.font.sbl_hbrw : R.font.sbl_grk;
        Typeface typeface = ResourcesCompat.getFont(context, fontRes);
        if(dictionaryHolder != null) {
            dictionaryHolder.bind(data, typeface);
        }
    }

    /**
     * Replaces the array without notifying the RecyclerView, so a notify call is needed before the
     * rows reflect it.
     */
    public final void setItems(FigtreeDictionaryEntry[] data) {
        Intrinsics.checkParameterIsNotNull(data, "data");

        this.items = data;
    }

    /**
     * viewType is ignored because every row uses the same layout and holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        View view = ViewGroupKt.inflateView(parent, R.layout.dictionary_vertical_list_item, false);
        return new DictionaryViewHolder(view, onSearch, onNote, onTag);
    }

    /**
     * Throws if any argument is null.
     */
    public VerticalAdapter(FigtreeDictionaryEntry[] items, Context context, Function2<? super View, ? super FigtreeDictionaryEntry, Unit> onSearch, Function2<? super View, ? super FigtreeDictionaryEntry, Unit> onNote, Function2<? super View, ? super String, Unit> onTag) {
        super();
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(onSearch, "onSearch");
        Intrinsics.checkParameterIsNotNull(onNote, "onNote");
        Intrinsics.checkParameterIsNotNull(onTag, "onTag");
        this.items = items;
        this.context = context;
        this.onSearch = (Function2)onSearch;
        this.onNote = (Function2)onNote;
        this.onTag = (Function2)onTag;
    }
}
