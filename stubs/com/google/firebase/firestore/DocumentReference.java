// Stand-in for Firestore's DocumentReference: reads, writes and listens to one stored document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<Void> set(Object data) {
        // Only a Map; Firestore also takes a bean and stores its properties.
        return firestore.write(path, (Map<String, ?>) data, false);
    }

    // SetOptions.merge() is the only option there is: the given fields replace their old values.
    public Task<Void> set(Object data, SetOptions options) {
        return firestore.write(path, (Map<String, ?>) data, true);
    }

    public Task<Void> delete() {
        return firestore.write(path, null, false);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(null, path, listener);
    }
}
