/*
 * Dispatches each persistence call for MorphEntry, GreekEntry and HebrewEntry to the matching
 * generated RealmProxy class, selecting the branch with Class.equals. Methods given an object
 * first work out its model class, taking the superclass when it is a RealmObjectProxy, then cast
 * and forward it. newInstance, createColumnInfo and getSimpleClassNameImpl call checkClass before
 * branching. Any class outside the three ends in getMissingProxyClassException. Shared state is
 * limited to the static modelClasses set, plus the objectContext that newInstance fetches from
 * BaseRealm, fills and clears.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes each operation on MorphEntry, GreekEntry and HebrewEntry to its generated RealmProxy class.
 * Every method repeats the same three branches, so a new model class needs one in each and an
 * entry in modelClasses.
 */
@SuppressWarnings({"unchecked", "cast"})
@RealmModule
class DictionaryDatabaseModuleMediator extends io.realm.internal.RealmProxyMediator {

    // Fixed at class load and unmodifiable; getModelClasses() returns this same instance each time.
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        // Sized for exactly the three add calls that follow; iteration order of the resulting set
        // is not the order of these lines.
        Set<Class<? extends RealmModel>> s = new HashSet<Class<? extends RealmModel>>(3);
        s.add(com.welsato.newfigtreebible.persistence.cache.MorphEntry.class);
        s.add(com.welsato.newfigtreebible.persistence.cache.GreekEntry.class);
        s.add(com.welsato.newfigtreebible.persistence.cache.HebrewEntry.class);
        modelClasses = Collections.unmodifiableSet(s);
    }


    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, java.util.Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        // getSuperclass() is used without checking for RealmObjectProxy, so only subclasses of the three model
        // classes match; anything else reaches getMissingProxyClassException.
        Class<?> clazz = realmObject.getClass().getSuperclass();
        if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.MorphEntry.class)) {
            // The helper gets realmObject cast to MorphEntry, the literal 0, maxDepth and the
            // caller's cache; its result is checked by clazz.cast against MorphEntry before the
            // unchecked cast to E.
            return (E) clazz.cast(com_welsato_newfigtreebible_persistence_cache_MorphEntryRealmProxy.createDetachedCopy(
                (com.welsato.newfigtreebible.persistence.cache.MorphEntry) realmObject, 0, maxDepth, cache ));
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.GreekEntry.class)) {
            return (E) clazz.cast(com_welsato_newfigtreebible_persistence_cache_GreekEntryRealmProxy.createDetachedCopy(
                (com.welsato.newfigtreebible.persistence.cache.GreekEntry) realmObject, 0, maxDepth, cache ));
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.HebrewEntry.class)) {
            return (E) clazz.cast(com_welsato_newfigtreebible_persistence_cache_HebrewEntryRealmProxy.createDetachedCopy(
                (com.welsato.newfigtreebible.persistence.cache.HebrewEntry) realmObject, 0, maxDepth, cache ));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, java.util.Map<RealmModel, io.realm.internal.RealmObjectProxy> cache) {
        // Proxies (RealmObjectProxy) route by superclass, plain instances by their own class.
        Class<?> clazz = (object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        // Nothing but dispatch happens here; update and cache reach the helper exactly as passed
        // in, and its result is cast back to E.
        if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.MorphEntry.class)) {
            return (E) clazz.cast(com_welsato_newfigtreebible_persistence_cache_MorphEntryRealmProxy.copyOrUpdate(
                realm, (com.welsato.newfigtreebible.persistence.cache.MorphEntry) object, update, cache));
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.GreekEntry.class)) {
            return (E) clazz.cast(com_welsato_newfigtreebible_persistence_cache_GreekEntryRealmProxy.copyOrUpdate(
                realm, (com.welsato.newfigtreebible.persistence.cache.GreekEntry) object, update, cache));
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.HebrewEntry.class)) {
            return (E) clazz.cast(com_welsato_newfigtreebible_persistence_cache_HebrewEntryRealmProxy.copyOrUpdate(
                realm, (com.welsato.newfigtreebible.persistence.cache.HebrewEntry) object, update, cache));
        }
        // An object whose resolved class is outside the three, for example a model from another
        // module, ends here.
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, io.realm.internal.Row rowSource, io.realm.internal.ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is set before checkClass(clazz) and construction, and clear() in finally runs even when
        // either throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // Casting baseRealm to BaseRealm can throw ClassCastException; it is inside the try,
            // so clear() in finally still runs.
            objectContext.set((BaseRealm) baseRealm, rowSource, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.MorphEntry.class)) {
                // The constructor is called with no arguments, so the realm, row, column info,
                // default-value flag and excluded fields are handed over only through
                // objectContext, which is why set() comes first.
                return clazz.cast(new com_welsato_newfigtreebible_persistence_cache_MorphEntryRealmProxy());
            }
            if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.GreekEntry.class)) {
                return clazz.cast(new com_welsato_newfigtreebible_persistence_cache_GreekEntryRealmProxy());
            }
            if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.HebrewEntry.class)) {
                return clazz.cast(new com_welsato_newfigtreebible_persistence_cache_HebrewEntryRealmProxy());
            }
            // Only reachable once checkClass has returned normally for a class no branch matched;
            // finally still clears the context.
            throw getMissingProxyClassException(clazz);
        } finally {
            objectContext.clear();
        }
    }

    @Override
    public io.realm.internal.ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schema) {
        checkClass(clazz);

        if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.MorphEntry.class)) {
            // Each helper reads its ColumnInfo from the schema argument; this method contributes
            // only the class check and the choice of helper.
            return com_welsato_newfigtreebible_persistence_cache_MorphEntryRealmProxy.createColumnInfo(schema);
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.GreekEntry.class)) {
            return com_welsato_newfigtreebible_persistence_cache_GreekEntryRealmProxy.createColumnInfo(schema);
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.HebrewEntry.class)) {
            return com_welsato_newfigtreebible_persistence_cache_HebrewEntryRealmProxy.createColumnInfo(schema);
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.MorphEntry.class)) {
            // None of the returned strings equals its Java simple name (MorphEntry gives
            // Figtree_Morph), so renaming a Java class leaves the name returned here untouched,
            // while editing a string changes what the runtime receives for that class.
            return "Figtree_Morph";
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.GreekEntry.class)) {
            return "Figtree_DIC_GR";
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.HebrewEntry.class)) {
            return "Figtree_DIC_HB";
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {

        // Rebuilt on every call, so each caller gets a fresh map; its keys must stay in step with
        // modelClasses, and the capacity 3 matches the three puts.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(3);
        infoMap.put(com.welsato.newfigtreebible.persistence.cache.MorphEntry.class, com_welsato_newfigtreebible_persistence_cache_MorphEntryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.welsato.newfigtreebible.persistence.cache.GreekEntry.class, com_welsato_newfigtreebible_persistence_cache_GreekEntryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.welsato.newfigtreebible.persistence.cache.HebrewEntry.class, com_welsato_newfigtreebible_persistence_cache_HebrewEntryRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // The same unmodifiable instance on every call; an add or remove through it throws
        // UnsupportedOperationException.
        return modelClasses;
    }

    @Override
    public void insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        Class<?> clazz;

        // Resolution mirrors copyOrUpdate; the caller's cache is forwarded untouched and nothing
        // is returned.
        if (object instanceof io.realm.internal.RealmObjectProxy) {
            clazz = object.getClass().getSuperclass();
        } else {
            clazz = object.getClass();
        }

        if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.MorphEntry.class)) {
            com_welsato_newfigtreebible_persistence_cache_MorphEntryRealmProxy.insertOrUpdate(realm, (com.welsato.newfigtreebible.persistence.cache.MorphEntry) object, cache);
        } else if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.GreekEntry.class)) {
            com_welsato_newfigtreebible_persistence_cache_GreekEntryRealmProxy.insertOrUpdate(realm, (com.welsato.newfigtreebible.persistence.cache.GreekEntry) object, cache);
        } else if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.HebrewEntry.class)) {
            com_welsato_newfigtreebible_persistence_cache_HebrewEntryRealmProxy.insertOrUpdate(realm, (com.welsato.newfigtreebible.persistence.cache.HebrewEntry) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to objects.size(), serves both the first call and the iterator call, so
        // the same map object that held the first element's entries is passed on for the rest.
        HashMap<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // With no elements the whole block is skipped: nothing is written and no exception is
        // raised.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either a proxy, whose superclass
            // is the model class, or an instance of the model class itself
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>)
                ((object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // Example: given two GreekEntry objects, the first is handled here by the
            // single-object helper, and the iterator, now on the second, is handed to the
            // GreekEntry iterator helper.
            if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.MorphEntry.class)) {
                com_welsato_newfigtreebible_persistence_cache_MorphEntryRealmProxy.insertOrUpdate(realm, (com.welsato.newfigtreebible.persistence.cache.MorphEntry) object, cache);
            } else if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.GreekEntry.class)) {
                com_welsato_newfigtreebible_persistence_cache_GreekEntryRealmProxy.insertOrUpdate(realm, (com.welsato.newfigtreebible.persistence.cache.GreekEntry) object, cache);
            } else if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.HebrewEntry.class)) {
                com_welsato_newfigtreebible_persistence_cache_HebrewEntryRealmProxy.insertOrUpdate(realm, (com.welsato.newfigtreebible.persistence.cache.HebrewEntry) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // If the collection held one element, this test fails and the method ends after that
            // single write.
            if (iterator.hasNext()) {
                // Routing of every remaining element rests on the first element's class; this
                // method does not inspect the others.
                if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.MorphEntry.class)) {
                    com_welsato_newfigtreebible_persistence_cache_MorphEntryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.GreekEntry.class)) {
                    com_welsato_newfigtreebible_persistence_cache_GreekEntryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.welsato.newfigtreebible.persistence.cache.HebrewEntry.class)) {
                    com_welsato_newfigtreebible_persistence_cache_HebrewEntryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public boolean transformerApplied() {
        // Always true; nothing in the class or the arguments affects it.
        return true;
    }
}
