// Stand-in for Realm's generated proxy class of StoreItem (table "StoreItem"): a managed StoreItem is an
// instance of it. Its static methods are the routes the module mediator calls; they copy through
// the model's stored fields (see Realm.copy and Realm.detach).
package io.realm;

import com.welsato.newfigtreebible.persistence.store.StoreItem;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Iterator;
import java.util.Map;

public class com_welsato_newfigtreebible_persistence_store_StoreItemRealmProxy extends StoreItem implements RealmObjectProxy {
    private ProxyState<StoreItem> proxyState;

    com_welsato_newfigtreebible_persistence_store_StoreItemRealmProxy() {
        realm$injectObjectContext();
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState == null) proxyState = new ProxyState<>(BaseRealm.objectContext.get().getRealm());
    }

    @Override
    public ProxyState<StoreItem> realmGet$proxyState() {
        return proxyState;
    }

    static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ColumnInfo(StoreItem.class);
    }

    static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo(StoreItem.class, "id");
    }

    static StoreItem copyOrUpdate(Realm realm, StoreItem object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return realm.copy(object, update, cache);
    }

    static StoreItem createDetachedCopy(StoreItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return Realm.detach(realmObject, currentDepth, maxDepth, cache);
    }

    /** Realm's insertOrUpdate comes here (the mediators route no other insert): the row of the same primary key is updated. */
    static void insertOrUpdate(Realm realm, StoreItem object, Map<RealmModel, Long> cache) {
        // Ignores the cache argument and copies with a new map, unlike Realm, which records each
        // inserted object's row key there.
        realm.copy(object, true, new java.util.HashMap<>());
    }

    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) insertOrUpdate(realm, (StoreItem) objects.next(), cache);
    }
}
