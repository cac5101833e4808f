/*
 * DependencyProvider builds the view model for this activity. Its two migration streams are cut to
 * their first item and zipped into one result. The work is subscribed on the io scheduler and its
 * result is observed on the main thread. On success, the MIGRATION preferences get COMPLETE set to
 * true, MainNavigationActivity is started and this screen finishes. An error is only logged, and
 * the activity stays open. The one subscription sits in a CompositeDisposable that is cleared in
 * onDestroy.
 */
package com.welsato.newfigtreebible.ui.migration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui._0_main_navigation.MainNavigationActivity;
import com.welsato.newfigtreebible.ui.migration.viewmodel.MigrationViewModel;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

/**
 * Copies the legacy notes and highlights into the user realm off the main thread, marks the
 * migration complete and opens the main screen.
 */
public final class MigrationActivity extends BaseActivity {
    /**
     * Holds the migration subscription so that onDestroy can dispose of it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MigrationViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration);
        viewModel = DependencyProvider.INSTANCE.createMigrationViewModel(this);
        // The legacy counts are live queries that never complete: the first result of each step
        // is the migration's result.
        disposables.add(Observable.zip(viewModel.migrateNotes().take(1), viewModel.migrateHighlights().take(1), new BiFunction<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean notes, Boolean highlights) {
                // The success consumer below never reads this combined value, so the flag is set
                // whatever the two steps return.
                return notes && highlights;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean migrated) {
                // commit writes synchronously, so the flag is stored before MainNavigationActivity
                // is started.
                getSharedPreferences("MIGRATION", Context.MODE_PRIVATE).edit().putBoolean("COMPLETE", true).commit();
                startActivity(new Intent(MigrationActivity.this, MainNavigationActivity.class));
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // After a failure, COMPLETE stays unset and the activity neither navigates nor
                // finishes.
                android.util.Log.e("MigrationActivity", "Unable To Migrate", error);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the zipped streams, so a migration still running when the activity is
        // destroyed never reaches startActivity or finish.
        disposables.clear();
    }
}
