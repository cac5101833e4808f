// Stand-in for Realm's generated proxy class of Setting (table "Setting"): a managed Setting is an
// instance of it. Its static methods are the routes the module mediator calls; they copy through
// the model's stored fields (see Realm.copy and Realm.detach).
package io.realm;

import com.welsato.newfigtreebible.persistence.settings.Setting;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Iterator;
import java.util.Map;

public class com_welsato_newfigtreebible_persistence_settings_SettingRealmProxy extends Setting implements RealmObjectProxy {
    private ProxyState<Setting> proxyState;

    com_welsato_newfigtreebible_persistence_settings_SettingRealmProxy() {
        realm$injectObjectContext();
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState == null) proxyState = new ProxyState<>(BaseRealm.objectContext.get().getRealm());
    }

    @Override
    public ProxyState<Setting> realmGet$proxyState() {
        return proxyState;
    }

    static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ColumnInfo(Setting.class);
    }

    static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo(Setting.class, "id");
    }

    static Setting copyOrUpdate(Realm realm, Setting object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return realm.copy(object, update, cache);
    }

    static Setting createDetachedCopy(Setting realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return Realm.detach(realmObject, currentDepth, maxDepth, cache);
    }

    /** Realm's insertOrUpdate comes here (the mediators route no other insert): the row of the same primary key is updated. */
    static void insertOrUpdate(Realm realm, Setting object, Map<RealmModel, Long> cache) {
        // Ignores the cache argument and copies with a new map, unlike Realm, which records each
        // inserted object's row key there.
        realm.copy(object, true, new java.util.HashMap<>());
    }

    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) insertOrUpdate(realm, (Setting) objects.next(), cache);
    }
}
