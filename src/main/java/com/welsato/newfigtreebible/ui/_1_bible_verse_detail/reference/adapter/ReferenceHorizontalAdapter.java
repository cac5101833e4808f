/*
 * Shows an array of FigtreeReference values as a RecyclerView list in which one position,
 * selectedIndex, is drawn with its own layout and view holder. getItemViewType compares each
 * position with selectedIndex and returns type 1 or 0. onCreateViewHolder inflates the layout for
 * that type, and onBindViewHolder passes the reference at that position to the holder's bind.
 * Every holder gets the same two-argument click callback, which it calls with the tapped view and
 * its reference. The setters only replace state, so the caller must notify the adapter before rows
 * are rebuilt.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.persistence.reference.FigtreeReference;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference.viewholder.ReferenceViewHolder;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference.viewholder.SelectedReferenceViewHolder;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ReferenceHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NotNull
    private final Function2<View, FigtreeReference, Unit> onClick;
    /**
     * The position drawn with the selected layout; -1 or any value outside 0..items.length-1
     * leaves every row unselected.
     */
    private int selectedIndex;
    @NotNull
    private FigtreeReference[] items;
    private final Context context;


    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        final FigtreeReference reference = items[position];
        switch (holder.getItemViewType()) {
            case IS_SELECTED:
                // The view type was fixed when the holder was created, so type 1 should always
                // come with a SelectedReferenceViewHolder; if it does not, the instanceof check
                // skips binding instead of throwing ClassCastException.
                SelectedReferenceViewHolder selectedHolder = holder instanceof SelectedReferenceViewHolder ? (SelectedReferenceViewHolder) holder : null;
                if (selectedHolder != null)
                    selectedHolder.bind(reference);
                break;
            case NOT_SELECTED:
                ReferenceViewHolder plainHolder = holder instanceof ReferenceViewHolder ? (ReferenceViewHolder) holder : null;
                if (plainHolder != null)
                    plainHolder.bind(reference);
        }

    }

    public final void setSelectedReference(@NotNull FigtreeReference reference) {
        // indexOf matches with equals and returns the first hit, or -1 when the reference is
        // absent; e.g. for items [a, b, c] and b it gives 1, so getItemViewType(1) returns 1 and
        // positions 0 and 2 return 0.
        selectedIndex = ArraysKt.indexOf(items, reference);
    }

    public final void setReferences(@NotNull FigtreeReference[] data) {
        // selectedIndex is not recomputed here, so it still names the old position in the new
        // array.
        items = data;
    }

    @Override
    public int getItemViewType(int position) {
        return selectedIndex == position ? IS_SELECTED : NOT_SELECTED;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent,
                                                      int viewType) {
        switch (viewType) {
            case IS_SELECTED:
                return new SelectedReferenceViewHolder(ViewGroupKt.inflateView(parent, R.layout.reference_horizontal_list_item_selected, false),
                        onClick);
            case NOT_SELECTED:
                return new ReferenceViewHolder(ViewGroupKt.inflateView(parent, R.layout.reference_horizontal_list_item, false),
                        onClick);
            // getItemViewType only returns 0 or 1, so this branch is a fallback that builds the
            // unselected holder.
            default:
                return new ReferenceViewHolder(ViewGroupKt.inflateView(parent, R.layout.reference_horizontal_list_item, false),
                        onClick);
        }
    }


    private final static int IS_SELECTED = 1;
    private final static int NOT_SELECTED = 0;

    public ReferenceHorizontalAdapter(int selectedIndex, @NotNull FigtreeReference[] items, Context context, @NotNull Function2<? super View, ? super FigtreeReference, Unit> onClick) {
        this.selectedIndex = selectedIndex;
        this.items = items;
        this.context = context;
        this.onClick = (Function2<View, FigtreeReference, Unit>) onClick;
    }
}
