/*
 * Lets the user choose which books a search covers and hands the choice back to the caller.
 * onCreate builds an activity-scoped view model and a five-column grid of book names; tapping a
 * book toggles it in the view model. onStart seeds the view model's filter subject once from the
 * incoming int-array extra. It then subscribes the testament buttons, the grid refresh, the two
 * testament status icons and the apply button. The apply button returns the current filter as an
 * int array and finishes the activity. All subscriptions share one CompositeDisposable, which
 * onStop clears, so each start/stop cycle leaves exactly one set of subscriptions.
 */
package com.welsato.newfigtreebible.ui._1_bible_search;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.selection.BibleBookData;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui._1_bible_search.adapter.BookFilterAdapter;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class SearchFilterActivity extends BaseActivity {
    /**
     * Extra name under which the chosen filter is returned; the caller reads it through
     * Companion.getSearchFilterKey.
     */
    private static String searchFilterKey;
    /**
     * Extra name of the filter the caller passes in; onStart reads it and then removes it.
     */
    private static String existFilterKey;
    public static final Companion Companion;
    /**
     * These public fields stay null until onCreate runs; their getters, and the checks in this
     * class, throw rather than return null.
     */
    public ViewModelFactory viewModelFactory;
    public SearchFilterViewModel viewModel;
    public GridLayoutManager layoutManager;
    public BookFilterAdapter adapter;
    /**
     * Maps view ids to views for findCachedView and is created on first use.
     */
    private HashMap viewCache;
    /**
     * Only cleared, never disposed, so it still accepts new subscriptions on the next onStart.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Fails through Intrinsics.throwUninitializedPropertyAccessException when read before onCreate has assigned the view model.
     */
    public final SearchFilterViewModel getViewModel() {
        SearchFilterViewModel model = this.viewModel;
        if (model == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return model;
    }

    /**
     * Read by the filter subscription on each emission; it throws if read before onCreate has
     * built the adapter.
     */
    public final BookFilterAdapter getAdapter() {
        BookFilterAdapter bookAdapter = this.adapter;
        if (bookAdapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return bookAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search_filter);
        Context context = this;
        // The factory must exist before the view model lookup below, which is why it is assigned
        // first.
        this.viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(context);
        ViewModelFactory factory = this.viewModelFactory;
        if (factory == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }
        // ViewModelProviders scopes the view model to this activity, so filter edits survive a
        // configuration change.
        this.viewModel = ViewModelProviders.of(this, factory).get(SearchFilterViewModel.class);

        // Toggles the book at the tapped position in the filter
        final class BookClickCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            BookClickCallback() {
                super(1);
            }

            public final void select(int index) {
                getViewModel().toggleBook(index);
            }

            @Override
            public Object invoke(Object o) {
                // The adapter passes the tapped position boxed as a Number, and it is unboxed here
                // before toggling.
                select(((Number) o).intValue());
                return kotlin.Unit.INSTANCE;
            }
        }
        // Book names come from the KR_NKRV list, and the grid starts with an empty filter. The
        // first filter emission in onStart replaces that empty filter.
        this.adapter = new BookFilterAdapter(BibleBookData.Companion.getBookNames(BibleVersion.KR_NKRV, true),
                new Integer[0], new BookClickCallback());
        this.layoutManager = new GridLayoutManager(context, 5);

        // Relies on setContentView having already run, since the cache looks the view up in the
        // inflated layout.
        RecyclerView filterRecyclerView = (RecyclerView) this.findCachedView(AppResourceIds.ViewIds.filterRecyclerView);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(filterRecyclerView, "filterRecyclerView");
        BookFilterAdapter bookAdapter = this.adapter;
        if (bookAdapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        filterRecyclerView.setAdapter(bookAdapter);
        RecyclerView filterRecyclerView2 = (RecyclerView) this.findCachedView(AppResourceIds.ViewIds.filterRecyclerView);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(filterRecyclerView2, "filterRecyclerView");
        GridLayoutManager gridLayoutManager = this.layoutManager;
        if (gridLayoutManager == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }

        filterRecyclerView2.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // getIntArrayExtra returns null when the caller sent no filter, and then nothing is
        // seeded.
        int[] existFilter = this.getIntent().getIntArrayExtra(existFilterKey);
        if (existFilter != null) {
            SearchFilterViewModel model = this.viewModel;
            if (model == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            // The int[] is boxed to Integer[] because the subject carries Integer arrays.
            model.getFilterSubject().onNext(kotlin.collections.ArraysKt.toTypedArray(existFilter));
            // Pushed once: a later start keeps the user's edits in the view model.
            this.getIntent().removeExtra(existFilterKey);
        }

        // Subscriptions are added on every onStart and disposed in onStop.
        this.disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(this.findCachedView(AppResourceIds.ViewIds.toggleOT)).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) {
                getViewModel().selectOldTestament();
            }
        }));
        this.disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(this.findCachedView(AppResourceIds.ViewIds.toggleNT)).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) {
                getViewModel().selectNewTestament();
            }
        }));
        this.disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(this.findCachedView(AppResourceIds.ViewIds.changeFilterBtn)).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) {
                Intent resultIntent = new Intent();
                String filterKey = SearchFilterActivity.Companion.getSearchFilterKey();
                // getValue is null if the subject has never received a value, and in that case an
                // empty array is returned instead.
                Integer[] filter = getViewModel().getFilterSubject().getValue();

                resultIntent.putExtra(filterKey, kotlin.collections.ArraysKt.toIntArray(filter == null ? new Integer[0] : filter));
                // The result code sent back is the list screen's filter request code, and the
                // caller must compare against that same value.
                setResult(SearchItemListActivity.Companion.getFilterRequestCode(), resultIntent);
                finish();
            }
        }));

        SearchFilterViewModel filterModel = this.viewModel;
        if (filterModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        this.disposables.add(filterModel.getFilterSubject().subscribe(new Consumer<Integer[]>() {
            @Override
            public final void accept(Integer[] it) {
                // Each emission replaces the adapter's whole filter and redraws every cell, not
                // just the book that changed.
                BookFilterAdapter bookAdapter = getAdapter();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(it, "it");
                bookAdapter.setFilter(it);
                getAdapter().notifyDataSetChanged();
            }
        }));

        SearchFilterViewModel oldTestamentModel = this.viewModel;
        if (oldTestamentModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        this.disposables.add(oldTestamentModel.observeOldTestamentCount().subscribe(new Consumer<Integer>() {
            @Override
            public final void accept(Integer mode) {
                // Starts as the empty icon, so a null mode or one matching none of the three
                // constants shows an empty icon.
                int imageRes = R.drawable.ic_search_filter_empty;
                if (mode != null && mode == SearchFilterViewModel.Companion.getModeNone()) {
                    imageRes = R.drawable.ic_search_filter_empty;
                } else if (mode != null && mode == SearchFilterViewModel.Companion.getModePart()) {
                    imageRes = R.drawable.ic_search_filter_part;
                } else if (mode != null && mode == SearchFilterViewModel.Companion.getModeFull()) {
                    imageRes = R.drawable.ic_search_filter_full;
                }

                ((ImageView) findCachedView(AppResourceIds.ViewIds.otImage)).setImageResource(imageRes);
            }
        }));

        SearchFilterViewModel newTestamentModel = this.viewModel;
        if (newTestamentModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        this.disposables.add(newTestamentModel.observeNewTestamentCount().subscribe(new Consumer<Integer>() {
            @Override
            public final void accept(Integer mode) {
                // Uses the same mapping as the Old Testament icon: none gives empty, part gives
                // part, full gives full, and anything else gives empty.
                int imageRes = R.drawable.ic_search_filter_empty;
                if (mode != null && mode == SearchFilterViewModel.Companion.getModeNone()) {
                    imageRes = R.drawable.ic_search_filter_empty;
                } else if (mode != null && mode == SearchFilterViewModel.Companion.getModePart()) {
                    imageRes = R.drawable.ic_search_filter_part;
                } else if (mode != null && mode == SearchFilterViewModel.Companion.getModeFull()) {
                    imageRes = R.drawable.ic_search_filter_full;
                }

                ((ImageView) findCachedView(AppResourceIds.ViewIds.ntImage)).setImageResource(imageRes);
            }
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear disposes every subscription made in onStart, so clicks and emissions stop reaching
        // this screen while it is stopped.
        this.disposables.clear();
    }

    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        view = (View) this.viewCache.get(viewId);
        // A stored null is treated like a miss, so an id absent from the layout is looked up again
        // on every call.
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    static {
        // Both keys must match what callers put into and read from the intents.
        searchFilterKey = "Set Search Filter";
        existFilterKey = "Set Exsist Filter";
        // Companion exposes the two key strings to other classes without needing an instance.
        Companion = new Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {
        public final String getSearchFilterKey() {
            return searchFilterKey;
        }

        public final String getExistFilterKey() {
            return existFilterKey;
        }

        private Companion() {
        }

        /**
         * Public constructor taking the marker, used only by the static initializer; the marker is
         * ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
