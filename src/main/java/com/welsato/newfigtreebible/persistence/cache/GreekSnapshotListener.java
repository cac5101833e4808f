/*
 * Applies each Firestore snapshot of the Greek dictionary query to local GreekEntry rows and
 * records the newest server update time seen. For every document, it finds the local row with the
 * same number. If one exists, it overwrites five fields in a Realm transaction and emits true.
 * Documents with no matching row are skipped, so no rows are ever created here.
 */
package com.welsato.newfigtreebible.persistence.cache;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.ObservableEmitter;
import io.realm.Realm;

import java.util.Date;
import java.util.List;

final class GreekSnapshotListener<T> implements EventListener<QuerySnapshot> {


    /**
     * Holds the FirebaseSync for its Realm configuration and context, and the emitter of the
     * subscription that registered this listener.
     */
    GreekSnapshotListener(FirebaseSync sync, ObservableEmitter emitter) {
        this.sync = sync;
        this.emitter = emitter;
    }

    final FirebaseSync sync;

    final ObservableEmitter emitter;

    /**
     * An error goes to onError, which ends the observable. Each event lists the whole current
     * query result, so rows already applied are written again on later events.
     */
    @Override
    public final void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException e) {
        if (e != null)
            emitter.onError(e);
        else if (snapshot != null) {
            List<DocumentSnapshot> entries = snapshot.getDocuments();
            Date lastUpdated = null;
            for (DocumentSnapshot document : entries) {
                Timestamp updated = document.getTimestamp("updated");
                // Keeps the largest time seen. Documents stamped 1000, 3000 and 2000 ms leave
                // 3000. A document without "updated" changes nothing.
                if (updated != null && (lastUpdated == null || updated.toDate().after(lastUpdated))) lastUpdated = updated.toDate();
                String number = document.getString("number");
                String reading = document.getString("reading");
                String nativeString = document.getString("nativeString");
                String origin = document.getString("origin");
                String text = document.getString("text");
                String pos = document.getString("pos");
                // Missing fields become "", so a document without "number" is matched against a
                // row whose number is empty.
                if (number == null) number = "";
                if (reading == null) reading = "";
                if (nativeString == null) nativeString = "";
                if (origin == null) origin = "";
                if (text == null) text = "";
                if (pos == null) pos = "";
                // One Realm instance is opened per document and closed after it, whether or not a
                // row matched.
                Realm tempRealm = Realm.getInstance(sync.repository.config);
                GreekEntry entry = tempRealm.where(GreekEntry.class).equalTo("number", number).findFirst();
                if (entry != null) {
                    tempRealm.beginTransaction();
                    entry.setNativeString(nativeString);
                    entry.setOrigin(origin);
                    entry.setText(text);
                    entry.setPos(pos);
                    // The id and number stay as they were; only these five fields come from the
                    // document.
                    entry.setReading(reading);
                    tempRealm.insertOrUpdate(entry);
                    tempRealm.commitTransaction();
                    // Emits once per updated row, so a snapshot that matches three rows emits true
                    // three times.
                    emitter.onNext(true);
                }
                tempRealm.close();
            }

            // The stamp is the newest server time among the documents received, kept as it was when
            // none came; it only affects the query built on the next registration.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(sync.context).edit();
            if (lastUpdated != null) editor.putLong("LastUpdatedDicGR", lastUpdated.getTime());
            editor.apply();
        }
    }
}
