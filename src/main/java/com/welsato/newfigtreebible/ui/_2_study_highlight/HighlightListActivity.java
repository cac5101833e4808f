/*
 * Lists the user's highlights in sections, lets the user filter them by color, and opens the
 * verses of a section. Four floating buttons push a filter value into the shared view model's
 * color filter. A second subscription redraws the button icons for the current filter, and the
 * filtered sections flow back into the section adapter. Tapping a section publishes its verse sets
 * to the view model's companion selected-item stream and then shows the detail. The detail is a
 * fragment in the layout's detail container when one exists, or HighlightDetailActivity otherwise.
 * All subscriptions live in one container that onStart fills and onStop clears.
 */
package com.welsato.newfigtreebible.ui._2_study_highlight;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui._2_study_highlight.adapter.HighlightSectionAdapter;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class HighlightListActivity extends BaseActivity {
    public SharedHighlightViewModel viewModel;
    /**
     * Holds both the section subscription and every filter-button subscription, so a single clear
     * in onStop ends them all.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * True only when the inflated layout contains the detail container. showDetail uses it to
     * decide whether the detail appears in a pane or in its own activity.
     */
    private boolean hasDetailContainer;
    private HashMap viewCache;

    /**
     * Must run after setContentView, because each button is found through the view cache. It is
     * called from onStart, so it subscribes again on every start.
     */
    private final void bindFilterButtons() {
        // A click only pushes a filter value. The icon change follows from the filter subscription
        // below, not from the click handler itself.
        this.disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks((FloatingActionButton)this._$_findCachedViewById(AppResourceIds.ViewIds.highlightAll)).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) {
                getViewModel().getColorFilter().onNext(SharedHighlightViewModel.ColorFilter.ALL);
            }
        }));
        this.disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks((FloatingActionButton)this._$_findCachedViewById(AppResourceIds.ViewIds.highlightRED)).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) {
                getViewModel().getColorFilter().onNext(SharedHighlightViewModel.ColorFilter.RED);
            }
        }));
        this.disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks((FloatingActionButton)this._$_findCachedViewById(AppResourceIds.ViewIds.highlightYellow)).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) {
                getViewModel().getColorFilter().onNext(SharedHighlightViewModel.ColorFilter.YELLOW);
            }
        }));
        this.disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks((FloatingActionButton)this._$_findCachedViewById(AppResourceIds.ViewIds.highlightGreen)).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) {
                getViewModel().getColorFilter().onNext(SharedHighlightViewModel.ColorFilter.GREEN);
            }
        }));
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        SharedHighlightViewModel sharedViewModel = this.viewModel;
        if(sharedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Redraws the button icons whenever the filter value changes; distinctUntilChanged() is the operator applied
        // just before the subscription.
        disposables.add(sharedViewModel.getColorFilter().distinctUntilChanged().subscribe(new Consumer<SharedHighlightViewModel.ColorFilter>() {
            @Override
            public final void accept(SharedHighlightViewModel.ColorFilter filter) {
                // The menu collapses on every distinct filter value, so choosing a color also
                // closes the expanded button stack.
                FloatingActionsMenu menu = (FloatingActionsMenu)_$_findCachedViewById(AppResourceIds.ViewIds.highlightListMenu);
                menu.collapse();
                // A null filter still collapses the menu but leaves every icon as it was.
                if(filter != null) {
                    int red = R.drawable.highlight_red;
                    int yellow = R.drawable.highlight_yellow;
                    int green = R.drawable.highlight_green;
                    FloatingActionButton button;
                    // For RED, YELLOW or GREEN exactly one button shows its selected drawable, and
                    // for ALL none does. Example: YELLOW resets red and green to their plain
                    // drawables and gives yellow highlight_yellow_selected, so a previously
                    // selected red button loses its selected look.
                    switch(filter) {
                        case ALL:
                            button = (FloatingActionButton)_$_findCachedViewById(AppResourceIds.ViewIds.highlightRED);
                            button.setIcon(red);
                            button = (FloatingActionButton)_$_findCachedViewById(AppResourceIds.ViewIds.highlightYellow);
                            button.setIcon(yellow);
                            button = (FloatingActionButton)_$_findCachedViewById(AppResourceIds.ViewIds.highlightGreen);
                            button.setIcon(green);
                            break;
                        case RED:
                            button = (FloatingActionButton)_$_findCachedViewById(AppResourceIds.ViewIds.highlightRED);
                            red = R.drawable.highlight_red_selected;
                            button.setIcon(red);
                            button = (FloatingActionButton)_$_findCachedViewById(AppResourceIds.ViewIds.highlightYellow);
                            button.setIcon(yellow);
                            button = (FloatingActionButton)_$_findCachedViewById(AppResourceIds.ViewIds.highlightGreen);
                            button.setIcon(green);
                            break;
                        case YELLOW:
                            button = (FloatingActionButton)_$_findCachedViewById(AppResourceIds.ViewIds.highlightRED);
                            red = R.drawable.highlight_red;
                            button.setIcon(red);
                            button = (FloatingActionButton)_$_findCachedViewById(AppResourceIds.ViewIds.highlightYellow);
                            yellow = R.drawable.highlight_yellow_selected;
                            button.setIcon(yellow);
                            button = (FloatingActionButton)_$_findCachedViewById(AppResourceIds.ViewIds.highlightGreen);
                            button.setIcon(green);
                            break;
                        case GREEN:
                            button = (FloatingActionButton)_$_findCachedViewById(AppResourceIds.ViewIds.highlightRED);
                            red = R.drawable.highlight_red;
                            button.setIcon(red);
                            button = (FloatingActionButton)_$_findCachedViewById(AppResourceIds.ViewIds.highlightYellow);
                            yellow = R.drawable.highlight_yellow;
                            button.setIcon(yellow);
                            button = (FloatingActionButton)_$_findCachedViewById(AppResourceIds.ViewIds.highlightGreen);
                            green = R.drawable.highlight_green_selected;
                            button.setIcon(green);
                    }
                }

            }
        }));
    }

    public View _$_findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Lazy id-to-view cache; an id missing from the layout gives null, which the pane check
        // in onCreate relies on.
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Used by the click consumers. It throws if called before onCreate has assigned the view
     * model.
     */
    public final SharedHighlightViewModel getViewModel() {
        SharedHighlightViewModel sharedViewModel = this.viewModel;
        if(sharedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return sharedViewModel;
    }

    public ViewModelFactory viewModelFactory;
    /**
     * With a pane, a new detail fragment replaces whatever is in the container. A freshly created
     * fragment is not added yet, so isAdded is false and the replace runs on each call.
     */
    private final void showDetail() {
        if(this.hasDetailContainer) {
            HighlightDetailFragment fragment = new HighlightDetailFragment();
            boolean alreadyAdded = fragment.isAdded();
            if(!alreadyAdded) {
                this.getSupportFragmentManager().beginTransaction().replace(R.id.highlight_detail_container, fragment).commit();
            }
        } else {
            // Without a pane, the detail opens as a separate activity that hosts
            // HighlightDetailFragment in its own container.
            Intent intent = new Intent(this, HighlightDetailActivity.class);
            this.startActivity(intent);
        }

    }

    public static final void openDetail(HighlightListActivity activity) {
        activity.showDetail();
    }

    public final HighlightSectionAdapter getAdapter() {
        HighlightSectionAdapter sectionAdapter = this.adapter;
        if(sectionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return sectionAdapter;
    }

    public HighlightSectionAdapter adapter;
    public LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_highlight_list);
        // Checked right after setContentView, because the lookup needs the inflated layout. A
        // non-null result means this layout has the detail pane.
        if(this._$_findCachedViewById(AppResourceIds.ViewIds.highlight_detail_container) != null) {
            this.hasDetailContainer = true;
        }

        DependencyProvider provider = DependencyProvider.INSTANCE;
        Context context = this;
        // The factory comes first because the provider call below needs it. The model is scoped to
        // this activity, so a HighlightDetailFragment hosted here gets the same instance.
        this.viewModelFactory = provider.createViewModelFactory(context);
        FragmentActivity activity = this;
        ViewModelFactory factory = this.viewModelFactory;
        if(factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        ViewModel model = ViewModelProviders.of(activity, factory).get(SharedHighlightViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026ghtViewModel::class.java)");
        this.viewModel = (SharedHighlightViewModel)model;
        final class OnVersesSelected extends Lambda implements kotlin.jvm.functions.Function1 {
            OnVersesSelected() {
                super(1);
            }

            /**
             * Only the second part of the pair, the section's verse sets, is passed on. It is
             * published before openDetail runs, so the selection is already set when the detail is
             * shown.
             */
            public final void onVersesSelected(Pair<BibleLocation, VerseSet[]> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                SharedHighlightViewModel.Companion.getSelectedItem().onNext(it.getSecond());
                HighlightListActivity.openDetail(HighlightListActivity.this);
            }

            @Override
            public Object invoke(Object o) {
                this.onVersesSelected((Pair)o);
                return kotlin.Unit.INSTANCE;
            }
        }

        OnVersesSelected onVersesSelected = new OnVersesSelected();
        // The adapter starts with an empty section array. Rows appear once the subscription made
        // in onStart emits.
        this.adapter = new HighlightSectionAdapter(new Pair[0], onVersesSelected);
        this.layoutManager = new LinearLayoutManager(context);
        // The adapter and layout manager are attached once per creation, and only the data and
        // button subscriptions are renewed on each start.
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(AppResourceIds.ViewIds.highlightListRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "highlightListRecyclerView");
        HighlightSectionAdapter sectionAdapter = this.adapter;
        if(sectionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter(sectionAdapter);
        recyclerView = (RecyclerView)this._$_findCachedViewById(AppResourceIds.ViewIds.highlightListRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "highlightListRecyclerView");
        LinearLayoutManager manager = this.layoutManager;
        if(manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }

        recyclerView.setLayoutManager(manager);
    }


    @Override
    protected void onStart() {
        super.onStart();
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        SharedHighlightViewModel sharedViewModel = this.viewModel;
        if(sharedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Each emission is an array of location and verse-set pairs that replaces all the
        // adapter's sections at once.
        disposables.add(sharedViewModel.getFilteredHighlights().subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                updateSections((Pair[]) o);
            }

            public final void updateSections(final Pair<BibleLocation, VerseSet[]>[] sections) {
                // The update is posted to the UI thread, so the adapter is changed and notified
                // there whatever thread emitted the array.
                runOnUiThread((Runnable)(new Runnable() {
                    @Override
                    public final void run() {
                        HighlightSectionAdapter sectionAdapter = getAdapter();
                        Pair[] items = sections;
                        Intrinsics.checkExpressionValueIsNotNull(items, "it");
                        sectionAdapter.setItems(items);
                        getAdapter().notifyDataSetChanged();
                    }
                }));
            }
        }));
        // The button subscriptions go into the same container after the data subscription, so
        // onStop ends all of them together.
        bindFilterButtons();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear disposes every subscription but keeps the container usable for the next onStart.
        // Because onStart adds new subscriptions each time, skipping this would stack duplicate
        // click and filter handlers on each restart.
        this.disposables.clear();
    }
}
