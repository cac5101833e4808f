/*
 * Shows one store item row from a triple whose first value is an image resource id and whose
 * second and third values are the name and description text.
 */
package com.welsato.newfigtreebible.ui._4_mypage.holder;

import kotlin.Triple;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds.ViewIds;

public final class StoreItemViewHolder extends RecyclerView.ViewHolder {
    private View itemView;

    public StoreItemViewHolder(View v) {
        super(v);

        this.itemView = v;
    }

    public final void bind(Triple<Integer, String, String> data) {
        ImageView storeThumb = itemView.findViewById(ViewIds.storeThumb);
        // The Integer is unboxed to an int here, so a null first value throws a
        // NullPointerException.
        storeThumb.setImageResource(data.getFirst());

        TextView storeItemName = itemView.findViewById(ViewIds.storeItemName);
        // EDITABLE makes the text view keep the text as an Editable buffer.
        storeItemName.setText(data.getSecond(), TextView.BufferType.EDITABLE);

        TextView storeItemDescription = itemView.findViewById(ViewIds.storeItemDescription);
        storeItemDescription.setText(data.getThird(), TextView.BufferType.EDITABLE);
    }
}
