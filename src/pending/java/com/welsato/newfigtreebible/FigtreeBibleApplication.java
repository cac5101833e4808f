package com.welsato.newfigtreebible;

import a.e.b.i;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.google.firebase.a.f;
import com.google.firebase.firestore.h;
import com.google.firebase.firestore.j;

public class FigtreeBibleApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        // The settings object is built in full before it is passed to the Firestore instance.
        super.onCreate();
        j settings = new j.a_2().b(true).a(true).a();
        h firestore = h.a();
        i.a(firestore, "FirebaseFirestore.getInstance()");
        firestore.a(settings);
        // This runs after Firestore is configured and before the multidex step.
        f.a().a(true);
        android.support.multidex.a_2.a((Context) this);
    }
}
