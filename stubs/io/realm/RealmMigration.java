// Stand-in for Realm's RealmMigration: run by Realm.getInstance when the stored schema version is
// lower than the configuration's.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
