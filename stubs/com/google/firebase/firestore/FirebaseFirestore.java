// Stand-in for Cloud Firestore: one in-memory document store for the process, filled at start
// from the "firestore" object of firebase-seed.json (document path -> fields; a field written as
// {"timestampValue": "2020-01-01T00:00:00Z"} is a Timestamp). A write applies at once and fires
// the listeners whose results it changes, with the written document marked as a pending write (as
// the writing device sees it); the store then holds it as server data for later listeners.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            try (InputStream in = FirebaseFirestore.class.getResourceAsStream("/firebase-seed.json")) {
                JSONObject seed = in == null ? null : new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("firestore");
                for (Iterator<String> paths = seed == null ? null : seed.keys(); paths != null && paths.hasNext(); ) {
                    String path = paths.next();
                    instance.documents.put(path, (Map<String, Object>) value(fromJson(seed.get(path))));
                }
            } catch (Exception e) {
                throw new IllegalStateException("firebase-seed.json", e);
            }
        }
        return instance;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        // Firestore throws IllegalStateException when settings are set after the instance has been
        // used; this stub accepts them at any time, and they change nothing.
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized Task<Void> write(String path, Map<String, ?> data, boolean merge) {
        Map<String, Object> doc = null;
        if (data != null) {
            doc = new HashMap<>(merge && documents.containsKey(path) ? documents.get(path) : Map.of());
            // This merge is shallow: a nested map given here replaces the stored one whole,
            // whereas Firestore's merge keeps the nested fields the new map does not name.
            doc.putAll((Map<String, Object>) value(data));
        }
        if (!Objects.equals(doc, documents.get(path))) {
            if (doc == null) documents.remove(path);
            else documents.put(path, doc);
            // Firestore delivers snapshot events later, on the main thread; here each listener
            // runs inside write, on the writer's thread, while this store's lock is held.
            for (Watch watch : new ArrayList<>(watches)) if (watches.contains(watch)) watch.deliver(path);
        }
        // Firestore completes this task only once the server commits the write; here it is already
        // complete.
        return Tasks.forResult(null);
    }

    synchronized ListenerRegistration listen(Query query, String document, EventListener<?> listener) {
        Watch watch = new Watch(query, document, (EventListener<Object>) listener);
        watches.add(watch);
        watch.deliver(null);
        return watch;
    }

    // Stored form of a value: whole numbers as Long, floats as Double, dates as Timestamp.
    static Object value(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) v) list.add(value(item));
            return list;
        }
        if (v instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put((String) e.getKey(), value(e.getValue()));
            return map;
        }
        return v;
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            if (object.has("timestampValue"))
                return new Timestamp(Date.from(Instant.parse(object.getString("timestampValue"))));
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(fromJson(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    // One listener on a query or a single document, with the results it was last given.
    private final class Watch implements ListenerRegistration {
        final Query query;
        final String document;
        final EventListener<Object> listener;
        Map<String, Map<String, Object>> seen;

        Watch(Query query, String document, EventListener<Object> listener) {
            this.query = query;
            this.document = document;
            this.listener = listener;
        }

        void deliver(String pending) {
            Map<String, Map<String, Object>> now = new TreeMap<>();
            for (Map.Entry<String, Map<String, Object>> e : documents.entrySet())
                if (document != null ? document.equals(e.getKey()) : query.matches(e.getKey(), e.getValue()))
                    now.put(e.getKey(), e.getValue());
            if (now.equals(seen)) return;
            List<DocumentSnapshot> docs = new ArrayList<>();
            List<DocumentChange> changes = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : now.entrySet()) {
                QueryDocumentSnapshot doc = new QueryDocumentSnapshot(e.getValue(), e.getKey().equals(pending));
                docs.add(doc);
                Map<String, Object> old = seen == null ? null : seen.get(e.getKey());
                if (old == null) changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
                else if (!old.equals(e.getValue())) changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, doc));
            }
            if (seen != null)
                for (Map.Entry<String, Map<String, Object>> e : seen.entrySet())
                    if (!now.containsKey(e.getKey()))
                        changes.add(new DocumentChange(DocumentChange.Type.REMOVED, new QueryDocumentSnapshot(e.getValue(), false)));
            seen = now;
            if (document != null) listener.onEvent(new DocumentSnapshot(now.get(document), document.equals(pending)), null);
            else listener.onEvent(new QuerySnapshot(docs, changes, pending != null && now.containsKey(pending)), null);
        }

        @Override
        public void remove() {
            synchronized (FirebaseFirestore.this) {
                watches.remove(this);
            }
        }
    }
}
