// Stand-in for Realm's RealmSchema: one stored realm, as Realm keeps it in memory: its schema
// version and its tables by name.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    long version;
    final Map<String, RealmObjectSchema> tables = new LinkedHashMap<>();

    public RealmObjectSchema get(String className) {
        return tables.get(className);
    }

    /**
     * Replaces an existing table; Realm throws.
     */
    public RealmObjectSchema create(String className) {
        RealmObjectSchema table = new RealmObjectSchema();
        tables.put(className, table);
        return table;
    }
}
