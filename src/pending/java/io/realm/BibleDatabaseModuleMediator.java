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
 * Routes every operation on the three model classes to its own helper: ap for Verse, an for
 * BibleTextAddedData, ar for ParsingData. Adding a class means a branch in every method below and
 * an entry in the static set.
 */
@SuppressWarnings({"unchecked", "cast"})
@RealmModule
class BibleDatabaseModuleMediator extends io.realm.internal.o {

    // Built once and wrapped unmodifiable, so callers of b() share it but cannot change it.
    private static final Set<Class<? extends ac>> modelClasses;
    static {
        Set<Class<? extends ac>> s = new HashSet<Class<? extends ac>>(3);
        s.add(com.welsato.newfigtreebible.persistence.location.Verse.class);
        s.add(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class);
        s.add(com.welsato.newfigtreebible.persistence.location.ParsingData.class);
        modelClasses = Collections.unmodifiableSet(s);
    }


    @Override
    public <E extends ac> E a(E realmObject, int currentDepth, java.util.Map<ac, io.realm.internal.n.a_2<ac>> imports) {
        // The superclass is taken without checking for n, so realmObject must be a subclass of a
        // model class. A plain Verse resolves to its parent, matches no branch and ends at d.
        Class<?> clazz = realmObject.getClass().getSuperclass();
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
            return (E) clazz.cast(ap.a(
                (com.welsato.newfigtreebible.persistence.location.Verse) realmObject, 0, currentDepth, imports ));
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
            return (E) clazz.cast(an.a(
                (com.welsato.newfigtreebible.persistence.location.BibleTextAddedData) realmObject, 0, currentDepth, imports ));
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
            return (E) clazz.cast(ar.a(
                (com.welsato.newfigtreebible.persistence.location.ParsingData) realmObject, 0, currentDepth, imports ));
        }
        throw d(clazz);
    }

    @Override
    public <E extends ac> E a(v realm, E object, boolean update, java.util.Map<ac, io.realm.internal.n> cache) {
        // Instances of n are resolved through their superclass and others by their own class, so
        // both forms reach the same helper.
        Class<?> clazz = (object instanceof io.realm.internal.n) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
            return (E) clazz.cast(ap.a(
                realm, (com.welsato.newfigtreebible.persistence.location.Verse) object, update, cache));
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
            return (E) clazz.cast(an.a(
                realm, (com.welsato.newfigtreebible.persistence.location.BibleTextAddedData) object, update, cache));
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
            return (E) clazz.cast(ar.a(
                realm, (com.welsato.newfigtreebible.persistence.location.ParsingData) object, update, cache));
        }
        throw d(clazz);
    }

    @Override
    public <E extends ac> E a(Class<E> clazz, Object baseRealm, io.realm.internal.p excludeFieldsRow, io.realm.internal.c excludeFields, boolean acceptDefaultValue, List<String> includeFields) {
        // objectContext is filled before c(clazz) and before any instance is created, and f() in
        // finally runs on every exit, including a throw from c or d.
        final a_2.a_3 objectContext = a_2.f.get();
        try {
            objectContext.a((a_2) baseRealm, excludeFieldsRow, excludeFields, acceptDefaultValue, includeFields);
            c(clazz);

            if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
                return clazz.cast(new ap());
            }
            if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
                return clazz.cast(new an());
            }
            if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
                return clazz.cast(new ar());
            }
            throw d(clazz);
        } finally {
            objectContext.f();
        }
    }

    @Override
    public io.realm.internal.c a(Class<? extends ac> clazz, OsSchemaInfo schema) {
        c(clazz);

        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
            return ap.a(schema);
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
            return an.a(schema);
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
            return ar.a(schema);
        }
        throw d(clazz);
    }

    @Override
    public String a(Class<? extends ac> clazz) {
        c(clazz);

        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
            // The returned name is a literal: Verse maps to "BibleText" rather than its class
            // name, so renaming a class leaves these names unchanged.
            return "BibleText";
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
            return "BibleTextAddedData";
        }
        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
            return "ParsingData";
        }
        throw d(clazz);
    }

    @Override
    public Map<Class<? extends ac>, OsObjectSchemaInfo> a() {

        // A new map on each call, holding the same three classes as modelClasses.
        Map<Class<? extends ac>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends ac>, OsObjectSchemaInfo>(3);
        infoMap.put(com.welsato.newfigtreebible.persistence.location.Verse.class, ap.a());
        infoMap.put(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class, an.a());
        infoMap.put(com.welsato.newfigtreebible.persistence.location.ParsingData.class, ar.a());
        return infoMap;
    }

    @Override
    public Set<Class<? extends ac>> b() {
        return modelClasses;
    }

    @Override
    public void a(v realm, ac object, Map<ac, Long> cache) {
        Class<?> clazz;

        // Same resolution as the other methods, so a proxy and a plain instance take the same
        // branch.
        if (object instanceof io.realm.internal.n) {
            clazz = object.getClass().getSuperclass();
        } else {
            clazz = object.getClass();
        }

        if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
            ap.a(realm, (com.welsato.newfigtreebible.persistence.location.Verse) object, cache);
        } else if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
            an.a(realm, (com.welsato.newfigtreebible.persistence.location.BibleTextAddedData) object, cache);
        } else if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
            ar.a(realm, (com.welsato.newfigtreebible.persistence.location.ParsingData) object, cache);
        } else {
            throw d(clazz);
        }
    }

    @Override
    public void a(v realm, Collection<? extends ac> objects) {
        Iterator<? extends ac> iterator = objects.iterator();
        ac object = null;
        // One cache, sized to the collection, is shared by the first element and the rest.
        HashMap<ac, Long> cache = new HashMap<ac, Long>(objects.size());
        // An empty collection does nothing.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either a proxy, whose superclass
            // is the model class, or an instance of the model class itself
            @SuppressWarnings("unchecked") Class<ac> clazz = (Class<ac>)
                ((object instanceof io.realm.internal.n) ? object.getClass().getSuperclass() : object.getClass());
            if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
                ap.a(realm, (com.welsato.newfigtreebible.persistence.location.Verse) object, cache);
            } else if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
                an.a(realm, (com.welsato.newfigtreebible.persistence.location.BibleTextAddedData) object, cache);
            } else if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
                ar.a(realm, (com.welsato.newfigtreebible.persistence.location.ParsingData) object, cache);
            } else {
                throw d(clazz);
            }
            // Only the first element's class is checked. The remainder of the iterator goes to
            // that same helper unchecked, so the collection is expected to hold a single model
            // class. With one element the iterator form is never called.
            if (iterator.hasNext()) {
                if (clazz.equals(com.welsato.newfigtreebible.persistence.location.Verse.class)) {
                    ap.a(realm, iterator, cache);
                } else if (clazz.equals(com.welsato.newfigtreebible.persistence.location.BibleTextAddedData.class)) {
                    an.a(realm, iterator, cache);
                } else if (clazz.equals(com.welsato.newfigtreebible.persistence.location.ParsingData.class)) {
                    ar.a(realm, iterator, cache);
                } else {
                    throw d(clazz);
                }
            }
        }
    }

    @Override
    public boolean c() {
        return true;
    }
}
