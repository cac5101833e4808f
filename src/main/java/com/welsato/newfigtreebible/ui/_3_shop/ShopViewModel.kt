package com.welsato.newfigtreebible.ui._3_shop

import android.arch.lifecycle.ViewModel
import com.anjlab.android.iab.v3.BillingProcessor
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository
import com.welsato.newfigtreebible.persistence.store.StoreActivationManager
import com.welsato.newfigtreebible.persistence.store.StoreItem
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject

class ShopViewModel(
        private val userDao: SubscriptionRepository,
        private val storeItemDao: StoreActivationManager
) : ViewModel() {
    val loginState: Flowable<Boolean> = userDao.isLogin()
    val loading = BehaviorSubject.createDefault(true)
    val storeItems = BehaviorSubject.createDefault<Array<Triple<Int?, String, String>>?>(emptyArray())
    val purchasedItems = BehaviorSubject.createDefault<Array<Pair<Int?, String>>?>(emptyArray())

    val isBillingUnavailable get() = billingUnavailable
    private var billingUnavailable = false

    fun loadProducts(bp: BillingProcessor) {
        val productList = bp.getPurchaseListingDetails(StoreItem.storeItems)
        loading.onNext(true)
        if (productList != null) {
            val products: Array<Triple<Int?, String, String>> = productList.map {
                val itemType = StoreItem.Companion.itemType(it.productId)
                val thumbnailDrawable = StoreItem.Companion.storeThumbnail(itemType)
                Triple(thumbnailDrawable, "${it.title}\$\$${it.description}", it.priceText)
            }.toTypedArray()

            val purchased = storeItemDao.getPurchasedStoreItem().mapNotNull {
                val skuDetail = bp.getPurchaseListingDetails(StoreItem.Companion.storeId(it))
                Pair<Int?, String>(StoreItem.Companion.storeThumbnail(it), "${skuDetail?.priceText ?: ""}")
            }.toTypedArray()

            billingUnavailable = false
            loading.onNext(false)
            storeItems.onNext(products)
            purchasedItems.onNext(purchased)
        } else {
            billingUnavailable = true
            loading.onNext(false)
            storeItems.onNext(emptyArray())
            purchasedItems.onNext(emptyArray())
        }
    }

    fun addAvailableVersion(productId: String) {
        storeItemDao.addAvailableVersion(productId)
    }
}
