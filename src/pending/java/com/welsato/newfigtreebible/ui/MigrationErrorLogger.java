package com.welsato.newfigtreebible.ui;

import android.util.Log;

import io.d.d.d;

/**
 * Error handler for the migration check: a failure is logged only, and no navigation follows.
 */
final class MigrationErrorLogger<T> implements d<Throwable> {
    public static final MigrationErrorLogger INSTANCE = new MigrationErrorLogger();

    @Override
    public final void a(Throwable error) {
        Log.e(LandingActivity.getTag(), "Unable To Check Migration", error);
    }
}
