/*
 * Holds the chosen reading table id, start date and reading item id in BehaviorSubjects, and turns
 * the table id into repository streams for the table's schedule and subscription records. Callers
 * push values into the subjects the getters return. getScheduleItems and getSubscriptionItems
 * query the repository again for each new id. unsubscribe, completeReading and setStartedDate read
 * the subjects' current values when they are called, so they act on whatever id was pushed last,
 * which is the empty string at first.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModel;

import com.welsato.newfigtreebible.persistence.plan.ReadingRecord;
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository;
import com.welsato.newfigtreebible.persistence.plan.VerseSchedule;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Date;

public final class SubscriptionViewModel
        extends ViewModel
{
    /**
     * Seeded with the empty string, so new subscribers get a value at once and getValue() has an
     * id before any is pushed.
     */
    private io.reactivex.subjects.BehaviorSubject<String> tableId = io.reactivex.subjects.BehaviorSubject.createDefault("");
    private io.reactivex.subjects.BehaviorSubject<Date> startedDate = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * Has no default, so getValue() returns null until an id is pushed; completeReading sends that
     * null as an empty string.
     */
    private io.reactivex.subjects.BehaviorSubject<String> readingItemId = io.reactivex.subjects.BehaviorSubject.create();
    private final SubscriptionRepository userDao;

    public SubscriptionViewModel(SubscriptionRepository userDao){

        Intrinsics.checkParameterIsNotNull(userDao, "userDao");
        this.userDao = userDao;
    }

    public final io.reactivex.subjects.BehaviorSubject<String> getTableId() {
        return this.tableId;
    }

    public final void setStartedDate(String startedAt) {

        Intrinsics.checkParameterIsNotNull(startedAt, "startedAt");
        // The date goes to the repository as the given string and the third argument is null; the
        // startedDate subject is not updated here.
        this.userDao.changeStartedDate(this.getTableId().getValue(), startedAt, null);
    }

    public final io.reactivex.subjects.BehaviorSubject<Date> getStartedDate() {
        return this.startedDate;
    }

    public final io.reactivex.subjects.BehaviorSubject<String> getReadingItemId() {
        return this.readingItemId;
    }

    /**
     * Each pushed table id, including the seeded empty one, is mapped to the repository's schedule
     * stream. flatMap merges these streams, so the streams for earlier ids stay subscribed. LATEST
     * keeps only the newest array when the consumer lags.
     */
    public final Flowable<VerseSchedule[]> getScheduleItems() {
        return this.getTableId().flatMap(new Function() {
            // Forwards the untyped interface call to the typed overload.
            @Override
            public Object apply(Object value) {
                return this.apply((String)value);
            }

            public final Observable apply(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return SubscriptionViewModel.this.userDao.readingTableScheduleItems(it);
            }
        }).toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * Same mapping as getScheduleItems, but NonEmptyFilter comes first, so the seeded empty id
     * never starts a subscription query.
     */
    public final Flowable<ReadingRecord[]> getSubscriptionItems() {
        return this.getTableId().filter(NonEmptyFilter.instance).flatMap(new Function() {
            // Forwards the untyped interface call to the typed overload.
            @Override
            public Object apply(Object value) {
                return this.apply((String)value);
            }

            public final Observable apply(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return SubscriptionViewModel.this.userDao.subscriptionItems(it);
            }
        }).toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * Deletes the subscription for whichever table id is current when this is called.
     */
    public final void unsubscribe() {
        userDao.deleteSubscription(this.getTableId().getValue());
    }

    /**
     * A missing table id or reading item id is sent as an empty string.
     */
    public final void completeReading() {
        userDao.completeReading(this.getTableId().getValue() != null?this.getTableId().getValue():"", this.getReadingItemId().getValue() != null?this.getReadingItemId().getValue():"");
    }

}
