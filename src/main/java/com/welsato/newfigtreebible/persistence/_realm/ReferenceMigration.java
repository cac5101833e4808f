/*
 * Works out whether stored reference data predates schema 3 and records that in
 * ReferenceDatabase.needsRefresh; it changes no tables.
 */
package com.welsato.newfigtreebible.persistence._realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

final class ReferenceMigration implements RealmMigration {

    public static final ReferenceMigration INSTANCE = new ReferenceMigration();

    @Override public final void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        ReferenceDatabase.needsRefresh = false;
        if (oldVersion < 1) {
            oldVersion++;
        }
        // For example, oldVersion 1 becomes 2 here, which is below 3, so the flag turns true.
        long migratedVersion = oldVersion;
        if (migratedVersion < 2) {
            migratedVersion++;
        }
        // Stored data older than schema 3 has to be reloaded.
        if (migratedVersion < 3) {
            ReferenceDatabase.needsRefresh = true;
        }
    }
}
