/*
 * Shows search-result verses as a list and hands a tapped location back to the host activity.
 * onCreate gets a view model scoped to the host activity. onViewCreated builds a linear list whose
 * adapter callback puts the location into result extras, sets result code 2 and finishes the
 * activity. onStart subscribes to the results subject: each emission is copied and given to the
 * adapter together with the current search terms and codes from SearchState, then the list is
 * redrawn and scrolled to the top. onStart also subscribes the title subject to the title view.
 * onStart depends on onCreate having set the view model and onViewCreated having built the
 * adapter, otherwise the reads throw. Subscriptions are cleared in onStop and onDestroy, and the
 * view cache is cleared in onDestroyView.
 */
package com.welsato.newfigtreebible.ui._1_bible_search;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.location.Verse;
import com.welsato.newfigtreebible.ui._1_bible_search.adapter.ReferenceAdapter;
import com.welsato.newfigtreebible.ui._1_bible_search.dummy.SearchState;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.HashMap;

public final class SearchItemDetailFragment extends Fragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ReferenceAdapter adapter;
    private HashMap viewCache;
    private ViewModelFactory viewModelFactory;
    private SearchItemDetailViewModel viewModel;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private static final String screenTitle = "Search Item Detail";
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Static accessors used by the anonymous consumers in onStart; they throw if onViewCreated has
     * not built these fields.
     */
    public static final ReferenceAdapter getAdapter(SearchItemDetailFragment fragment) {
        ReferenceAdapter referenceAdapter = fragment.adapter;
        if (referenceAdapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return referenceAdapter;
    }

    public static final LinearLayoutManager getLayoutManager(SearchItemDetailFragment fragment) {
        LinearLayoutManager linearLayoutManager = fragment.layoutManager;
        if (linearLayoutManager == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }

        return linearLayoutManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is only created while attached to an activity; otherwise it stays null
        // and onStart's read throws.
        if (this.getActivity() != null) {
            Context context = this.getContext();
            if (context == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            this.viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(context);
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }
            ViewModelFactory factory = this.viewModelFactory;
            if (factory == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            }
            // Scoped to the host activity, so the view model outlives this fragment and is shared
            // with anything else that looks it up on the same activity.
            this.viewModel = ViewModelProviders.of(activity, factory).get(SearchItemDetailViewModel.class);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.searchitem_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Without a context the list is not built, and later adapter reads fail through Intrinsics.throwUninitializedPropertyAccessException.
        if (this.getContext() != null) {
            this.recyclerView = view.findViewById(R.id.searchResultRecyclerView);
            // The LinearLayoutManager is kept in a field so that each new result set can scroll
            // the list back to its first row.
            this.layoutManager = new LinearLayoutManager(this.getActivity());

            // Returns the tapped location to the calling activity
            final class LocationClickCallback extends Lambda implements kotlin.jvm.functions.Function1 {
                LocationClickCallback() {
                    super(1);
                }

                public final void select(BibleLocation location) {
                    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(location, "location");
                    FragmentActivity activity = SearchItemDetailFragment.this.getActivity();
                    if (activity != null) {
                        // ArraysKt.first below throws NoSuchElementException if the location lists
                        // no versions.
                        Intent resultIntent = new Intent();
                        // The receiving activity has to read these extras by the exact names
                        // "book", "chapter", "verse" and "version".
                        resultIntent.putExtra("book", location.getBook());
                        resultIntent.putExtra("chapter", location.getChapter());
                        resultIntent.putExtra("verse", location.getVerse());
                        // Only the version picked by ArraysKt.first from the location's versions is
                        // returned, by enum name.
                        resultIntent.putExtra("version", kotlin.collections.ArraysKt.first(location.getVersions()).name());
                        Bundle extras = resultIntent.getExtras();
                        String extrasText;
                        // Falls back to an empty string so the log call always gets text even when
                        // the intent has no extras.
                        if (extras == null || (extrasText = extras.toString()) == null) {
                            extrasText = "";
                        }

                        Log.d("LOCATION Search", extrasText);
                        // The result code is the literal 2, and the caller must compare against
                        // that same value.
                        activity.setResult(2, resultIntent);
                        activity.finish();
                    }
                }

                @Override
                public Object invoke(Object o) {
                    select((BibleLocation) o);
                    return kotlin.Unit.INSTANCE;
                }
            }
            // The adapter starts with null terms and codes and no verses; the results subscription
            // in onStart fills all three.
            this.adapter = new ReferenceAdapter(null, null, new Verse[0], new LocationClickCallback());
            RecyclerView list = this.recyclerView;
            if (list == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            }

            LinearLayoutManager linearLayoutManager = this.layoutManager;
            if (linearLayoutManager == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
            }

            list.setLayoutManager(linearLayoutManager);
            RecyclerView list2 = this.recyclerView;
            if (list2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            }

            ReferenceAdapter referenceAdapter = this.adapter;
            if (referenceAdapter == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }

            list2.setAdapter(referenceAdapter);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        SearchItemDetailViewModel resultsModel = this.viewModel;
        if (resultsModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        this.disposables.add(resultsModel.getResultsSubject().subscribe(new Consumer<Verse[]>() {
            @Override
            public final void accept(Verse[] it) {
                // Fetched through the static accessor, which throws if onViewCreated never built
                // the adapter.
                ReferenceAdapter referenceAdapter = SearchItemDetailFragment.getAdapter(SearchItemDetailFragment.this);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // Arrays.copyOf gives the adapter its own array, a shallow copy, separate from the
                // one held by the subject.
                Object[] copy = Arrays.copyOf(it, it.length);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(copy, "java.util.Arrays.copyOf(this, size)");
                // The terms and codes are read from SearchState at each emission through getValue,
                // so they reflect the search at that moment.
                referenceAdapter.setData((Verse[]) copy,
                        SearchState.Companion.getInstance().getSelectedTerms().getValue(),
                        SearchState.Companion.getInstance().getStrongCodes().getValue());
                SearchItemDetailFragment.getAdapter(SearchItemDetailFragment.this).notifyDataSetChanged();
                // Every new result set scrolls back to the first row instead of keeping the old
                // scroll position.
                SearchItemDetailFragment.getLayoutManager(SearchItemDetailFragment.this).scrollToPosition(0);
            }
        }));

        SearchItemDetailViewModel titleModel = this.viewModel;
        if (titleModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        this.disposables.add(titleModel.getTitleSubject().subscribe(new Consumer<String>() {
            @Override
            public final void accept(String it) {
                // findCachedView returns null when the fragment has no view, and the following
                // check then throws.
                TextView resultTitle = (TextView) SearchItemDetailFragment.this.findCachedView(AppResourceIds.ViewIds.resultTitle);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(resultTitle, "resultTitle");
                resultTitle.setText(it);
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart subscribes again, so a restart keeps one pair.
        this.disposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second clear here does nothing if onStop has already run.
        this.disposables.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy, so clearing keeps a recreated view
        // from getting stale references.
        this.clearViewCache();
    }

    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        view = (View) this.viewCache.get(viewId);
        if (view == null) {
            // Before onCreateView, or after the view is gone, this returns null without caching
            // anything.
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor taking the marker, used by the static field initializer; the marker
         * is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
