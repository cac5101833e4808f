package com.welsato.newfigtreebible.persistence.store

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.GsonBuilder
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.location.VersionNames
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * Deal with the Firebase and Realm for reading user information from the store purchases
 *
 * @property config the Realm configuration, created initially in the app, passed into us
 */
class StoreActivationManager(val config: RealmConfiguration) {

    /**
     * An object that provides authentication state changes
     */
    private val auth = FirebaseAuth.getInstance()

    /**
     * The database object with the users/activations stored inside
     */
    private val firestore = FirebaseFirestore.getInstance()

    private var listenerRegistration : ListenerRegistration? = null

    /**
     * Write the list of activation values to the current user's firebase document
     *
     * @param values The activated subscription values
     */
    private fun addToFirebase(values : List<Int>) {
        val updated = mapOf("activations" to values)
        val userId = auth.currentUser?.uid
        if((userId != null) && (values.size > 0))
            firestore.collection("users").document(userId).set(updated)
    }

    /**
     * Create an observable that listens to the authentication changes and creates emits
     */
    fun activationChanges() : Observable<Boolean> {
        return Observable.create(AuthStateSubscriber())
    }

    /**
     * Adds an available version to the Realm if it is not stored there yet
     *
     * @param productId the id of a Store Item for which the user has a valid purchase
     *
     * @return an array of all the available BibleVersions
     */
    fun addAvailableVersion(productId: String): Array<BibleVersion> {
        val remote = false
        val realm = Realm.getInstance(config)
        if(realm.where(StoreItem::class.java).equalTo("id", productId).findFirst() == null) {
            val gson = GsonBuilder().serializeNulls().create()
            val includes = when(productId) {
                StoreItem.Companion.storeId(BibleProduct.ID_RNKSV) -> arrayOf(BibleVersion.KR_RNKSV)
                StoreItem.Companion.storeId(BibleProduct.ID_STANDARD) -> arrayOf(BibleVersion.KR_NKRV)
                StoreItem.Companion.storeId(BibleProduct.ID_BHS) -> arrayOf(BibleVersion.HB_BHS)
                StoreItem.Companion.storeId(BibleProduct.ID_NA28) -> arrayOf(BibleVersion.GR_NA28)
                StoreItem.Companion.storeId(BibleProduct.ID_RKCT) -> arrayOf(BibleVersion.KR_RKCT)
                else -> arrayOf<BibleVersion>()
            }.map{ VersionNames.versionName(it) }.toTypedArray()
            val toStore = gson.toJson(includes)
            realm.beginTransaction()
            val realmObject = realm.createObject(StoreItem::class.java, productId)
            realmObject.isSubscription = remote
            realmObject.includesJSON = toStore
            realm.commitTransaction()
            realm.close()
        }
        if(!realm.isClosed)
            realm.close()
        return getAvailableVersions()
    }

    /**
     * Deletes all items from the Realm
     */
    fun deleteAllItems() {
        val realm = Realm.getInstance(config)
        realm.executeTransaction(DeleteAllTransaction)
    }

    /**
     * Removes a version from the Realm if it has a stored product item
     *
     * @param productId the id of a Store Item for which the user no longer has a valid purchase
     */
    fun deleteAvailableVersion(productId: String) {
        val realm = Realm.getInstance(config)
        val doesObjectContain = realm.where(StoreItem::class.java).equalTo("id", productId).findFirst()
        if(doesObjectContain != null) {
            realm.beginTransaction()
            doesObjectContain.deleteFromRealm()
            realm.commitTransaction()
        }
        if(!realm.isClosed)
            realm.close()
    }

    /**
     * Get the list of all the available BibleVersions as an array based on the purchases inside the storeItems table
     */
    fun getAvailableVersions() : Array<BibleVersion> {
        // The base versions appended below are always included
        val realm = Realm.getInstance(config)
        val gson = GsonBuilder().serializeNulls().create()
        val allItems = realm.where(StoreItem::class.java).findAll()
        val allVersions : Array<String> = if(allItems.size == 0)
            arrayOf()
        else
            allItems.map{ it.includesJSON }
                    .map{ includesJSON -> gson.fromJson(includesJSON, Array<String>::class.java) }
                    .reduce{ a, b -> a + b }
        val mappedVersions = allVersions.map{ BibleVersion.valueOf(it) }.toTypedArray()
        return mappedVersions + arrayOf(BibleVersion.KR_KRV, BibleVersion.EN_KJV, BibleVersion.HB_WLC, BibleVersion.EN_WEB, BibleVersion.GR_SBL)
    }

