/*
 * Supplies the signed-in my-page screen with login state, email and the list of purchased store
 * items, and signs the user out. loadPurchasedItems turns each locally recorded purchase into a
 * thumbnail, a cleaned title and a description using billing listing details, then emits the array
 * through a BehaviorSubject.
 */
package com.welsato.newfigtreebible.ui._4_mypage

import android.arch.lifecycle.ViewModel
import com.anjlab.android.iab.v3.BillingProcessor
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository
import com.welsato.newfigtreebible.persistence.store.StoreActivationManager
import com.welsato.newfigtreebible.persistence.store.StoreItem
import io.reactivex.subjects.BehaviorSubject

class MyPageAuthedViewModel(
        private val storeItemDao: StoreActivationManager,
        private val userDao: SubscriptionRepository
) : ViewModel() {
    val storeItems = BehaviorSubject.createDefault<Array<Triple<Int?, String, String>>?>(emptyArray())
    val loginState = userDao.isLogin()
    val email = userDao.email()

    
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
        // Items whose title ends up empty are dropped before emitting. This happens when the
        // listing was missing or the title held only the removed text.
        storeItems.onNext(
            purchasedStoreItems.filter { it.second != "" }.toTypedArray()
                             )
    }

    fun logout() {
        userDao.logout()
        // Local purchase records are deleted after the repository logout.
        storeItemDao.deleteAllItems()
    }
}
