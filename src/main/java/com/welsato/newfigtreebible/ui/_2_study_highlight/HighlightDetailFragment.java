/*
 * Shows the verse texts of the selected highlights and opens a Bible reading popup at a highlight
 * when it is tapped. The view model is taken from the host activity's scope, so when
 * HighlightListActivity hosts this fragment, both use one SharedHighlightViewModel instance.
 * onCreate builds the view model, an empty adapter and a layout manager. onStart attaches the
 * adapter and layout manager to the list and subscribes to the verse texts, and onStop drops that
 * subscription, so one subscription is live for each visible period.
 */
package com.welsato.newfigtreebible.ui._2_study_highlight;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.ui._1_bible.BibleReadPopupActivity;
import com.welsato.newfigtreebible.ui._2_study_highlight.adapter.HighlightAdapter;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A fragment showing the verses of the selected highlights.
 * It is hosted either by [HighlightListActivity] when that layout
 * has a detail pane, or by [HighlightDetailActivity].
 */
public final class HighlightDetailFragment extends Fragment {
    public SharedHighlightViewModel viewModel;
    private boolean isDetailActivity;
    /**
     * Holds the verse-text subscription. onStop clears it rather than disposing it, because a
     * cleared CompositeDisposable still accepts the new subscription added on the next onStart.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public ViewModelFactory viewModelFactory;
    private HashMap viewCache;
    public HighlightAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Throws an uninitialized-property exception instead of returning null when called before
     * onCreate has created the adapter.
     */
    public final HighlightAdapter getAdapter() {
        HighlightAdapter highlightAdapter = this.adapter;
        if(highlightAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return highlightAdapter;
    }

    /**
     * Finds views under the fragment's root view and remembers them by id. Before onCreateView or
     * after the view is gone, getView() is null, so this returns null and caches nothing.
     */
    public View _$_findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            View root = this.getView();
            if(root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isDetailActivity = this.getActivity() instanceof HighlightDetailActivity;
        DependencyProvider provider = DependencyProvider.INSTANCE;
        FragmentActivity activity = this.getActivity();
        if(activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        // The factory is created first from the host activity, because the provider call below
        // needs it.
        this.viewModelFactory = provider.createViewModelFactory(activity);
        FragmentActivity hostActivity = this.getActivity();
        if(hostActivity == null) {
            Intrinsics.throwNpe();
        }

        ViewModelFactory factory = this.viewModelFactory;
        if(factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        // Scoped to the activity rather than the fragment, so the instance outlives this fragment
        // and is shared with the activity and anything else in it that asks for the same class.
        ViewModel model = ViewModelProviders.of(hostActivity, factory).get(SharedHighlightViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(ac\u2026ghtViewModel::class.java)");
        this.viewModel = (SharedHighlightViewModel)model;
        final class OnHighlightSelected extends Lambda implements kotlin.jvm.functions.Function1 {
            OnHighlightSelected() {
                super(1);
            }

            public final void onHighlightSelected(VerseSet highlight) {
                Intrinsics.checkParameterIsNotNull(highlight, "highlight");
                Intent intent = new Intent(HighlightDetailFragment.this.getActivity(), BibleReadPopupActivity.class);
                intent.putExtra("PopUp Location Book", (Serializable)highlight.getBook());
                intent.putExtra("PopUp Location Chapter", (Serializable)highlight.getChapter());
                // The popup opens at the smallest verse of the set. For verses 7, 3 and 5, sorting
                // gives 3, 5, 7 and first() returns 3. An empty verse array makes first() throw.
                intent.putExtra("PopUp Location Verse", ((Number) CollectionsKt.first(kotlin.collections.ArraysKt.sorted((Comparable[])highlight.verseArray()))).intValue());
                HighlightDetailFragment.this.startActivity(intent);
            }

            @Override
            public Object invoke(Object o) {
                this.onHighlightSelected((VerseSet)o);
                return kotlin.Unit.INSTANCE;
            }
        }

        // Starts with no items. The list fills on the first emission after onStart subscribes.
        this.adapter = new HighlightAdapter(new Pair[0], new OnHighlightSelected());
        this.layoutManager = new LinearLayoutManager(this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        return inflater.inflate(R.layout.highlight_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so a recreated view hierarchy is never handed views from the old
        // one.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, after onCreateView, so the root view exists and the lookup can find the
        // list.
        RecyclerView verseList = (RecyclerView) this._$_findCachedViewById(AppResourceIds.ViewIds.highlightVerseList);
        Intrinsics.checkExpressionValueIsNotNull(verseList, "highlightVerseList");
        HighlightAdapter highlightAdapter = this.adapter;
        if(highlightAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        verseList.setAdapter(highlightAdapter);
        RecyclerView verseListLayout = (RecyclerView)this._$_findCachedViewById(AppResourceIds.ViewIds.highlightVerseList);
        Intrinsics.checkExpressionValueIsNotNull(verseListLayout, "highlightVerseList");
        LinearLayoutManager layoutManager = this.layoutManager;
        if(layoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }

        verseListLayout.setLayoutManager(layoutManager);
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        SharedHighlightViewModel sharedViewModel = this.viewModel;
        if(sharedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Each emitted array of verse-set and text pairs replaces all the adapter's items and
        // triggers a full rebind. Adding the subscription to disposables lets onStop end it.
        disposables.add(sharedViewModel.getHighlightedVerseTexts().subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                updateHighlights((Pair[]) o);
            }

            public final void updateHighlights(Pair<VerseSet, String>[] it) {
                HighlightAdapter highlightAdapter = HighlightDetailFragment.this.getAdapter();
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                highlightAdapter.setItems(it);
                HighlightDetailFragment.this.getAdapter().notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops updates while the fragment is not visible. onStart subscribes again, so without
        // this each restart would leave one more live subscription.
        this.disposables.clear();
    }
}
