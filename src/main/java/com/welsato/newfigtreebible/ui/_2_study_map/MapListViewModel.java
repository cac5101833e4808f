/*
 * Supplies the map list as an Observable that emits the catalog's maps, read once when the view
 * model is built, to each subscriber and then completes.
 */
package com.welsato.newfigtreebible.ui._2_study_map;

import android.arch.lifecycle.ViewModel;

import io.reactivex.Observable;

public final class MapListViewModel extends ViewModel {

    private final Observable<MapListActivity.MapItem[]> items;

    public final Observable<MapListActivity.MapItem[]> getItems() {
        return this.items;
    }

    public MapListViewModel() {
        this.items = Observable.just(MapCatalog.companion.getMaps());
    }

}
