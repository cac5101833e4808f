// Stand-in for FirebaseFirestoreException. The in-memory store never fails, so none is raised.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    private FirebaseFirestoreException(String message) {
        super(message);
    }
}
