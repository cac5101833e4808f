// Stand-in for Firebase Auth: e-mail/password accounts kept in memory for the process. Creating
// an account signs it in; listeners hear the current state when added and each change after it, until removed.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike Firebase Auth, neither the e-mail format nor the password length is checked here; the
     * real service rejects passwords shorter than six characters.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase(Locale.ROOT);
        synchronized (this) {
            // Firebase Auth fails here with its subclass FirebaseAuthUserCollisionException; this
            // stub raises the plain FirebaseAuthException.
            if (users.containsKey(key))
                return Tasks.forException(new FirebaseAuthException("The email address is already in use by another account."));
            users.put(key, new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email));
            passwords.put(key, password);
        }
        return signInWithEmailAndPassword(email, password);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase(Locale.ROOT);
        FirebaseUser user;
        synchronized (this) {
            user = users.get(key);
            if (user == null)
                return Tasks.forException(new FirebaseAuthException("There is no user record corresponding to this identifier. The user may have been deleted."));
            if (!passwords.get(key).equals(password))
                return Tasks.forException(new FirebaseAuthException("The password is invalid or the user does not have a password."));
        }
        setCurrentUser(user);
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        setCurrentUser(null);
    }

    private void setCurrentUser(FirebaseUser user) {
        if (user == currentUser) return;
        currentUser = user;
        for (AuthStateListener listener : listeners) listener.onAuthStateChanged(this);
    }
}
