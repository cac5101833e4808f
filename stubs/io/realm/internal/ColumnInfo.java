// Stand-in for Realm's ColumnInfo: the stored columns of one model class. A stored row is the
// managed model object, so a column is the model's field of that name (static, transient and
// @LinkingObjects fields are not stored).
package io.realm.internal;

import io.realm.annotations.LinkingObjects;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class ColumnInfo {
    public final Map<String, Field> fields = new LinkedHashMap<>();

    public ColumnInfo(Class<?> modelClass) {
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Keeps @Ignore fields, which Realm leaves unstored.
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || field.isAnnotationPresent(LinkingObjects.class)) continue;
            field.setAccessible(true);
            fields.put(field.getName(), field);
        }
    }
}
