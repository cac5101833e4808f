/*
 * Error consumer for the legacy-data check in LandingActivity; it logs the throwable at error
 * level under that activity's tag and does nothing else.
 */
package com.welsato.newfigtreebible.ui;

import android.util.Log;

import io.reactivex.functions.Consumer;

final class MigrationErrorLogger<T> implements Consumer<Throwable> {
    public static final MigrationErrorLogger INSTANCE = new MigrationErrorLogger();

    @Override
    public final void accept(Throwable error) {
        Log.e(LandingActivity.getTag(), "Unable To Check Migration", error);
    }
}
