// Stand-in for Firestore's Query: the documents directly under a collection that pass its filters.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, ">", value);
    }

    private Query where(String field, String op, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, op, FirebaseFirestore.value(value)});
        return new Query(firestore, path, more);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, null, listener);
    }

    boolean matches(String documentPath, Map<String, Object> data) {
        if (!documentPath.substring(0, documentPath.lastIndexOf('/')).equals(path)) return false;
        for (Object[] filter : filters) {
            Object v = data.get(filter[0]), w = filter[2];
            Integer order = v instanceof Number && w instanceof Number ? Integer.valueOf(Double.compare(((Number) v).doubleValue(), ((Number) w).doubleValue()))
                    : v != null && w != null && v.getClass() == w.getClass() && v instanceof Comparable ? Integer.valueOf(((Comparable<Object>) v).compareTo(w)) : null;
            // For "==" with a null value, documents that lack the field match too, since both
            // sides are null; Firestore matches only documents whose field is stored as null.
            boolean passes = filter[1].equals("==") ? (order != null ? order == 0 : Objects.equals(v, w)) : order != null && order > 0;
            if (!passes) return false;
        }
        return true;
    }
}
