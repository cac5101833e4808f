/*
 * Holds the detail screen's state in two BehaviorSubjects, the selected table id and a loading
 * flag, and turns the id into repository streams. observeTableDetail and observeScheduleItems
 * query the repository again for every id the subject emits. subscribeToTable starts a
 * subscription for the id that is current at call time. The screen sets the id, subscribes to
 * these streams and lowers the loading flag itself.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModel;

import com.welsato.newfigtreebible.persistence.plan.PlanSummary;
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository;
import com.welsato.newfigtreebible.persistence.plan.VerseSchedule;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public final class ReadingTableDetailViewModel
        extends ViewModel {

    private final SubscriptionRepository readingTableDao;
    /**
     * Starts as an empty string, so a subscriber sees the empty id until a real one is pushed.
     */
    private BehaviorSubject<String> tableId;
    private BehaviorSubject<Boolean> loading;

    public final Observable<Boolean> subscribeToTable(String tableName) {
        Intrinsics.checkParameterIsNotNull(tableName, "tableName");
        // Raised at call time, before anything subscribes to the returned stream; nothing in this
        // class lowers it again.
        this.loading.onNext(true);
        SubscriptionRepository repository = this.readingTableDao;
        BehaviorSubject currentTableId = this.tableId;
        Intrinsics.checkExpressionValueIsNotNull(currentTableId, "tableId");
        String id = (String)currentTableId.getValue();
        // getValue returns null only if the subject holds no value; the empty string is then
        // passed, so the repository is never given null.
        if (id == null) {
            id = "";
        }

        return repository.startSubscription(id, tableName);
    }

    public final BehaviorSubject<String> getTableId() {
        return this.tableId;
    }

    public final BehaviorSubject<Boolean> getLoading() {
        return this.loading;
    }

    public final Flowable<PlanSummary> observeTableDetail() {
        // flatMap keeps every inner stream, so after a second id arrives, results for the first id
        // can still be emitted alongside the new ones.
        Flowable detail = this.tableId.flatMap(new Function() {
            public final Observable loadTableDetail(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return ReadingTableDetailViewModel.getReadingTableDao(ReadingTableDetailViewModel.this).readingTableDetail(it);
            }

            @Override
            public Object apply(Object o) {
                return loadTableDetail((String) o);
            }
        }).toFlowable(io.reactivex.BackpressureStrategy.LATEST);
        Intrinsics.checkExpressionValueIsNotNull(detail, "tableId.flatMap { userDa\u2026kpressureStrategy.LATEST)");
        return detail;
    }

    public final Flowable<VerseSchedule[]> observeScheduleItems() {
        // This is a side effect of calling the method, not of subscribing to its result.
        this.loading.onNext(true);
        Flowable scheduleItems = this.tableId.flatMap(new Function() {
            public final Observable loadScheduleItems(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return ReadingTableDetailViewModel.getReadingTableDao(ReadingTableDetailViewModel.this).readingTableScheduleItems(it);
            }

            @Override
            public Object apply(Object o) {
                return loadScheduleItems((String) o);
            }
        }).toFlowable(io.reactivex.BackpressureStrategy.LATEST);
        Intrinsics.checkExpressionValueIsNotNull(scheduleItems, "tableId.flatMap { userDa\u2026kpressureStrategy.LATEST)");
        return scheduleItems;
    }

    public ReadingTableDetailViewModel(SubscriptionRepository userDao) {
        super();
        Intrinsics.checkParameterIsNotNull(userDao, "userDao");
        this.readingTableDao = userDao;
        this.tableId = BehaviorSubject.createDefault("");
        this.loading = BehaviorSubject.createDefault(false);
    }

    /**
     * Static accessor that the inner function classes use to reach the private repository field.
     */
    public static final SubscriptionRepository getReadingTableDao(ReadingTableDetailViewModel model) {
        return model.readingTableDao;
    }
}
