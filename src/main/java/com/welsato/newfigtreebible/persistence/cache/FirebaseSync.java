/*
 * Each subscription watches the sign-in state. When a user is signed in, it registers Firestore
 * snapshot listeners on the Hebrew and Greek dictionary collections for documents updated after
 * the stamp stored in the default shared preferences. Those listeners write changes into Realm and
 * emit true through this subscription's emitter. Without a user, the observable emits false and
 * completes. A collection that already has a registration is not registered again, so its events
 * keep going to the emitter that first registered it.
 */
package com.welsato.newfigtreebible.persistence.cache;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Date;

final class FirebaseSync<T> implements ObservableOnSubscribe<Boolean> {

    FirebaseSync(DictionaryRepository dictionaryRepository, Context context) {
        repository = dictionaryRepository;
        this.context = context;
    }

    final DictionaryRepository repository;

    final Context context;

    /**
     * Disposing of the subscription removes only the auth listener. The snapshot registrations
     * stay in the repository until a sign-out clears them. On the signed-in path nothing here
     * completes the observable; it ends only through a listener error or through disposal.
     */
    @Override
    public final void subscribe(final ObservableEmitter<Boolean> emitter) {
        final FirebaseAuth.AuthStateListener listener = new FirebaseAuth.AuthStateListener() {
            @Override
            public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                // On sign-out both registrations are removed and the fields cleared, so a later
                // subscription registers again.
                if (firebaseAuth.getCurrentUser() == null) {
                    //remove listeners if we lose authorization for firebase
                    if (repository.listenerGR != null)
                        repository.listenerGR.remove();
                    if (repository.listenerHB != null)
                        repository.listenerHB.remove();
                    repository.listenerGR = null;
                    repository.listenerHB = null;
                }
            }
        };
        repository.auth.addAuthStateListener(listener);
        // The auth listener lives as long as the subscription.
        emitter.setCancellable(() -> repository.auth.removeAuthStateListener(listener));

        //only sync if we have authorization
        FirebaseAuth auth = repository.auth;
        if (auth.getCurrentUser() != null) {

            if (repository.listenerHB == null) {
                // With no stored stamp the default is 0 ms, so the query takes every document
                // whose updated time is after the epoch.
                long lastUpdated = PreferenceManager.getDefaultSharedPreferences(context).getLong("LastUpdatedDicHB", new Date(0).getTime());
                repository.listenerHB = repository.firestore.collection("dictionaryHB").whereGreaterThan("updated", new Date(lastUpdated)).addSnapshotListener(new HebrewSnapshotListener<QuerySnapshot>(this, emitter));
            }
            if (repository.listenerGR == null) {
                long lastUpdated = PreferenceManager.getDefaultSharedPreferences(context).getLong("LastUpdatedDicGR", new Date(0).getTime());
                repository.listenerGR = repository.firestore.collection("dictionaryGR").whereGreaterThan("updated", new Date(lastUpdated)).addSnapshotListener(new GreekSnapshotListener<QuerySnapshot>(this, emitter));
            }
        } else {
            emitter.onNext(false);
            emitter.onComplete(); //complete if we don't have auth
        }
    }
}
