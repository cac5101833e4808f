// Stand-in for the Firebase Realtime Database: one in-memory tree for the process, filled at start
// from the "database" object of firebase-seed.json. Children are ordered as the database orders
// keys (whole numbers first, by value); empty nodes do not exist. A value listener hears the value
// at its path when added and again after each write that changes it, until it is removed.
package com.google.firebase.database;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        boolean na = a.matches("0|-?[1-9]\\d{0,8}"), nb = b.matches("0|-?[1-9]\\d{0,8}");
        return na && nb ? Integer.compare(Integer.parseInt(a), Integer.parseInt(b)) : na != nb ? (na ? -1 : 1) : a.compareTo(b);
    };
    private static FirebaseDatabase instance;
    private final List<Object[]> watches = new ArrayList<>(); // {path, listener, value last given}
    private Object root;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-seed.json")) {
                if (in != null) instance.root = value(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).opt("database"));
            } catch (Exception e) {
                throw new IllegalStateException("firebase-seed.json", e);
            }
        }
        return instance;
    }

    // Everything lives in memory, with or without persistence.
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized DataSnapshot snapshot(String path) {
        Object node = root;
        for (String key : path.isEmpty() ? new String[0] : path.split("/"))
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), node);
    }

    synchronized void write(String path, Object value) {
        root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, value(value));
        for (Object[] watch : new ArrayList<>(watches)) deliver(watch);
    }

    synchronized void listen(String path, ValueEventListener listener) {
        Object[] watch = {path, listener, new Object()};
        watches.add(watch);
        deliver(watch);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        watches.removeIf(watch -> watch[0].equals(path) && watch[1] == listener);
    }

    private void deliver(Object[] watch) {
        DataSnapshot snapshot = snapshot((String) watch[0]);
        if (Objects.equals(snapshot.getValue(), watch[2])) return;
        watch[2] = snapshot.getValue();
        ((ValueEventListener) watch[1]).onDataChange(snapshot);
    }

    // The tree is never changed in place: a write copies the nodes on its path.
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) map.remove(keys[i]);
        else map.put(keys[i], child);
        return map.isEmpty() ? null : map;
    }

    // Stored form of a value (also of a seed JSON value): whole numbers as Long, maps as ordered nodes.
    private static Object value(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Map || v instanceof JSONObject) {
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            if (v instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put((String) e.getKey(), value(e.getValue()));
            else for (Iterator<String> keys = ((JSONObject) v).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(((JSONObject) v).opt(key)));
            }
            map.values().removeIf(Objects::isNull);
            return map.isEmpty() ? null : map;
        }
        // Lists and beans are kept as given; the database stores a bean's properties and a list's
        // items as child nodes.
        return v == JSONObject.NULL ? null : v;
    }
}
