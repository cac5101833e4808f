/*
 * Backs a RecyclerView list of location labels (strings) in which exactly one row, the one at
 * selectedPosition, is drawn with a "selected" layout. getItemViewType marks that row as type 1
 * and every other row as type 0. onCreateViewHolder inflates a left- or right-aligned layout for
 * the type and wraps it in LocationViewHolder or SelectedLocationViewHolder. onBindViewHolder
 * passes the row's string to that holder. setSelectedPosition reads the current version's book
 * names when a primary listener exists, so setVersion and setItems must run before it for the
 * lookup to match.
 */
package com.welsato.newfigtreebible.ui._1_bible_set_location.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.selection.BibleBookData;
import com.welsato.newfigtreebible.ui._1_bible_set_location.holder.LocationViewHolder;
import com.welsato.newfigtreebible.ui._1_bible_set_location.holder.SelectedLocationViewHolder;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * LocationListAdapter can provide an item label (String) to an Adapter of items mapping to other
 * DB information, such as their book number.
 */
public final class LocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row index drawn with the selected layout; -1 or any index outside items means no row is
     * selected.
     */
    private int selectedPosition;
    /**
     * Labels shown in order; the row count and each row's text come only from this array.
     */
    private String[] items;
    private final Context context;
    private BibleVersion version;
    /**
     * Only one of the three listeners is used, the first non-null one; the primary one also
     * changes what setSelectedPosition expects.
     */
    private final Function2<View, String, Unit> primaryClickListener;
    private final Function2<View, String, Unit> secondaryClickListener;
    private final Function2<View, String, Unit> tertiaryClickListener;
    /**
     * Chooses the right_* layouts so rows read right to left.
     */
    private final boolean rightToLeft;

    /**
     * This Adapter gives its views the first click listener which is non-null, in the order of
     * Primary, Secondary, and then Tertiary.
     */
    @SuppressWarnings("unchecked")
    public LocationListAdapter(int selectedPosition, @NotNull String[] items, @NotNull Context context,
                               @NotNull BibleVersion version, Function2<? super View, ? super String, Unit> primaryClickListener,
                               Function2<? super View, ? super String, Unit> secondaryClickListener,
                               Function2<? super View, ? super String, Unit> tertiaryClickListener,
                               boolean rightToLeft) {
        this.selectedPosition = selectedPosition;
        this.items = items;
        this.context = context;
        this.version = version;
        // Narrowing the wildcard types is sound here because these functions are only ever called
        // with a View and a String.
        this.primaryClickListener = (Function2<View, String, Unit>) primaryClickListener;
        this.secondaryClickListener = (Function2<View, String, Unit>) secondaryClickListener;
        this.tertiaryClickListener = (Function2<View, String, Unit>) tertiaryClickListener;
        this.rightToLeft = rightToLeft;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int pos) {
        // The type comes from the holder, which was created for getItemViewType(pos), so a
        // selected row is bound by a SelectedLocationViewHolder.
        int itemType = holder.getItemViewType();
        String item = items[pos];
        switch(itemType) {
            case 0:
                // A holder of the wrong class is not bound, so its view keeps whatever text it had
                // before.
                LocationViewHolder locationViewHolder = holder instanceof LocationViewHolder ? (LocationViewHolder) holder : null;
                if (locationViewHolder != null) {
                    locationViewHolder.bind(item);
                }
                break;
            case 1:
                SelectedLocationViewHolder selectedViewHolder = holder instanceof SelectedLocationViewHolder ? (SelectedLocationViewHolder) holder : null;
                if (selectedViewHolder != null) {
                    selectedViewHolder.bind(item);
                }
                break;
        }
    }

    public final void setVersion(@NotNull BibleVersion version) {
        this.version = version;
    }

    public final void setItems(@NotNull String[] names) {
        this.items = names;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with selectedPosition 3, row 3 is type 1 and rows 0, 1, 2, 4 and up are type 0.
        return position == selectedPosition ? 1 : 0;
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        switch(viewType) {
            case 0:
                View plainView = rightToLeft
                        ? ViewGroupKt.inflateView(parent, R.layout.right_location_list_item, false)
                        : ViewGroupKt.inflateView(parent, R.layout.location_list_item, false);
                // Primary, then secondary, then tertiary; if all three are null the holder gets
                // null and its rows ignore clicks.
                Function2<View, String, Unit> plainClickListener = primaryClickListener != null ?
                        primaryClickListener : secondaryClickListener != null ?
                        secondaryClickListener : tertiaryClickListener;
                return new LocationViewHolder(plainView, plainClickListener);
            case 1:
                View selectedView = rightToLeft
                        ? ViewGroupKt.inflateView(parent, R.layout.right_location_list_item_selected, false)
                        : ViewGroupKt.inflateView(parent, R.layout.location_list_item_selected, false);
                Function2<View, String, Unit> selectedClickListener = primaryClickListener != null ?
                        primaryClickListener : secondaryClickListener != null ?
                        secondaryClickListener : tertiaryClickListener;
                return new SelectedLocationViewHolder(selectedView, selectedClickListener);
            default:
                // Any view type other than 0 or 1 gets a plain left-to-right row that does nothing
                // when clicked.
                View view = ViewGroupKt.inflateView(parent, R.layout.location_list_item, false);
                return new LocationViewHolder(view, null);
        }
    }

    /**
     * The new value is only stored; rows already on screen keep their layout until they are bound
     * again.
     */
    public final void setSelectedPosition(int position) {
        if (primaryClickListener != null) {
            // The position is a book number; select the row that shows that book's name.
            // The names come from the current version, so setVersion must run first or the lookup
            // uses the old version's names.
            Map<Integer, String> bookNames = BibleBookData.Companion.getBookNames(version, false);
            // Kotlin's getValue throws NoSuchElementException when the book number has no entry in
            // the map.
            String selectedBookName = MapsKt.getValue(bookNames, position);
            // indexOf returns -1 when the name is not in items, which leaves no row selected; for
            // example, if book 2's name is the second item, selectedPosition becomes 1.
            this.selectedPosition = ArraysKt.indexOf(this.items, selectedBookName);
        } else {
            // Without a primary listener the argument is already a row index and is used as it is.
            this.selectedPosition = position;
        }
    }
}
