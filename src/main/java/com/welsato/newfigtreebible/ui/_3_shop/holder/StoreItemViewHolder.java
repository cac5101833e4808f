/*
 * Fills one shop row from a product triple. The first value is the thumbnail resource, the second
 * is split on "$$" into name and description, and the third is the price label. The purchased flag
 * decides whether the price button is enabled, its background on API 21 and later, its theme text
 * colour, and whether it shows the price or a bought label. Clicks are wired to
 * StorePurchaseClickListener and, for the two previewable products, to StorePreviewClickListener;
 * these call back into the functions supplied by the adapter.
 */
package com.welsato.newfigtreebible.ui._3_shop.holder;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.store.BibleProduct;
import com.welsato.newfigtreebible.persistence.store.StoreItem;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StoreItemViewHolder
        extends RecyclerView.ViewHolder {
    /**
     * Kept alongside the inherited itemView; every lookup in bind goes through this field.
     */
    private View itemView;

    public StoreItemViewHolder(View v) {
        super(v);
        Intrinsics.checkParameterIsNotNull(v, "v");
        this.itemView = v;
    }

    /**
     * Every view is looked up by id and every property is set again on each bind, including the
     * preview button's visibility and listener, so a recycled holder does not keep state from the
     * product it showed before.
     */
    public final void bind(Triple<Integer, String, String> data, boolean purchased,
                           Function1<? super Integer, Unit> onPurchase,
                           Function1<? super BibleProduct, Unit> onPreview) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(onPurchase, "onPurchase");
        Intrinsics.checkParameterIsNotNull(onPreview, "onPreview");
        ((ImageView) this.itemView.findViewById(AppResourceIds.ViewIds.storeThumb)).setImageResource(
                data.getFirst());
        TextView storeItemName = (TextView) this.itemView.findViewById(AppResourceIds.ViewIds.storeItemName);
        // The second value holds "name$$description".
        String name = StringsKt.replace((String) CollectionsKt.first(StringsKt.split(data.getSecond(), new String[]{"$$"}, false, 0)), "(뉴 픽트리성경)", "", false);
        storeItemName.setText(name, TextView.BufferType.EDITABLE);
        TextView description = (TextView) this.itemView.findViewById(AppResourceIds.ViewIds.storeItemDescription);
        // last takes the text after the final separator, so "A$$B$$C" gives the name A and the
        // description C.
        String descriptionText = (String) CollectionsKt.last(StringsKt.split(data.getSecond(), new String[]{"$$"}, false, 0));
        description.setText(descriptionText, TextView.BufferType.EDITABLE);
        Button priceButton = (Button) this.itemView.findViewById(AppResourceIds.ViewIds.priceButton);
        Intrinsics.checkExpressionValueIsNotNull(priceButton, "view.priceButton");
        // A bought product cannot be bought again: the button is disabled, and
        // StorePurchaseClickListener also ignores taps when purchased is true.
        priceButton.setEnabled(!purchased);
        // The line drawables are swapped only on API 21 or later; older devices keep the layout's
        // own background.
        if (Build.VERSION.SDK_INT >= 21) {
            int background = purchased ? R.drawable.circle_line_gray : R.drawable.circle_line_primary;
            ((Button) this.itemView.findViewById(AppResourceIds.ViewIds.priceButton)).setBackgroundResource(background);
        }
        TypedValue value = new TypedValue();
        // Both theme colours are read through styled attributes with a default of 0, and both
        // arrays are recycled right after the colours are taken.
        TypedArray secondaryTextColors = this.itemView.getContext().obtainStyledAttributes(value.data, new int[]{R.attr.secondaryText});
        TypedArray primaryColors = this.itemView.getContext().obtainStyledAttributes(value.data, new int[]{R.attr.colorPrimary});
        int secondaryTextColor = secondaryTextColors.getColor(0, 0);
        int primaryColor = primaryColors.getColor(0, 0);
        secondaryTextColors.recycle();
        primaryColors.recycle();
        // Only the BHS and NA28 products offer a preview.
        if (data.getFirst() == StoreItem.Companion.storeThumbnail(BibleProduct.ID_BHS) ||
                data.getFirst() == StoreItem.Companion.storeThumbnail(BibleProduct.ID_NA28)) {
            // The preview button shows only while the product is not yet bought, and its listener
            // is replaced on each bind.
            Button previewButton = (Button) this.itemView.findViewById(AppResourceIds.ViewIds.previewButton);
            Intrinsics.checkExpressionValueIsNotNull(previewButton, "view.previewButton");
            previewButton.setVisibility(purchased ? View.GONE : View.VISIBLE);
            ((Button) this.itemView.findViewById(AppResourceIds.ViewIds.previewButton)).setOnClickListener(new StorePreviewClickListener(onPreview, data));
        } else {
            // Hidden explicitly because a recycled holder may have shown it for a previewable
            // product.
            Button previewButton = (Button) this.itemView.findViewById(AppResourceIds.ViewIds.previewButton);
            Intrinsics.checkExpressionValueIsNotNull(previewButton, "view.previewButton");
            previewButton.setVisibility(View.GONE);
        }
        // Bought rows use the secondary text colour, other rows the primary colour.
        int textColor = purchased ? secondaryTextColor : primaryColor;
        ((Button) this.itemView.findViewById(AppResourceIds.ViewIds.priceButton)).setTextColor(textColor);
        Button purchaseButton = (Button) this.itemView.findViewById(AppResourceIds.ViewIds.priceButton);
        Intrinsics.checkExpressionValueIsNotNull(purchaseButton, "view.priceButton");
        // The third triple value is the price label shown until the product is bought.
        purchaseButton.setText(purchased ? "구매됨" : data.getThird());
        ((Button) this.itemView.findViewById(AppResourceIds.ViewIds.priceButton)).setOnClickListener(new StorePurchaseClickListener(purchased, onPurchase, data));
    }
}
