/*
 * Builds the purchased-items list for the my-page screen shown without a login, in the same way as
 * the signed-in version but with no login or email state. Each locally recorded purchase is looked
 * up in the billing listings, given its thumbnail, cleaned title and description, and emitted
 * through a BehaviorSubject.
 */
package com.welsato.newfigtreebible.ui._4_mypage

import android.arch.lifecycle.ViewModel
import com.anjlab.android.iab.v3.BillingProcessor
import com.welsato.newfigtreebible.persistence.store.StoreActivationManager
import com.welsato.newfigtreebible.persistence.store.StoreItem
import io.reactivex.subjects.BehaviorSubject

class MyPageNotAuthedViewModel(
        private val storeItemDao: StoreActivationManager
) : ViewModel() {
    val storeItems = BehaviorSubject.createDefault<Array<Triple<Int?, String, String>>?>(emptyArray())
    fun loadPurchasedItems(bp: BillingProcessor) {
        val purchasedStoreItemList = storeItemDao.getPurchasedStoreItem()
        val purchasedStoreItems = purchasedStoreItemList.mapNotNull {
            val skuDetail = bp.getPurchaseListingDetails(StoreItem.Companion.storeId(it))
            // Remove the app name from the listing text
            val title = (skuDetail?.title ?: "").replace("(뉴 픽트리성경)", "")
            val thumbnailDrawable = StoreItem.Companion.storeThumbnail(it)
            val description = skuDetail?.description ?: ""
            Triple(thumbnailDrawable, title, description)
        }
        // Entries left with an empty title, such as those without listing details, are left out.
        storeItems.onNext(
            purchasedStoreItems.filter { it.second != "" }.toTypedArray()
                             )
    }
}
