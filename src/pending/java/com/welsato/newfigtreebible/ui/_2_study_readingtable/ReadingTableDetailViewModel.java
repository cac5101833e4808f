package com.welsato.newfigtreebible.ui._2_study_readingtable;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModel;

import com.welsato.newfigtreebible.persistence.plan.PlanSummary;
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository;
import com.welsato.newfigtreebible.persistence.plan.VerseSchedule;

import io.d.c_2;
import io.d.d.e;
import io.d.g_2;
import io.d.i.a_2;

/**
 * Holds the selected table id and loading flag and turns the id into streams of table data.
 */
public final class ReadingTableDetailViewModel
        extends ViewModel {

    private final SubscriptionRepository readingTableDao;
    private a_2<String> tableId;
    private a_2<Boolean> loading;

    public final g_2<Boolean> subscribeToTable(String tableName) {
        Intrinsics.checkParameterIsNotNull(tableName, "tableName");
        // The caller is expected to set loading back to false when the result arrives.
        this.loading.a_(true);
        SubscriptionRepository repository = this.readingTableDao;
        a_2 currentTableId = this.tableId;
        Intrinsics.checkExpressionValueIsNotNull(currentTableId, "tableId");
        String id = (String)currentTableId.g();
        // With no id set yet, an empty string is sent as the id.
        if (id == null) {
            id = "";
        }

        return repository.startSubscription(id, tableName);
    }

    public final a_2<String> getTableId() {
        return this.tableId;
    }

    public final a_2<Boolean> getLoading() {
        return this.loading;
    }

    public final c_2<PlanSummary> observeTableDetail() {
        // Each new id starts a fresh detail lookup; LATEST keeps only the newest item when the
        // subscriber falls behind.
        c_2 detail = this.tableId.b((e) (new e() {
            public final g_2 loadTableDetail(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return ReadingTableDetailViewModel.getReadingTableDao(ReadingTableDetailViewModel.this).readingTableDetail(it);
            }

            @Override
            public Object apply(Object o) {
                return loadTableDetail((String) o);
            }
        })).a(io.d.a_2.LATEST);
        Intrinsics.checkExpressionValueIsNotNull(detail, "tableId.flatMap { userDa\u2026kpressureStrategy.LATEST)");
        return (c_2)detail;
    }

    public final c_2<VerseSchedule[]> observeScheduleItems() {
        // Turned on as soon as the stream is built, before anything subscribes; the subscriber
        // turns it off.
        this.loading.a_(true);
        c_2 scheduleItems = this.tableId.b((e) (new e() {
            public final g_2 loadScheduleItems(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return ReadingTableDetailViewModel.getReadingTableDao(ReadingTableDetailViewModel.this).readingTableScheduleItems(it);
            }

            @Override
            public Object apply(Object o) {
                return loadScheduleItems((String) o);
            }
        })).a(io.d.a_2.LATEST);
        Intrinsics.checkExpressionValueIsNotNull(scheduleItems, "tableId.flatMap { userDa\u2026kpressureStrategy.LATEST)");
        return (c_2)scheduleItems;
    }

    public ReadingTableDetailViewModel(SubscriptionRepository userDao) {
        super();
        Intrinsics.checkParameterIsNotNull(userDao, "userDao");
        this.readingTableDao = userDao;
        // Both subjects begin with a value, so subscribers receive an empty id and false at once.
        a_2 subject = a_2.b("");
        this.tableId = subject;
        subject = a_2.b(false);
        this.loading = subject;
    }

    public static final SubscriptionRepository getReadingTableDao(ReadingTableDetailViewModel $this) {
        return $this.readingTableDao;
    }
}
