/*
 * Lists the available maps and opens a detail screen for the one tapped. onCreate builds a
 * MapListViewModel and a MapListAdapter that starts with no items and a MapSelectionListener.
 * onStart subscribes to the view model's items and pushes each array into the adapter before
 * redrawing. Tapping an item calls the listener, which starts MapDetailActivity with that item's
 * asset name; MapItem and MapPath are the plain value types the list carries.
 */
package com.welsato.newfigtreebible.ui._2_study_map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welsato.newfigtreebible.AppResourceIds.ViewIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui._2_study_map.adapter.MapListAdapter;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

public final class MapListActivity extends BaseActivity {

    public ViewModelFactory viewModelFactory;
    public MapListViewModel viewModel;
    public MapListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public static final MapListActivity.Companion companion = new MapListActivity.Companion(null);
    /**
     * Created on first use of findCachedView; an id whose lookup returns null is stored but looked
     * up again on the next call.
     */
    private HashMap viewCache;

    /**
     * Collects the subscriptions made in onStart.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public View findCachedView(int id) {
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
     * Returns the adapter, or throws UninitializedPropertyAccessException if onCreate has not yet
     * built it; the onStart callback reads it through here.
     */
    public final MapListAdapter getAdapter() {
        MapListAdapter adapter = this.adapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_map_list);
        DependencyProvider provider = DependencyProvider.INSTANCE;
        Context context = this;
        this.viewModelFactory = provider.createViewModelFactory(context);
        FragmentActivity activity = this;
        // The provider is used without the factory, so MapListViewModel is created through its
        // no-argument constructor.
        ViewModel model = ViewModelProviders.of(activity).get(MapListViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026istViewModel::class.java)");
        this.viewModel = (MapListViewModel) model;


        // Clicks in the list reach this listener, which opens the map detail screen.
        Function1 selectionListener = new MapListActivity.MapSelectionListener();

        // The list starts empty; its array arrives from the view model in onStart.
        this.adapter = new MapListAdapter(new MapListActivity.MapItem[0], selectionListener);
        this.layoutManager = new LinearLayoutManager(context);
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(ViewIds.mapListRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mapListRecyclerView");
        MapListAdapter adapter = this.adapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter(adapter);
        recyclerView = (RecyclerView)this.findCachedView(ViewIds.mapListRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mapListRecyclerView");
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
        MapListViewModel viewModel = this.viewModel;
        if(viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // The item stream becomes a Flowable that keeps only the latest array if the consumer
        // falls behind. Each array replaces the adapter's items and is followed by a full redraw.
        disposables.add(viewModel.getItems().toFlowable(io.reactivex.BackpressureStrategy.LATEST).subscribe(new Consumer<MapListActivity.MapItem[]>() {
            @Override
            public final void accept(MapListActivity.MapItem[] it) {
                MapListAdapter adapter = MapListActivity.this.getAdapter();
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                adapter.setItems(it);
                MapListActivity.this.getAdapter().notifyDataSetChanged();
            }
        }));
    }



    /**
     * A titled path within a map; the constructor rejects a null title.
     */
    public static class MapPath {

        private final String title;

        public final String getTitle() {
            return this.title;
        }

        public MapPath(String title) {
            super();
            Intrinsics.checkParameterIsNotNull(title, "title");
            this.title = title;
        }

        /**
         * Defaults the title to the empty string by calling the masked constructor with bit 1 set.
         */
        public MapPath() {
            this((String)null, 1, null);
        }

        /**
         * Bit 1 of mask selects the default: mask 1 gives the title "", while mask 0 keeps the
         * passed title, which then must not be null.
         */
        public MapPath(String title, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "" : title);
        }
    }

    /**
     * One map entry: a thumbnail resource, a title, a description, its paths and the asset name
     * used to open its detail screen. Every reference argument is checked for null.
     */
    public static class MapItem {

        private final int thumbnailResId;
        private final String title;
        private final List<MapPath> paths;
        private final String assetName;
        private final String description;

        public final int getThumbnailResId() {
            return this.thumbnailResId;
        }

        public final String getTitle() {
            return this.title;
        }

        public final List<MapPath> getPaths() {
            return this.paths;
        }

        public final String getAssetName() {
            return this.assetName;
        }

        public MapItem(int thumbnailResId, String title, String description, List<? extends MapPath> paths, String assetName) {
            super();
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(description, "description");
            Intrinsics.checkParameterIsNotNull(paths, "paths");
            Intrinsics.checkParameterIsNotNull(assetName, "assetName");
            this.thumbnailResId = thumbnailResId;
            this.title = title;
            this.description = description;
            // The caller's list is kept by reference, not copied.
            this.paths = (List<MapPath>) paths;
            this.assetName = assetName;
        }
    }

    /**
     * Has no members and serves only as the static companion instance.
     */
    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    /**
     * Adapts a MapItem selection to Kotlin's one-argument function type so that MapListAdapter can
     * call it.
     */
    private final class MapSelectionListener extends Lambda implements Function1 {

        MapSelectionListener() {
            super(1);
        }

        public final void onMapSelected(MapListActivity.MapItem menuItem) {
            Intrinsics.checkParameterIsNotNull(menuItem, "menuItem");
            Intent intent = new Intent(MapListActivity.this, MapDetailActivity.class);
            // Only the asset name travels to the detail screen, under the key "Map Asset Name".
            intent.putExtra("Map Asset Name", menuItem.getAssetName());
            MapListActivity.this.startActivity(intent);
        }

        @Override
        public Object invoke(Object item) {
            // The argument must be a MapItem, or the cast throws ClassCastException; the call then
            // returns Unit.
            this.onMapSelected((MapListActivity.MapItem)item);
            return Unit.INSTANCE;
        }
    }
}
