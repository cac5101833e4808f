/*
 * Forwards a tap on a shop row's price button to onPurchase with the row's first triple value,
 * unless the row was bound as already purchased.
 */
package com.welsato.newfigtreebible.ui._3_shop.holder;

import android.view.View;

import kotlin.Triple;
import kotlin.jvm.functions.Function1;

final class StorePurchaseClickListener implements View.OnClickListener {
    final boolean purchased;
    final Function1 onPurchase;
    final Triple data;

    StorePurchaseClickListener(boolean purchased, Function1 onPurchase, Triple data) {
        this.purchased = purchased;
        this.onPurchase = onPurchase;
        this.data = data;
    }

    @Override
    public final void onClick(View it) {
        // The flag is captured at bind time, so a row bound again after a purchase gets a new
        // listener with the new value.
        if (!purchased) {
            onPurchase.invoke(data.getFirst());
        }
    }
}
