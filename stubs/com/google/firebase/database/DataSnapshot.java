// Stand-in for the Realtime Database's DataSnapshot: the value at one path; getValue(Class) fills a
// bean through its setters, as the database's mapper does.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String k : path.split("/")) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null || valueType.isInstance(value)) return valueType.cast(value);
        if (!(value instanceof Map)) throw new DatabaseException("Can't convert " + value.getClass().getName() + " to " + valueType.getName());
        try {
            T bean = valueType.getDeclaredConstructor().newInstance();
            // Only public setters are filled, and numbers are converted only for int and double
            // parameters; the database's own mapper also fills public fields and converts float,
            // nested bean and list values.
            for (Method setter : valueType.getMethods()) {
                String name = setter.getName();
                if (!name.startsWith("set") || name.length() < 4 || setter.getParameterCount() != 1) continue;
                Object v = ((Map<?, ?>) value).get(Character.toLowerCase(name.charAt(3)) + name.substring(4));
                Class<?> type = setter.getParameterTypes()[0];
                if (v instanceof Number && (type == int.class || type == Integer.class)) v = ((Number) v).intValue();
                if (v instanceof Number && (type == double.class || type == Double.class)) v = ((Number) v).doubleValue();
                if (v != null) setter.invoke(bean, v);
            }
            return bean;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new DatabaseException("Can't convert to " + valueType.getName() + ": " + e);
        }
    }
}
