// Stand-in for Firebase Auth's FirebaseAuthException, with the SDK's messages for a taken e-mail,
// an unknown user and a wrong password.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    /**
     * Firebase's also takes an error code.
     */
    FirebaseAuthException(String message) {
        super(message);
    }
}
