/*
 * Exposes the SearchState singleton's query subject as the title and its books subject as the
 * results. It holds no state of its own, so values pushed into SearchState reach every subscriber
 * of any instance.
 */
package com.welsato.newfigtreebible.ui._1_bible_search;

import android.arch.lifecycle.ViewModel;

import com.welsato.newfigtreebible.persistence.location.Verse;
import com.welsato.newfigtreebible.ui._1_bible_search.dummy.SearchState;

public final class SearchItemDetailViewModel extends ViewModel {
    private io.reactivex.subjects.BehaviorSubject<String> titleSubject;
    private io.reactivex.subjects.BehaviorSubject<Verse[]> resultsSubject;

    public final io.reactivex.subjects.BehaviorSubject<String> getTitleSubject() {
        return this.titleSubject;
    }

    public final io.reactivex.subjects.BehaviorSubject<Verse[]> getResultsSubject() {
        return this.resultsSubject;
    }

    /**
     * Both subjects are fetched once, at construction time, from
     * SearchState.Companion.getInstance().
     */
    public SearchItemDetailViewModel() {
        this.titleSubject = SearchState.Companion.getInstance().getQuery();
        this.resultsSubject = SearchState.Companion.getInstance().getBooks();
    }
}
