// Stand-in for Firestore's SnapshotMetadata: whether a snapshot holds this device's own write,
// not yet confirmed by the server.
package com.google.firebase.firestore;

public class SnapshotMetadata {
    private final boolean hasPendingWrites;

    SnapshotMetadata(boolean hasPendingWrites) {
        this.hasPendingWrites = hasPendingWrites;
    }

    public boolean hasPendingWrites() {
        return hasPendingWrites;
    }
}
