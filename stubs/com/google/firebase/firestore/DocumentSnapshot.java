// Stand-in for Firestore's DocumentSnapshot: a stored document's fields at one moment (none when
// the document does not exist).
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;
    private final SnapshotMetadata metadata;

    DocumentSnapshot(Map<String, Object> data, boolean hasPendingWrites) {
        this.data = data;
        metadata = new SnapshotMetadata(hasPendingWrites);
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : new HashMap<>(data);
    }

    public Object get(String field) {
        // Firestore reads a dotted name such as a.b as a path into nested maps; here it is only a
        // top-level key.
        return data == null ? null : data.get(field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
