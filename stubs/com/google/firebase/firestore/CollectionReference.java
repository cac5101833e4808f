// Stand-in for Firestore's CollectionReference: a query over every document of one collection.
package com.google.firebase.firestore;

import java.util.List;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, List.of());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }
}
