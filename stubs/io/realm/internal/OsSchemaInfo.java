// Stand-in for Realm's OsSchemaInfo: the expected tables, handed to the proxies' column-info
// factories. These proxies read their columns from the model class, so it holds nothing more.
package io.realm.internal;

import java.util.Collection;

public final class OsSchemaInfo {
    /**
     * Ignores the list, which Realm builds its schema from.
     */
    public OsSchemaInfo(Collection<OsObjectSchemaInfo> objectSchemaInfoList) {
    }
}
