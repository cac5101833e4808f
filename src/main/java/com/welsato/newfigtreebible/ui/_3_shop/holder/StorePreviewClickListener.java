/*
 * Turns a tap on a shop row's preview button into a call to onPreview with the product type. It
 * maps the row's thumbnail resource id to a store id, then maps that store id to an item type,
 * both through StoreItem.Companion.
 */
package com.welsato.newfigtreebible.ui._3_shop.holder;

import android.view.View;

import com.welsato.newfigtreebible.persistence.store.StoreItem;

import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class StorePreviewClickListener implements View.OnClickListener {
    final Function1 onPreview;
    final Triple data;

    StorePreviewClickListener(Function1 onPreview, Triple data) {
        this.onPreview = onPreview;
        this.data = data;
    }

    @Override
    public final void onClick(View it) {
        String storeId = StoreItem.Companion.storeId(((Number) data.getFirst()).intValue());
        // A null store id raises a NullPointerException before onPreview is called.
        if (storeId == null) {
            Intrinsics.throwNpe();
        }
        onPreview.invoke(StoreItem.Companion.itemType(storeId));
    }
}
