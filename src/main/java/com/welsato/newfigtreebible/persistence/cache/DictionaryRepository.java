/*
 * Looks up dictionary and morphology rows in a local Realm database and starts a sync that pulls
 * newer dictionary rows from Firestore into it. Each lookup opens a Realm from the stored
 * configuration, copies what it found into a plain object and closes the Realm. The sync keeps its
 * two Firestore registrations in fields of this repository, so repeated syncs and sign-outs can
 * see and clear them.
 */
package com.welsato.newfigtreebible.persistence.cache;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

public class DictionaryRepository {

    /**
     * Shared with the snapshot listeners, which open their own Realm instances from it when they
     * write updates.
     */
    final RealmConfiguration config;

    final FirebaseAuth auth;

    final FirebaseFirestore firestore;

    public DictionaryRepository(RealmConfiguration config) {
        this.config = config;
        auth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        // Turns on Firestore's local cache. It is set in the constructor, before this repository
        // issues any query.
        firestore.setFirestoreSettings(new FirebaseFirestoreSettings.Builder().setPersistenceEnabled(true).build());
    }

    /**
     * Active registration for the Hebrew collection, or null when there is none. FirebaseSync
     * checks for null before it registers and sets the field back to null on sign-out.
     */
    ListenerRegistration listenerHB;

    ListenerRegistration listenerGR;

    /*
     * Sync all entries which are updated since the last time we checked with a saved date stamp
     */
    public final Observable<Boolean> syncToFirebase(final Context context) {
        return Observable.create(new FirebaseSync<Boolean>(this, context));
    }

    /**
     * Any code containing "H" is looked up as Hebrew and any other code as Greek, after that
     * letter is removed. "H430" queries HebrewEntry for "430", and "G26" queries GreekEntry for
     * "26". If no row matches, the result has id 0 and empty strings instead of being null. Values
     * are copied out before the Realm is closed, because a managed object cannot be read after its
     * Realm is closed.
     */
    public final FigtreeDictionaryEntry getDictionaryValue(String code) {
        boolean isHebrew = code.contains("H");
        Realm realm = Realm.getInstance(config);
        Class clazz = isHebrew ? HebrewEntry.class : GreekEntry.class;
        String number = code.replace(isHebrew ? "H" : "G", "");
        RealmObject entity = (RealmObject) realm.where(clazz).equalTo("number", number).findFirst();
        FigtreeDictionaryEntry value;
        if (isHebrew) {
            HebrewEntry entry = entity instanceof HebrewEntry ? (HebrewEntry) entity : null;
            if (entry == null)
                entry = new HebrewEntry(0, "", "", "", "", "", "");
            value = new FigtreeDictionaryEntry(entry.getId(), true, entry.getNumber(), entry.getReading(),
                    entry.getPos(), entry.getText(), entry.getOrigin(),
                    entry.getNativeString());
        } else {
            GreekEntry entry = entity instanceof GreekEntry ? (GreekEntry) entity : null;
            if (entry == null)
                entry = new GreekEntry(0, "", "", "", "", "", "");
            value = new FigtreeDictionaryEntry(entry.getId(), false, entry.getNumber(), entry.getReading(),
                    entry.getPos(), entry.getText(), entry.getOrigin(),
                    entry.getNativeString());
        }

        if (!realm.isClosed()) realm.close();
        return value;
    }

    /**
     * Returns null for a null code or when no MorphEntry has exactly this code.
     */
    public final String getMorphText(String code) {

        if (code == null) return null;
        Realm realm = Realm.getInstance(config);

        MorphEntry morph = realm.where(MorphEntry.class).equalTo("code", code).findFirst();
        String value = morph != null ? morph.getDesc() : null;

        if (!realm.isClosed())
            realm.close();
        return value;
    }
}
