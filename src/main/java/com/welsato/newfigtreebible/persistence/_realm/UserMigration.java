/*
 * Brings user data up to schema 5 in ordered steps, each guarded by the running version. StoreItem
 * and Setting tables are created below 2 and 3, Note gains isDeleted below 4, and Highlight gains
 * updated below 5.
 */
package com.welsato.newfigtreebible.persistence._realm;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

final class UserMigration implements RealmMigration {

    public static final UserMigration INSTANCE = new UserMigration();

    @Override public final void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        int version = (int) oldVersion;

        if (version < 2) {
            version++;
            schema.create("StoreItem")
            .addField("id", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
            .addField("isSubscription", boolean.class, FieldAttribute.REQUIRED)
            .addField("includesJSON", String.class, FieldAttribute.REQUIRED);
        }

        if (version < 3) {
            version++;
            schema.create("Setting")
            .addField("id", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
            .addField("settingKey", String.class, FieldAttribute.REQUIRED)
            .addField("settingValue", String.class, FieldAttribute.REQUIRED);
        }

        if (version < 4) {
            version++;
            RealmObjectSchema noteSchema = schema.get("Note");
            // schema.get returns null when the class is absent, so a file without Note skips this
            // step instead of failing.
            if (noteSchema != null) {
                noteSchema.addField("isDeleted", boolean.class);
            }
        }

        // This last step does not bump version because no step follows it. From oldVersion 3, the
        // first two blocks are skipped, Note gains isDeleted and version becomes 4, then this
        // block adds the date field.
        if (version < 5) {
            RealmObjectSchema highlightSchema = schema.get("Highlight");
            if (highlightSchema != null) {
                RealmObjectSchema updatedSchema = highlightSchema.addField("updated", Date.class);
                if (updatedSchema != null) {
                    // Makes the new updated field required, so existing highlights get a date.
                    updatedSchema.setRequired("updated", true);
                }
            }
        }
    }
}
