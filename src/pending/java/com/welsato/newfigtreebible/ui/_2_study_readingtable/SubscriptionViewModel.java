package com.welsato.newfigtreebible.ui._2_study_readingtable;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModel;

import com.welsato.newfigtreebible.persistence.plan.ReadingRecord;
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository;
import com.welsato.newfigtreebible.persistence.plan.VerseSchedule;

import io.d.c_2;
import io.d.d.e;
import io.d.d.h;
import io.d.g_2;

import java.util.Date;

public final class SubscriptionViewModel
        extends ViewModel
{
    /**
     * The table id starts as an empty string, so schedule items are queried at once for "", while
     * subscription items wait until a non-empty id arrives.
     */
    private io.d.i.a_2<String> tableId = io.d.i.a_2.b("");
    private io.d.i.a_2<Date> startedDate = io.d.i.a_2.a();
    private io.d.i.a_2<String> note = io.d.i.a_2.a();
    private final SubscriptionRepository userDao;

    public SubscriptionViewModel(SubscriptionRepository userDao){

        Intrinsics.checkParameterIsNotNull(userDao, "userDao");
        this.userDao = userDao;
    }

    public final io.d.i.a_2<String> getTableId() {
        return this.tableId;
    }

    /**
     * The string is handed to the repository unparsed; the startedDate subject is not updated
     * here.
     */
    public final void setStartedDate(String startedAt) {

        Intrinsics.checkParameterIsNotNull(startedAt, "startedAt");
        this.userDao.changeStartedDate(this.getTableId().g(), startedAt, null);
    }

    public final io.d.i.a_2<Date> getStartedDate() {
        return this.startedDate;
    }

    public final io.d.i.a_2<String> getNote() {
        return this.note;
    }

    /**
     * Each new table id switches to a new repository stream for that id; under backpressure only
     * the latest emitted array is kept.
     */
    public final c_2<VerseSchedule[]> getScheduleItems() {
        return this.getTableId().b((e)(new e() {
            // Forwards the untyped interface call to the typed overload.
            @Override
            public Object apply(Object value) {
                return this.apply((String)value);
            }

            public final g_2 apply(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return SubscriptionViewModel.this.userDao.readingTableScheduleItems(it);
            }
        })).a(io.d.a_2.LATEST);
    }

    /**
     * Empty ids are filtered out first, so no subscription query runs until a real table id is
     * set.
     */
    public final c_2<ReadingRecord[]> getSubscriptionItems() {
        return this.getTableId().a((h)NonEmptyFilter.instance).b((e)(new e() {
            // Forwards the untyped interface call to the typed overload.
            @Override
            public Object apply(Object value) {
                return this.apply((String)value);
            }

            public final g_2 apply(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return SubscriptionViewModel.this.userDao.subscriptionItems(it);
            }
        })).a(io.d.a_2.LATEST);
    }

    public final void unsubscribe() {
        userDao.deleteSubscription(this.getTableId().g());
    }

    /**
     * A missing table id or note is sent as an empty string.
     */
    public final void completeReading() {
        userDao.completeReading(this.getTableId().g() != null?this.getTableId().g():"", this.getNote().g() != null?this.getNote().g():"");
    }

}
