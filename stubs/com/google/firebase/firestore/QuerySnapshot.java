// Stand-in for Firestore's QuerySnapshot: a query's documents and what changed since the last one.
package com.google.firebase.firestore;

import java.util.List;

/**
 * Unlike Firestore's, it is not Iterable and has no size() or isEmpty().
 */
public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;
    private final List<DocumentChange> changes;
    private final SnapshotMetadata metadata;

    QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentChange> changes, boolean hasPendingWrites) {
        this.documents = documents;
        this.changes = changes;
        metadata = new SnapshotMetadata(hasPendingWrites);
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
