// Stand-in for Realm's RealmObjectSchema: one stored table: its columns (name and type), its primary
// key and its rows, which are the managed model objects. A migration's addField and setRequired
// write the rows.
package io.realm;

import io.realm.internal.ColumnInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmObjectSchema {
    final Map<String, Class<?>> fields = new LinkedHashMap<>();
    String primaryKey;
    final List<RealmModel> rows = new CopyOnWriteArrayList<>();
    ColumnInfo columns;

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        List<FieldAttribute> attributeList = Arrays.asList(attributes);
        // An existing field is overwritten here; Realm throws.
        fields.put(fieldName, fieldType);
        if (attributeList.contains(FieldAttribute.PRIMARY_KEY)) primaryKey = fieldName;
        fill(fieldName, fieldType.isPrimitive() || attributeList.contains(FieldAttribute.REQUIRED), true);
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        // An existing key is replaced here; Realm throws.
        primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        if (required) fill(fieldName, true, false);
        return this;
    }

    /** Gives the column on each row (all, or only where it is null) the type's default value, or null where it may be null. */
    private void fill(String fieldName, boolean required, boolean all) {
        Field field = columns == null ? null : columns.fields.get(fieldName);
        if (field == null) return;
        for (RealmModel row : rows) {
            if (all || BaseRealm.get(field, row) == null) BaseRealm.set(field, row, required ? Realm.defaultValue(fields.get(fieldName)) : null);
        }
    }
}
