package com.welsato.newfigtreebible.ui._2_study_map;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModel;

import io.d.g_2;

/**
 * Provides the fixed map menu as a stream.
 */
public final class MapListViewModel extends ViewModel {

    private final g_2<MapListActivity.MapItem[]> items;

    public final g_2<MapListActivity.MapItem[]> getItems() {
        return this.items;
    }

    public MapListViewModel() {
        // The menu is read once, when the ViewModel is built, and emitted to each subscriber.
        g_2<MapListActivity.MapItem[]> just = g_2.a(MapSourceData.Companion.getMenuItems());
        Intrinsics.checkExpressionValueIsNotNull(just, "Observable.just(MapSourceData.menuItems)");
        this.items = just;
    }

}
