package com.welsato.newfigtreebible.ui._2_study_highlight;

import kotlin.jvm.internal.Intrinsics;
import a.e.b.j;
import a.i_2;

import android.arch.lifecycle.p;
import android.arch.lifecycle.q;
import android.arch.lifecycle.r;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.grouping.HighlightGroup;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui._2_study_highlight.adapter.HighlightSectionAdapter;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.d.d.d;

import java.util.HashMap;

/**
 * Lists highlights grouped into sections with color filter buttons, and shows the verses of a
 * chosen group either in a side pane or in a separate activity.
 */
public final class HighlightListActivity extends BaseActivity {
    public SharedHighlightViewModel viewModel;
    private final io.d.b.b_2 disposables = new io.d.b.b_2();
    /**
     * True only when the inflated layout includes a detail pane, which decides between showing the
     * detail inline and starting an activity.
     */
    private boolean hasDetailContainer;
    private HashMap viewCache;

    /**
     * Called from onStart, so these subscriptions are created again on every start and are
     * expected to be cleared when the activity stops.
     */
    private final void bindFilterButtons() {
        // Each filter button pushes its color into the shared filter subject, which the filtered
        // highlight stream reads.
        this.disposables.a(com.c.a.b.a_2.a((FloatingActionButton)this._$_findCachedViewById(AppResourceIds.ViewIds.highlightAll)).b((d)(new d<Object>() {
            @Override
            public final void a(Object it) {
                getViewModel().getColorFilter().a_(SharedHighlightViewModel.ColorFilter.ALL);
            }
        })));
        this.disposables.a(com.c.a.b.a_2.a((FloatingActionButton)this._$_findCachedViewById(AppResourceIds.ViewIds.highlightRED)).b((d)(new d<Object>() {
            @Override
            public final void a(Object it) {
                getViewModel().getColorFilter().a_(SharedHighlightViewModel.ColorFilter.RED);
            }
        })));
        this.disposables.a(com.c.a.b.a_2.a((FloatingActionButton)this._$_findCachedViewById(AppResourceIds.ViewIds.highlightYellow)).b((d)(new d<Object>() {
            @Override
            public final void a(Object it) {
                getViewModel().getColorFilter().a_(SharedHighlightViewModel.ColorFilter.YELLOW);
            }
        })));
        this.disposables.a(com.c.a.b.a_2.a((FloatingActionButton)this._$_findCachedViewById(AppResourceIds.ViewIds.highlightGreen)).b((d)(new d<Object>() {
            @Override
            public final void a(Object it) {
                getViewModel().getColorFilter().a_(SharedHighlightViewModel.ColorFilter.GREEN);
            }
        })));
        io.d.b.b_2 disposables = this.disposables;
        SharedHighlightViewModel sharedViewModel = this.viewModel;
        if(sharedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Redraws the button icons whenever the filter value changes; e() is the operator applied
        // just before the subscription.
        disposables.a(sharedViewModel.getColorFilter().e().b((d)(new d<SharedHighlightViewModel.ColorFilter>() {
            @Override
            public final void a(SharedHighlightViewModel.ColorFilter filter) {
                FloatingActionsMenu menu = (FloatingActionsMenu)_$_findCachedViewById(AppResourceIds.ViewIds.highlightListMenu);
                // Closes the floating menu after any filter change.
                menu.b();
                if(filter != null) {
                    int red = R.drawable.highlight_red;
                    int yellow = R.drawable.highlight_yellow;
                    int green = R.drawable.highlight_green;
                    FloatingActionButton button;
                    // Only the button for the chosen color gets its selected icon; ALL shows all
                    // three as unselected.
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
        })));
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Lazy id-to-view cache; null results are stored as well, which is what lets the pane
        // check in onCreate work.
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public final SharedHighlightViewModel getViewModel() {
        SharedHighlightViewModel sharedViewModel = this.viewModel;
        if(sharedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return sharedViewModel;
    }

    public ViewModelFactory viewModelFactory;
    private final void showDetail() {
        // In two-pane mode the detail fragment is added to the pane; otherwise a separate detail
        // activity is started.
        if(this.hasDetailContainer) {
            HighlightDetailFragment fragment = new HighlightDetailFragment();
            // isAdded is always false for a fragment created on the line before, so each call adds
            // another fragment to the pane.
            boolean alreadyAdded = fragment.isAdded();
            if(!alreadyAdded) {
                this.getSupportFragmentManager().beginTransaction().add(R.id.highlight_detail_container, (Fragment)fragment).commit();
            }
        } else {
            Intent intent = new Intent((Context)this, HighlightDetailActivity.class);
            this.startActivity(intent);
        }

    }

    /**
     * Static entry point that lets the selection callback built in onCreate open the detail view.
     */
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
        // Must come after setContentView, because the detail pane is detected by looking up its
        // container in the inflated layout.
        if((FrameLayout)this._$_findCachedViewById(AppResourceIds.ViewIds.highlight_detail_container) != null) {
            this.hasDetailContainer = true;
        }

        DependencyProvider provider = DependencyProvider.INSTANCE;
        Context context = (Context)this;
        this.viewModelFactory = provider.createReaderViewModel(context);
        FragmentActivity activity = (FragmentActivity)this;
        ViewModelFactory factory = this.viewModelFactory;
        if(factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        // Scoped to this activity, so in two-pane mode the detail fragment receives the same view
        // model instance.
        p model = r.a(activity, (q.b_2)factory).a(SharedHighlightViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026ghtViewModel::class.java)");
        this.viewModel = (SharedHighlightViewModel)model;
        final class OnVersesSelected extends j implements a.e.a.b_2 {
            OnVersesSelected() {
                super(1);
            }

            public final void onVersesSelected(i_2<HighlightGroup, VerseSet[]> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // The verses of the chosen group go through a companion subject shared by every
                // instance, which the detail screen reads whether it is a fragment here or its own
                // activity.
                SharedHighlightViewModel.Companion.getSubject().a_(it.b());
                HighlightListActivity.openDetail(HighlightListActivity.this);
            }

            @Override
            public Object invoke(Object o) {
                this.onVersesSelected((i_2)o);
                return a.p.a;
            }
        }

        OnVersesSelected onVersesSelected = new OnVersesSelected();
        // Starts with no sections; onStart fills them from the filtered stream.
        this.adapter = new HighlightSectionAdapter(new i_2[0], (a.e.a.b_2)onVersesSelected);
        this.layoutManager = new LinearLayoutManager(context);
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(AppResourceIds.ViewIds.highlightListRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "highlightListRecyclerView");
        HighlightSectionAdapter sectionAdapter = this.adapter;
        if(sectionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter((RecyclerView.a_2)sectionAdapter);
        recyclerView = (RecyclerView)this._$_findCachedViewById(AppResourceIds.ViewIds.highlightListRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "highlightListRecyclerView");
        LinearLayoutManager manager = this.layoutManager;
        if(manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }

        recyclerView.setLayoutManager((RecyclerView.i)manager);
    }


    @Override
    protected void onStart() {
        super.onStart();
        io.d.b.b_2 disposables = this.disposables;
        SharedHighlightViewModel sharedViewModel = this.viewModel;
        if(sharedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Sections are replaced on each emission of the filtered highlights.
        disposables.a(sharedViewModel.getFilteredHighlights().b((d)(new d() {
            @Override
            public void a(Object o) {
                updateSections((i_2[]) o);
            }

            public final void updateSections(final i_2<HighlightGroup, VerseSet[]>[] sections) {
                // The update is sent to the main thread because the stream may emit on another
                // thread and the adapter may only be touched on the UI thread.
                runOnUiThread((Runnable)(new Runnable() {
                    @Override
                    public final void run() {
                        HighlightSectionAdapter sectionAdapter = getAdapter();
                        i_2[] items = sections;
                        Intrinsics.checkExpressionValueIsNotNull(items, "it");
                        sectionAdapter.setItems(items);
                        getAdapter().f();
                    }
                }));
            }
        })));
        bindFilterButtons();
    }
}
