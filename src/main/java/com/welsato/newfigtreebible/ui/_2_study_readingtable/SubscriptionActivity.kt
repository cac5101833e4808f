/*
 * Shows a reading plan's days as a dated list and records reading progress. onCreate seeds
 * SubscriptionViewModel from the intent with the start date as yyyyMMdd and the table id. onStart
 * combines the schedule, the read records and the start date into CalendarDay rows. A row tap
 * stores the item's id in readingItemId before the popup reader opens, so that id is in place when
 * onActivityResult calls completeReading. Changing the start date both saves it through
 * setStartedDate and pushes it into startedDate, which re-dates every row.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable

import android.app.DatePickerDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welsato.newfigtreebible.DependencyProvider
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.ViewGroupKt
import com.welsato.newfigtreebible.persistence.plan.ReadingRecord
import com.welsato.newfigtreebible.persistence.plan.VerseSchedule
import com.welsato.newfigtreebible.ui.BaseActivity
import com.welsato.newfigtreebible.ui._1_bible.BibleReadPopupActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * A subscribed reading table: its days dated from the start date, each marked once read. A day opens its passage in
 * the popup reader; the reader's "reading complete" result marks the day read.
 */
class SubscriptionActivity : BaseActivity() {

    /**
     * tableIdKey and startedDateKey name the extras read in onCreate; resultExtraKey and
     * resultCode are what onActivityResult checks for.
     */
    companion object {
        val tableIdKey = "Subscription Table ID"
        val startedDateKey = "Subscription Started Date"
        val resultExtraKey = "Reading Completed"
        val resultCode = 7
        /**
         * Request code for the popup reader. It has the same value as resultCode, but the two are
         * compared against different arguments.
         */
        private const val readingRequestCode = 7
    }

    /** One row of the schedule: the day, its date and whether it has been read. */
    class CalendarDay(val item: VerseSchedule, val date: Date, val isRead: Boolean)

    /**
     * items is a var, so the activity can swap in a whole new array and then call
     * notifyDataSetChanged.
     */
    class CalendarAdapter(var items: Array<CalendarDay>, private val onSelect: (VerseSchedule) -> Unit) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = items.size

        /**
         * An anonymous holder with no cached views, so each bind looks the views up by id.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(ViewGroupKt.inflateView(parent, R.layout.subscription_calendar_item, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val day = items[position]
            val view = holder.itemView
            // Shows month and day only, two digits each; a new formatter is created on every bind.
            view.findViewById<TextView>(R.id.calendarDate).text = SimpleDateFormat("MM/dd").format(day.date)
            view.findViewById<TextView>(R.id.calendarDayCount).text =
                    day.item.days + "일차" + if (day.isRead) " 읽음" else ""
            view.findViewById<TextView>(R.id.calendarVerses).text = day.item.verses
            // The listener is replaced on every bind, so a recycled row reports its current item.
            view.setOnClickListener { onSelect(day.item) }
        }
    }

    lateinit var viewModel: SubscriptionViewModel
    lateinit var adapter: CalendarAdapter
    private val disposables = CompositeDisposable()
    /**
     * The same yyyyMMdd format parses the intent's start date and formats a picked date for
     * setStartedDate.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        viewModel = ViewModelProviders.of(this, DependencyProvider.INSTANCE.createViewModelFactory(this))
                .get(SubscriptionViewModel::class.java)
        // A missing extra pushes nothing. Text that is not in yyyyMMdd form makes parse throw
        // ParseException.
        intent.getStringExtra(startedDateKey)?.let { viewModel.startedDate.onNext(dateFormat.parse(it)) }
        intent.getStringExtra(tableIdKey)?.let { viewModel.tableId.onNext(it) }

        adapter = CalendarAdapter(emptyArray()) { item ->
            // 읽을 날의 항목 id 를 기억했다가 읽기 완료 결과가 오면 그 날을 읽음으로 표시함
            viewModel.readingItemId.onNext(item.uid)
            startActivityForResult(Intent(this, BibleReadPopupActivity::class.java)
                    .putExtra("Reading Table Chunk", item.verses), readingRequestCode)
        }
        findViewById<RecyclerView>(R.id.subscriptionCalendar).let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(this)
        }

        findViewById<View>(R.id.changeStartedDate).setOnClickListener {
            // The picker opens on the current start date, or on today if none has been set.
            val calendar = Calendar.getInstance().apply { time = viewModel.startedDate.value ?: Date() }
            DatePickerDialog(this, { _, year, month, dayOfMonth ->
                val date = Calendar.getInstance().apply { clear(); set(year, month, dayOfMonth) }.time
                // Saved as yyyyMMdd and also pushed into startedDate, so the combined stream
                // re-dates the rows straight away.
                viewModel.setStartedDate(dateFormat.format(date))
                viewModel.startedDate.onNext(date)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
        findViewById<View>(R.id.unsubscribe).setOnClickListener {
            viewModel.unsubscribe()
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // combineLatest emits only after all three sources have a value, then again on any change.
        // LATEST turns the date subject into a Flowable so it can be combined with the other two.
        disposables.add(Flowable.combineLatest(viewModel.scheduleItems, viewModel.subscriptionItems,
                viewModel.startedDate.toFlowable(BackpressureStrategy.LATEST),
                Function3<Array<VerseSchedule>, Array<ReadingRecord>, Date, Array<CalendarDay>> { items, records, started ->
                    val read = records.map { it.uid }.toSet()
                    // 1일차는 시작일, 이후는 하루씩 뒤
                    items.sortedBy { it.days.toIntOrNull() ?: 0 }.map {
                        // Days are sorted numerically, and each is dated at start plus (days - 1),
                        // e.g. day "3" falls two days after the start. A non-numeric days value
                        // sorts as 0 and is dated on the start date itself.
                        val date = Calendar.getInstance().apply { time = started; add(Calendar.DATE, (it.days.toIntOrNull() ?: 1) - 1) }.time
                        CalendarDay(it, date, it.uid in read)
                    }.toTypedArray()
                }).subscribe {
            // The adapter is touched only on the main thread, whichever thread the combined result
            // arrives on.
            runOnUiThread {
                adapter.items = it
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three must hold: this request code, the shared result code, and the extra set to
        // true. A reader closed without that result leaves the day unread.
        if (requestCode == readingRequestCode && resultCode == SubscriptionActivity.resultCode &&
                data?.getBooleanExtra(resultExtraKey, false) == true) {
            viewModel.completeReading()
        }
    }
}
