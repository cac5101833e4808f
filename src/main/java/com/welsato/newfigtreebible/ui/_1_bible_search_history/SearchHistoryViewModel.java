/*
 * Gives the search history screen the stored history by returning its repository's Flowable
 * unchanged. The repository comes in through the constructor.
 */
package com.welsato.newfigtreebible.ui._1_bible_search_history;

import android.arch.lifecycle.ViewModel;

import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.history.HistoryRepository;

import io.reactivex.Flowable;

final public class SearchHistoryViewModel extends ViewModel {

    private final HistoryRepository historyDao;

    public SearchHistoryViewModel(HistoryRepository historyDao) {
        super();
        this.historyDao = historyDao;
    }

    public Flowable<BibleLocation[]> getHistories() {
        return historyDao.getHistories();
    }
}
