/*
 * Shows details of the selected city: its name in a header and a list of spot detail pairs in a
 * RecyclerView. onCreate obtains a CityDetailViewModel through a factory, seeds a
 * SpotDetailAdapter with the currently selected city from the SelectedCity singleton and no spots,
 * and attaches it with a linear layout manager. onStart subscribes to the view model's spot, which
 * sets the name, and to its spot details, which replace the adapter's items and redraw the list.
 * onStop disposes both subscriptions, and onCreate must have run before onStart, as the activity
 * lifecycle ensures.
 */
package com.welsato.newfigtreebible.ui._2_study_map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds.ViewIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ui._2_study_map.adapter.SpotDetailAdapter;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class CityDetailActivity extends AppCompatActivity {

    /**
     * These public fields are filled in onCreate; reading any of them earlier through the checks
     * below throws UninitializedPropertyAccessException.
     */
    public ViewModelFactory viewModelFactory;
    public CityDetailViewModel viewModel;
    public SpotDetailAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Created on first use of findCachedViewById and keyed by view id.
     */
    private HashMap viewCache;
    /**
     * Holds the subscriptions made in onStart so onStop can dispose them together; clear keeps the
     * container usable for the next onStart.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Looks up each view id once and caches the result; a null result is stored too, but is
     * looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Returns the adapter, or throws if onCreate has not yet built it; the subscription callbacks
     * read the adapter through here.
     */
    public final SpotDetailAdapter getAdapter() {
        SpotDetailAdapter adapter = this.adapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_city_detail);
        DependencyProvider provider = DependencyProvider.INSTANCE;
        Context context = this;
        this.viewModelFactory = provider.createViewModelFactory(context);
        FragmentActivity activity = this;
        ViewModelFactory factory = this.viewModelFactory;
        if(factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        // The factory passed here lets the provider construct CityDetailViewModel, and the
        // provider returns the same instance to this activity across configuration changes.
        ViewModel model = ViewModelProviders.of(activity, factory).get(CityDetailViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026ailViewModel::class.java)");
        this.viewModel = (CityDetailViewModel) model;
        // A city must already be selected: a null value makes the check below throw
        // IllegalStateException before any view is set up.
        Object selected = SelectedCity.companion.getInstance().getSelectedSubject().getValue();
        Intrinsics.checkExpressionValueIsNotNull(selected, "SelectedCity.instance.selected.value");
        // The list starts empty; its rows arrive later from loadSpotDetails in onStart.
        Pair[] noSpots = new Pair[0];
        this.adapter = new SpotDetailAdapter((SpotDetail)selected, noSpots);
        this.layoutManager = new LinearLayoutManager(context);
        // Goes through the view cache, so the second lookup below returns the same RecyclerView
        // without another findViewById call.
        RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(ViewIds.cityRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "cityRecyclerView");
        SpotDetailAdapter adapter = this.adapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter(adapter);
        recyclerView = (RecyclerView)this.findCachedViewById(ViewIds.cityRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "cityRecyclerView");
        LinearLayoutManager layoutManager = this.layoutManager;
        if(layoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }

        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        CityDetailViewModel viewModel = this.viewModel;
        if(viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Every onStart adds new subscriptions to the same container, and onStop clears the
        // container.
        disposables.add(viewModel.getSpot().subscribe(new Consumer<SpotDetail>() {
            @Override
            public final void accept(SpotDetail it) {
                TextView cityName = (TextView)CityDetailActivity.this.findCachedViewById(ViewIds.cityName);
                Intrinsics.checkExpressionValueIsNotNull(cityName, "cityName");
                cityName.setText(it.getKrName());
            }
        }));
        disposables = this.disposables;
        viewModel = this.viewModel;
        if(viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Each emission replaces the whole item array, so notifyDataSetChanged is needed for the
        // list to show the new rows.
        disposables.add(viewModel.loadSpotDetails().subscribe(new Consumer<Pair<String, String>[]>() {
            @Override
            public final void accept(Pair<String, String>[] it) {
                SpotDetailAdapter adapter = CityDetailActivity.this.getAdapter();
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                adapter.setItems(it);
                CityDetailActivity.this.getAdapter().notifyDataSetChanged();
            }
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.disposables.clear();
    }
}
