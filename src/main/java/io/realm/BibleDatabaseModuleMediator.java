/*
 * Routes each persistence call from the Realm runtime for Verse, BibleTextAddedData and
 * ParsingData to the matching generated RealmProxy class, choosing the branch by comparing a Class
 * object with equals. Methods that take an object first work out its model class, using the
 * superclass for RealmObjectProxy instances, then cast the object and forward it. newInstance,
 * createColumnInfo and getSimpleClassNameImpl run checkClass on their argument before branching.
 * Each branch chain ends in getMissingProxyClassException, so an unlisted class throws rather than
 * returning null. The only state shared across calls is the static unmodifiable modelClasses set;
 * the schema map is rebuilt on each call.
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
 * Routes every operation on the three model classes to its own helper: the RealmProxy of Verse, of
 * BibleTextAddedData and of ParsingData. Adding a class means a branch in every method below and
 * an entry in the static set.
 */
@SuppressWarnings({"unchecked", "cast"})
@RealmModule
class BibleDatabaseModuleMediator extends io.realm.internal.RealmProxyMediator {

    // Built once and wrapped unmodifiable, so callers of getModelClasses() share it but cannot change it.
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        // Capacity 3 fits the three classes added below; a HashSet keeps no insertion order, so no
        // caller can rely on the order that getModelClasses() yields.
        Set<Class<? extends RealmModel>> s = new HashSet<Class<? extends RealmModel>>(3);
        s.add(com.welsato.newfigtreebible.persistence.location.Verse.class);
        s.add(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class);
        s.add(com.welsato.newfigtreebible.persistence.location.ParsingData.class);
        modelClasses = Collections.unmodifiableSet(s);
    }


    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, java.util.Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The superclass is taken without checking for RealmObjectProxy, so realmObject must be a subclass of a
        // model class. A plain Verse resolves to its parent, matches no branch and ends at getMissingProxyClassException.
        Class<?> clazz = realmObject.getClass().getSuperclass();
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
            // realmObject is cast to Verse for the helper, and the helper's result is checked by
            // clazz.cast, which here is Verse, before the unchecked cast to E. The helper receives
            // the literal 0 together with maxDepth and the caller's cache unchanged.
            return (E) clazz.cast(com_welsato_newfigtreebible_persistence_location_VerseRealmProxy.createDetachedCopy(
                (com.welsato.newfigtreebible.persistence.location.Verse) realmObject, 0, maxDepth, cache ));
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
            return (E) clazz.cast(com_welsato_newfigtreebible_persistence_location_BibleTextAddedDataRealmProxy.createDetachedCopy(
                (com.welsato.newfigtreebible.persistence.location.BibleTextAddedData) realmObject, 0, maxDepth, cache ));
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
            return (E) clazz.cast(com_welsato_newfigtreebible_persistence_location_ParsingDataRealmProxy.createDetachedCopy(
                (com.welsato.newfigtreebible.persistence.location.ParsingData) realmObject, 0, maxDepth, cache ));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, java.util.Map<RealmModel, io.realm.internal.RealmObjectProxy> cache) {
        // Instances of RealmObjectProxy are resolved through their superclass and others by their own class, so
        // both forms reach the same helper.
        Class<?> clazz = (object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        // update and cache go to the helper as given; this method only picks the helper and casts
        // its result back to E, so the copy and update work itself happens in the proxy classes.
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
            return (E) clazz.cast(com_welsato_newfigtreebible_persistence_location_VerseRealmProxy.copyOrUpdate(
                realm, (com.welsato.newfigtreebible.persistence.location.Verse) object, update, cache));
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
            return (E) clazz.cast(com_welsato_newfigtreebible_persistence_location_BibleTextAddedDataRealmProxy.copyOrUpdate(
                realm, (com.welsato.newfigtreebible.persistence.location.BibleTextAddedData) object, update, cache));
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
            return (E) clazz.cast(com_welsato_newfigtreebible_persistence_location_ParsingDataRealmProxy.copyOrUpdate(
                realm, (com.welsato.newfigtreebible.persistence.location.ParsingData) object, update, cache));
        }
        // Reached for any object whose resolved class is none of the three, such as an instance of
        // a RealmModel class outside this module.
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, io.realm.internal.Row rowSource, io.realm.internal.ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // objectContext is filled before checkClass(clazz) and before any instance is created, and clear() in
        // finally runs on every exit, including a throw from checkClass or getMissingProxyClassException.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The cast to BaseRealm throws ClassCastException if baseRealm is some other type;
            // since it sits inside try, the finally block still clears objectContext.
            objectContext.set((BaseRealm) baseRealm, rowSource, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
                // No arguments go to the proxy constructors, so the values stored in objectContext
                // above are the only data this method supplies to the new object, and they must be
                // set before this line.
                return clazz.cast(new com_welsato_newfigtreebible_persistence_location_VerseRealmProxy());
            }
            if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
                return clazz.cast(new com_welsato_newfigtreebible_persistence_location_BibleTextAddedDataRealmProxy());
            }
            if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
                return clazz.cast(new com_welsato_newfigtreebible_persistence_location_ParsingDataRealmProxy());
            }
            // Reached only when checkClass has returned normally for a class that none of the
            // three branches matches; the thrown exception still passes through the finally block.
            throw getMissingProxyClassException(clazz);
        } finally {
            objectContext.clear();
        }
    }

    @Override
    public io.realm.internal.ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schema) {
        checkClass(clazz);

        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
            // Each helper builds its ColumnInfo from the same schema argument; this method adds
            // only the class check and the dispatch.
            return com_welsato_newfigtreebible_persistence_location_VerseRealmProxy.createColumnInfo(schema);
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
            return com_welsato_newfigtreebible_persistence_location_BibleTextAddedDataRealmProxy.createColumnInfo(schema);
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
            return com_welsato_newfigtreebible_persistence_location_ParsingDataRealmProxy.createColumnInfo(schema);
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
            // The name returned for Verse is BibleText, not the Java class name, so renaming the
            // Verse class leaves this value as it is. The other two classes return strings equal
            // to their own simple names.
            return "BibleText";
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
            return "BibleTextAddedData";
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
            return "ParsingData";
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {

        // A new map is built on every call, unlike modelClasses, and its keys have to stay the
        // same as the three classes in that set; capacity 3 matches the three puts.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(3);
        infoMap.put(com.welsato.newfigtreebible.persistence.location.Verse.class, com_welsato_newfigtreebible_persistence_location_VerseRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class, com_welsato_newfigtreebible_persistence_location_BibleTextAddedDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.welsato.newfigtreebible.persistence.location.ParsingData.class, com_welsato_newfigtreebible_persistence_location_ParsingDataRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Every call returns the same unmodifiable set, so an add or remove by a caller throws
        // UnsupportedOperationException.
        return modelClasses;
    }

    @Override
    public void insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        Class<?> clazz;

        // The class is resolved as in copyOrUpdate; the caller's cache goes unchanged to whichever
        // single-object helper is chosen, and nothing is returned.
        if (object instanceof io.realm.internal.RealmObjectProxy) {
            clazz = object.getClass().getSuperclass();
        } else {
            clazz = object.getClass();
        }

        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
            com_welsato_newfigtreebible_persistence_location_VerseRealmProxy.insertOrUpdate(realm, (com.welsato.newfigtreebible.persistence.location.Verse) object, cache);
        } else if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
            com_welsato_newfigtreebible_persistence_location_BibleTextAddedDataRealmProxy.insertOrUpdate(realm, (com.welsato.newfigtreebible.persistence.location.BibleTextAddedData) object, cache);
        } else if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
            com_welsato_newfigtreebible_persistence_location_ParsingDataRealmProxy.insertOrUpdate(realm, (com.welsato.newfigtreebible.persistence.location.ParsingData) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is sized to the whole collection and shared by the first element's call and by
        // the iterator call for the rest.
        HashMap<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything, so nothing is written and no exception is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either a proxy, whose superclass
            // is the model class, or an instance of the model class itself
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>)
                ((object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // Example: for a list of three Verse objects, the first is written here by the
            // single-object helper, then the iterator, now at the second, goes to the Verse
            // iterator helper with the same cache.
            if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
                com_welsato_newfigtreebible_persistence_location_VerseRealmProxy.insertOrUpdate(realm, (com.welsato.newfigtreebible.persistence.location.Verse) object, cache);
            } else if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
                com_welsato_newfigtreebible_persistence_location_BibleTextAddedDataRealmProxy.insertOrUpdate(realm, (com.welsato.newfigtreebible.persistence.location.BibleTextAddedData) object, cache);
            } else if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
                com_welsato_newfigtreebible_persistence_location_ParsingDataRealmProxy.insertOrUpdate(realm, (com.welsato.newfigtreebible.persistence.location.ParsingData) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Only the first element's class is examined in this method; later elements reach the
            // helper through the iterator without being checked here.
            if (iterator.hasNext()) {
                if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
                    com_welsato_newfigtreebible_persistence_location_VerseRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
                    com_welsato_newfigtreebible_persistence_location_BibleTextAddedDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
                    com_welsato_newfigtreebible_persistence_location_ParsingDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public boolean transformerApplied() {
        // Returns true on every call, with no state or argument involved.
        return true;
    }
}
