/*
 * Upgrades the Bible text schema step by step from the stored version. Each block runs only when
 * the running version is below its target and then bumps it, so the steps apply in order. The
 * steps below 1 and 2 add the BibleTextAddedData and ParsingData tables, and the steps below 3 and
 * 4 only advance the count.
 */
package com.welsato.newfigtreebible.persistence._realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

final class BibleTextMigration implements RealmMigration {

    public static final BibleTextMigration INSTANCE = new BibleTextMigration();

    @Override public final void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        int version = (int) oldVersion;
        // Cleared first so that a true value left in the static field from an earlier run in the
        // same process does not carry over.
        BibleTextDatabase.needsRefresh = false;
        if (version < 1) {
            version++;
            RealmSchema schema = realm.getSchema();
            schema.create("BibleTextAddedData").addField("id", int.class).addPrimaryKey("id").addField("book", int.class).addField("chapter", int.class).addField("verse", int.class).addField("type", String.class).setRequired("type", true).addField("data", String.class).setRequired("data", true);
        }
        if (version < 2) {
            version++;
            RealmSchema schema = realm.getSchema();
            schema.create("ParsingData").addField("id", int.class).addPrimaryKey("id").addField("book", int.class).addField("chapter", int.class).addField("verse", int.class).addField("strong_num", String.class).setRequired("strong_num", true).addField("reading", String.class).setRequired("reading", true).addField("nativeString", String.class).setRequired("nativeString", true).addField("kr_text", String.class).setRequired("kr_text", true).addField("pos", String.class).setRequired("pos", true);
        }
        if (version < 3) {
            version++;
        }
        // For example, oldVersion 2 becomes 3 in the third step and 4 in the fourth, and since 4
        // is below 5 needsRefresh turns true.
        int migratedVersion = version;
        if (migratedVersion < 4) {
            migratedVersion++;
        }
        int finalVersion = migratedVersion;
        // Stored data older than schema 5 has to be reloaded.
        if (finalVersion < 5) {
            BibleTextDatabase.needsRefresh = true;
        }
    }
}
