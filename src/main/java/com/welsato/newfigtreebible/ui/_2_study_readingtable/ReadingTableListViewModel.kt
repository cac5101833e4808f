/*
 * Combines the stored reading tables with stored pairs of subscription table uid and start date,
 * marking each table as subscribed and stamping its start time.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable

import android.arch.lifecycle.ViewModel
import com.welsato.newfigtreebible.persistence.plan.PlanSummary
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import java.util.Date

class ReadingTableListViewModel(private val userDao: SubscriptionRepository) : ViewModel() {

    /**
     * Changes the incoming PlanSummary objects in place and returns them in the same order.
     * startedAt takes the first matching pair's Date as epoch milliseconds.
     */
    private object SubscriptionCombiner : BiFunction<Array<PlanSummary>, Array<Pair<String, Date>>, Array<PlanSummary>> {
        override fun apply(tables: Array<PlanSummary>, subs: Array<Pair<String, Date>>): Array<PlanSummary> {
            return tables.map { table ->
                table.isSubscribing = subs.map { it.first }.contains(table.uid)
                if (table.isSubscribing) {
                    table.startedAt = subs.filter { it.first == table.uid }.map { it.second }.firstOrNull()?.time
                }
                table
            }.toTypedArray()
        }
    }

    var loading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
        private set

    fun observeTables(): Flowable<Array<PlanSummary>> {
        loading.onNext(true)

        val dbTables = userDao.readingTableList().toFlowable(BackpressureStrategy.LATEST)
        val dbSubscribingTableIds = userDao.subscriptionInfo().toFlowable(BackpressureStrategy.LATEST)

        // combineLatest emits only after both sources have emitted once, then again whenever
        // either one changes. LATEST keeps only the newest item if the subscriber falls behind.
        return Flowable.combineLatest(dbTables, dbSubscribingTableIds, SubscriptionCombiner)
    }
}