    /**
     * Read the user's purchased products from the Realm
     */
    fun getPurchasedStoreItem() : Array<BibleProduct> {
        // If we want the list of activations, read from Realm's StoreItem table
        val realm = Realm.getInstance(config)
        val copyAll = realm.where(StoreItem::class.java).findAll()
        val allStoreItems = realm.copyFromRealm(copyAll)
        val productIds = allStoreItems.map { it.itemType }
                .filterNotNull()
                .onEach{
                    Log.d("Store Item", it.name)
                }
                .toTypedArray()
        realm.close()
        return productIds
    }

    /**
     * Realm transaction that deletes all StoreItems
     */
    object DeleteAllTransaction : Realm.Transaction {
        override fun execute(realm: Realm) {
            realm.delete(StoreItem::class.java)
        }
    }

    inner class AuthStateSubscriber : ObservableOnSubscribe<Boolean> {

        override fun subscribe(subscriber: ObservableEmitter<Boolean>) {

            auth.addAuthStateListener { mAuth ->

                // When we detect a different user, we go looking at all the StoreItems to determine
                // if they have any we don't have as activations (it could have been revoked?)

                val user = mAuth.currentUser
                val userId = user?.uid

                if(user != null && userId != null) {

                    listenerRegistration = firestore
                        .collection("users")
                        .document(userId)
                        .addSnapshotListener{ snapshot, exception ->
                            if(exception != null) {
                                listenerRegistration?.remove()
                            }
                            else if(snapshot?.exists() == true) {
                                val document = snapshot.data
                                val activations = document?.get("activations") as? List<*>
                                if(activations != null) {
                                    Log.d("Store Item", "Remote")
                                    val remoteList = activations.map{ storeItemForId((it as Number).toInt()) }
                                        .filterNotNull()
                                    val existing = getPurchasedStoreItem()
                                    val names = existing.map{ StoreItem.Companion.storeId(it) }
                                    // We wil only add a store version if it is locally unavailable but on the server
                                    val toAdd = remoteList.filter{ !names.contains(it) }
                                    // Local activations that are missing on the server
                                    val toRemove = names.filter{ !remoteList.contains(it) }
                                    toAdd.forEach {
                                        addAvailableVersion(it)
                                    }

                                    // We will, just to be safe, update the remote back-end
                                    // to include activations from the Realm that are not coming
                                    // through on the firebase as active. We will do it
                                    // every time there is an active change.
                                    val updateRemoteList = (toRemove + remoteList).map{ storeItemId(it) }.filterNotNull()
                                    addToFirebase(updateRemoteList)
                                    subscriber.onNext(true)
                                }
                            }
                            else {
                                Log.d("Store Item", "Not Remote")
                                val listToUpdate = getPurchasedStoreItem().map{ StoreItem.Companion.storeId(it) }.map{ storeItemId(it) }.filterNotNull()
                                addToFirebase(listToUpdate)
                            }
                        }
                    subscriber.onNext(true)
                }
                else {
                    listenerRegistration?.remove()
                    subscriber.onNext(false)
                }
            }
        }
    }

    /**
     * Returns the numeric firebase id for a store item id
     */
    private fun storeItemId(storeItem: String) : Int? = when(storeItem) {
        StoreItem.storeItems[0] -> 3
        StoreItem.storeItems[2] -> 6
        StoreItem.storeItems[3] -> 7
        StoreItem.storeItems[1] -> 10
        StoreItem.storeItems[4] -> 11
        else -> null
    }

    /**
     * Returns the store item id for a numeric firebase id
     */
    private fun storeItemForId(id: Int): String? = when(id) {
        3 -> StoreItem.storeItems[0]
        10 -> StoreItem.storeItems[1]
        6-> StoreItem.storeItems[2]
        7 -> StoreItem.storeItems[3]
        11 -> StoreItem.storeItems[4]
        else -> null
    }

}
