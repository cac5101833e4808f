/*
 * Lists all reading tables and routes a tap either to the subscription screen, for a table the
 * user already follows, or to the detail screen for any other. onCreate builds the view model
 * through the factory, an adapter that starts with an empty array and the tap callback, and the
 * RecyclerView's layout manager. onStart subscribes to the table stream and the loading flag
 * through one CompositeDisposable. onStop clears it, so each start resubscribes from scratch.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.plan.PlanSummary;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui._2_study_readingtable.adapter.ReadingTableAdapter;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class ReadingTableListActivity
        extends BaseActivity {

    public ViewModelFactory viewModelFactory;

    public ReadingTableListViewModel viewModel;

    public ReadingTableAdapter adapter;

    public LinearLayoutManager layoutManager;

    /**
     * Shared by onStart and onStop: onStart adds each subscription, and onStop clears them while
     * leaving the container reusable.
     */
    private final CompositeDisposable compositeDisposable;

    private HashMap _$_findViewCache;

    /**
     * Lazily created map of views by id; each id is looked up once and reused, except a missing
     * view, which is looked up again because a stored null reads back as absent.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }


    /**
     * Throws when read before onCreate has assigned the view model; the stream callbacks run after
     * onStart, by which time the field is set.
     */
    public final ReadingTableListViewModel getViewModel() {
        ReadingTableListViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return model;
    }

    public final ReadingTableAdapter getAdapter() {
        ReadingTableAdapter tableAdapter = this.adapter;
        if (tableAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return tableAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reading_table_list);
        this.viewModelFactory =
                DependencyProvider.INSTANCE.createViewModelFactory(this);
        // ViewModel 초기화
        FragmentActivity activity = this;
        ViewModelFactory factory = this.viewModelFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        // Scoped to this activity, so the same view model and its loading subject come back after
        // a configuration change.
        ViewModel model = ViewModelProviders.of(activity, factory).get(ReadingTableListViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026istViewModel::class.java)");
        this.viewModel = (ReadingTableListViewModel)model;

        // Opens the subscription screen for subscribed tables, otherwise the table detail
        final class TableClickCallback extends Lambda implements kotlin.jvm.functions.Function1 {
            /**
             * The 1 is the arity reported for this one-argument callback.
             */
            TableClickCallback() {
                super(1);
            }

            /**
             * The argument arrives untyped and is cast to PlanSummary; an argument of any other
             * type throws ClassCastException.
             */
            @Override
            public Object invoke(Object table) {
                this.onTableClicked((PlanSummary)table);
                return kotlin.Unit.INSTANCE;
            }

            public final void onTableClicked(PlanSummary table) {
                Intent goToNextScreen;
                Intrinsics.checkParameterIsNotNull(table, "table");
                if (table.isSubscribing()) {
                    goToNextScreen = new Intent(ReadingTableListActivity.this, SubscriptionActivity.class);
                    // The start date travels as eight digits, year then month then day, so the
                    // receiving screen gets a plain string rather than a Date.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                    goToNextScreen.putExtra(SubscriptionActivity.Companion.getTableIdKey(), table.getUid());
                    String startedDateKey = SubscriptionActivity.Companion.getStartedDateKey();
                    Object startedAt = table.getStartedAt();
                    // A table with no recorded start date is sent with the current date, so the
                    // start date extra is present for every subscribed table.
                    if (startedAt == null) {
                        startedAt = new Date();
                    }

                    goToNextScreen.putExtra(startedDateKey, formatter.format(startedAt));
                } else {
                    goToNextScreen = new Intent(ReadingTableListActivity.this, ReadingTableDetailActivity.class);
                    // Only the id is sent; the detail screen loads everything else itself through
                    // its view model.
                    goToNextScreen.putExtra(ReadingTableDetailActivity.Companion.getTableIdKey(), table.getUid());
                }

                ReadingTableListActivity.this.startActivity(goToNextScreen);
            }
        }

        // Empty at first; rows appear when the table stream delivers its first array in onStart.
        this.adapter = new ReadingTableAdapter(this, new PlanSummary[0], new TableClickCallback());

        this.layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(AppResourceIds.ViewIds.readingTableListRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "readingTableListRecyclerView");
        ReadingTableAdapter tableAdapter = this.adapter;
        if (tableAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter(tableAdapter);
        // The same cached RecyclerView is fetched again to set the layout manager; the
        // RecyclerView needs both an adapter and a layout manager before rows can appear.
        recyclerView = (RecyclerView)this._$_findCachedViewById(AppResourceIds.ViewIds.readingTableListRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "readingTableListRecyclerView");
        LinearLayoutManager manager = this.layoutManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }

        recyclerView.setLayoutManager(manager);

    }

    @Override
    protected void onStart() {
        super.onStart();
        CompositeDisposable disposables = this.compositeDisposable;
        ReadingTableListViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Every emitted array replaces the adapter's rows, redraws the whole list and lowers the
        // loading flag.
        disposables.add(model.observeTables().subscribe(new Consumer<PlanSummary[]>() {
            @Override
            public final void accept(PlanSummary[] it) {
                ReadingTableAdapter tableAdapter = ReadingTableListActivity.this.getAdapter();
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                tableAdapter.setItems(it);
                ReadingTableListActivity.this.getAdapter().notifyDataSetChanged();
                ReadingTableListActivity.this.getViewModel().getLoading().onNext(false);
            }
        }));

        disposables = this.compositeDisposable;
        model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // The BehaviorSubject emits its current value on subscribe, so the progress bar matches
        // the flag as soon as the screen starts.
        disposables.add(model.getLoading().subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean isLoading) {
                ProgressBar progressBar = (ProgressBar)ReadingTableListActivity.this._$_findCachedViewById(AppResourceIds.ViewIds.readingTableProgress);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "readingTableProgress");
                Intrinsics.checkExpressionValueIsNotNull(isLoading, "it");
                // GONE rather than INVISIBLE, so the spinner takes no space when hidden.
                progressBar.setVisibility(isLoading.booleanValue() ? View.VISIBLE : View.GONE);
            }
        }));

    }

    @Override
    protected void onStop() {
        super.onStop();
        // With the subscriptions dropped while stopped, no list or spinner updates reach the views
        // until the next onStart.
        this.compositeDisposable.clear();
    }

    /**
     * The disposable container exists from construction, before any lifecycle callback uses it.
     */
    public ReadingTableListActivity() {
        this.compositeDisposable = new CompositeDisposable();
    }
}
