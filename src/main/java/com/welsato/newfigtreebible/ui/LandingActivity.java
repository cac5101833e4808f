/*
 * Startup screen that picks where the app goes next. onCreate builds a LandingViewModel through
 * the factory from DependencyProvider and starts crash reporting. onStart reads a flag from the
 * MIGRATION preferences; if the flag is unset, it asks the view model whether legacy notes or
 * highlights exist. With legacy data it opens MigrationActivity; without it, it marks migration
 * complete and opens MainNavigationActivity, and either way this activity finishes. onStop clears
 * the subscription, so a check still running at that point is dropped.
 */
package com.welsato.newfigtreebible.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ui._0_main_navigation.MainNavigationActivity;
import com.welsato.newfigtreebible.ui.migration.MigrationActivity;

import io.fabric.sdk.android.Fabric;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class LandingActivity extends BaseActivity {

    public final static Companion Companion = new Companion(null);
    private static final String TAG = LandingActivity.class.getSimpleName();
    private LandingViewModel viewModel;
    private LandingViewModelFactory viewModelFactory;
    /**
     * Holds the onStart subscription; clear() in onStop disposes it but leaves the container
     * usable for the next onStart.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private HashMap viewCache;

    public static final String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_landing);
        Context context = this;
        this.viewModelFactory = DependencyProvider.INSTANCE.createLandingViewModelFactory(context);
        LandingViewModelFactory factory = this.viewModelFactory;
        // This throws an uninitialized-property exception naming the field only if
        // DependencyProvider returned null.
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        this.viewModel = factory.create(LandingViewModel.class);
        Fabric.with(context, new com.crashlytics.android.Crashlytics());
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences migrationCompletePrefs = this.getSharedPreferences("MIGRATION", Context.MODE_PRIVATE);
        // This activity sets the flag only in the no-legacy-data branch below; once it is true,
        // later launches go straight to main navigation without querying the DAOs.
        if (!migrationCompletePrefs.getBoolean("COMPLETE", false)) {
            LandingViewModel viewModel = this.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            // The counts are read on the computation scheduler, then the result is delivered on
            // the main thread after a 100 ms delay, and that thread is where the navigation below
            // runs.
            disposables.add(viewModel.hasLegacyData().subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).delay(100L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public final void accept(Boolean success) {
                    Intent intent;
                    Intrinsics.checkExpressionValueIsNotNull(success, "success");
                    // For example, 0 notes and 3 highlights give false OR true, which is true, so
                    // the user is sent to MigrationActivity and the flag stays unset.
                    if (success.booleanValue()) {
                        intent = new Intent(LandingActivity.this, MigrationActivity.class);
                    } else {
                        SharedPreferences.Editor editor = migrationCompletePrefs.edit();
                        editor.putBoolean("COMPLETE", true);
                        // commit writes synchronously, so the flag is stored before the next
                        // activity starts.
                        editor.commit();
                        intent = new Intent(LandingActivity.this, MainNavigationActivity.class);
                    }

                    LandingActivity.this.startActivity(intent);
                    LandingActivity.this.finish();
                }
            }, MigrationErrorLogger.INSTANCE));
        } else {
            this.startActivity(new Intent(this, MainNavigationActivity.class));
            this.finish();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        this.disposables.clear();
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Has no members besides its constructors; it exists only behind the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
