// Stand-in for Realm's OsObjectSchemaInfo: the table a model class expects (its columns with their
// types, and its primary key). A new realm gets these tables; an opened one must match them.
package io.realm.internal;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OsObjectSchemaInfo {
    public final Map<String, Class<?>> fields = new LinkedHashMap<>();
    public final String primaryKey;

    public OsObjectSchemaInfo(Class<?> modelClass, String primaryKey) {
        for (Field field : new ColumnInfo(modelClass).fields.values()) fields.put(field.getName(), field.getType());
        this.primaryKey = primaryKey;
    }
}
