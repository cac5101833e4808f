/*
 * At process start, turns on offline persistence for both Firestore and the Realtime Database, and
 * sets Firestore snapshots to give timestamps as Timestamp objects. It then installs MultiDex.
 */
package com.welsato.newfigtreebible;

import kotlin.jvm.internal.Intrinsics;

import android.support.multidex.MultiDexApplication;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

public class FigtreeBibleApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().setTimestampsInSnapshotsEnabled(true).setPersistenceEnabled(true).build();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(firestore, "FirebaseFirestore.getInstance()");
        firestore.setFirestoreSettings(settings);
        // Realtime Database persistence has to be set before that instance is first used, so it is
        // done here at startup.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        android.support.multidex.MultiDex.install(this);
    }
}
