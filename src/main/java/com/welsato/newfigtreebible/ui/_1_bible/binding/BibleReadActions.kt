/*
 * Extension functions on BibleReadFragment connect the two reading panes, primary and secondary,
 * to the view model: pull-to-refresh, swipe navigation, drag selection, copying, notes, highlights
 * and the menu buttons. Most wiring is an Rx subscription added to the fragment's disposables, and
 * the views are reached through the layout's synthetic properties, so the bind functions need the
 * fragment's view to exist. The panes share state through view model subjects: each pane's edit
 * mode, the selected highlight, the secondary pane's visibility and the two locations. Selecting a
 * verse turns a pane's edit mode on, which swaps its tool bar for edit tools. Copying, creating a
 * highlight or the end buttons turn edit mode off again for both panes.
 */
package com.welsato.newfigtreebible.ui._1_bible.binding

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.welsato.newfigtreebible.persistence.location.Verse
import com.welsato.newfigtreebible.persistence.location.VersionNames
import com.welsato.newfigtreebible.persistence.highlight.VerseSet
import com.welsato.newfigtreebible.selection.DragSelectTouchListener
import com.welsato.newfigtreebible.selection.SelectionCallbacks
import com.welsato.newfigtreebible.ui._1_bible.BibleReadFragment
import com.welsato.newfigtreebible.ui._1_bible_search.SearchItemListActivity
import com.welsato.newfigtreebible.ui._1_bible_search_history.SearchHistoryActivity
import com.welsato.newfigtreebible.ui._1_bible_set_font.SetFontActivity
import com.welsato.newfigtreebible.ui._1_bible_set_location.RightNavigationFragment
import com.welsato.newfigtreebible.ui._1_bible_set_location.SetLocationActivity
import com.welsato.newfigtreebible.ui._1_bible_set_location.SwipeToOpenListener
import com.welsato.newfigtreebible.ui._1_bible_set_versions.SetVersionsActivity
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.VerseDetailActivity
import com.welsato.newfigtreebible.ui._2_study_note.NoteDetailActivity
import com.welsato.newfigtreebible.ui._2_study_readingtable.SubscriptionActivity
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_bible_read.*
import java.util.UUID

fun BibleReadFragment.pollReadState() { if (isTopLevel) {} }

/**
 * Sends the verse's book, chapter, verse and version as extras and waits for a result under
 * request code 5.
 */
fun BibleReadFragment.openVerseDetail(verse: Verse) {
    val intent = Intent(activity, VerseDetailActivity::class.java)
    intent.putExtra("book", verse.book)
    intent.putExtra("chapter", verse.chapter)
    intent.putExtra("verse", verse.verse)
    intent.putExtra("version", verse.version)
    startActivityForResult(intent, 5)
}

fun BibleReadFragment.bindRefreshAndTools() {
    primaryTools.setOnTouchListener(PrimaryTouchBlocker)
    secondaryTools.setOnTouchListener(SecondaryTouchBlocker)
    // Saves scroll positions first, then moves the chapter only when the pane is not in edit mode
    // and no location is fixed. The spinner is stopped at once, because the reload is driven
    // through the view model and not by the refresh widget.
    primaryRefresh.setOnRefreshListener {
        savePositions()
        // Comparing with true treats a null edit-mode value as not editing.
        if (viewModel.primaryEditMode().value != true && !isLocationSet) {
            viewModel.incrementChapterDelta(true)
            viewModel.setRefreshing(true)
        }
        primaryRefresh.setRefreshing(false)
    }
    secondaryRefresh.setOnRefreshListener {
        savePositions()
        // Unlike the primary pane, the secondary pane is not blocked by isLocationSet.
        if (viewModel.secondaryEditMode().value != true) {
            viewModel.incrementChapterDelta(false)
            viewModel.setRefreshing(false)
        }
        secondaryRefresh.setRefreshing(false)
    }
}

fun BibleReadFragment.bindReadingComplete() {
    // Only a true value while a location is fixed shows the banner, and distinctUntilChanged drops
    // repeats of the same value.
    disposables.add(viewModel.readingComplete().distinctUntilChanged()
            .filter { it && isLocationSet }.subscribe { readingComplete.visibility = if (it) View.VISIBLE else View.GONE })
    // Tapping the banner returns a true flag to the host activity under SubscriptionActivity's
    // result code and closes it. Nothing happens if the fragment is detached.
    disposables.add(RxView.clicks(readingComplete).subscribe {
        val intent = Intent()
        intent.putExtra(SubscriptionActivity.resultExtraKey, true)
        activity?.apply {
            setResult(SubscriptionActivity.resultCode, intent)
            finish()
        }
    })
}

fun BibleReadFragment.bindRecyclerNavigation() {
    primaryRecyclerView.addOnItemTouchListener(SwipeToOpenListener(true,
            fun(left: Boolean, primary: Boolean) {
                // A side swipe opens the right navigation at the current location of the pane
                // named by primary. It does so only when the parent is a RightNavigationFragment,
                // a location exists and none is fixed.
                if (!isLocationSet) (if (primary) viewModel.primaryLocation() else viewModel.secondaryLocation())
                        .value?.apply {
                            (parentFragment as? RightNavigationFragment)?.setLocation(left, primary, this)
                        }
            },
            {
                // The second callback receives the position the list has reached.
                savePositions()
                // Reaching the last item moves on to the next chapter
                if (it == primaryAdapter.itemCount - 1 && primaryPosition != it + (viewModel.primaryLocation().value?.chapter ?: 0)) {
                    // With a fixed location the pane does not advance. It signals that the reading
                    // is complete, which drives the banner in bindReadingComplete.
                    if (isLocationSet) viewModel.readingComplete().onNext(true)
                    else {
                        primaryPosition = it + (viewModel.primaryLocation().value?.chapter ?: 0)
                        viewModel.incrementChapterOffset(true)
                    }
                }
            }))
    // Same navigation as the primary list, but without any isLocationSet checks.
    secondaryRecyclerView.addOnItemTouchListener(SwipeToOpenListener(false,
            fun(left: Boolean, primary: Boolean) {
                (if (primary) viewModel.primaryLocation() else viewModel.secondaryLocation())
                        .value?.apply {
                            (parentFragment as? RightNavigationFragment)?.setLocation(left, primary, this)
                        }
            },
            {
                savePositions()
                if (it == secondaryAdapter.itemCount - 1 && secondaryPosition != it + (viewModel.secondaryLocation().value?.chapter ?: 0)) {
                    secondaryPosition = it + (viewModel.secondaryLocation().value?.chapter ?: 0)
                    viewModel.incrementChapterOffset(false)
                }
            }))
}

fun BibleReadFragment.bindRecyclerItemTouch() {
    primaryRecyclerView.addOnItemTouchListener(DragSelectTouchListener(context!!, SelectionCallbacks(
            fun(_: RecyclerView, _: RecyclerView.ViewHolder, position: Int) {
                // The check avoids pushing true again for every added item while the pane is
                // already editing.
                if (viewModel.primaryEditMode().value != true) viewModel.primaryEditMode().onNext(true)
                // The first callback selects the given position, and the third callback deselects
                // the holder's adapter position. Each redraws only that row.
                primaryAdapter.toggleSelection(true, position)
                primaryAdapter.notifyItemChanged(position)
            },
            PrimaryItemClickIgnore::ignorePrimaryItemClicked,
            fun(_: RecyclerView, holder: RecyclerView.ViewHolder) {
                primaryAdapter.toggleSelection(false, holder.getAdapterPosition())
                primaryAdapter.notifyItemChanged(holder.getAdapterPosition())
            },
            PrimaryRangeSelectIgnore::ignorePrimaryRangeSelected)))
    // Same selection wiring for the secondary pane, with its own edit-mode subject and adapter.
    secondaryRecyclerView.addOnItemTouchListener(DragSelectTouchListener(context!!, SelectionCallbacks(
            fun(_: RecyclerView, _: RecyclerView.ViewHolder, position: Int) {
                if (viewModel.secondaryEditMode().value != true) viewModel.secondaryEditMode().onNext(true)
                secondaryAdapter.toggleSelection(true, position)
                secondaryAdapter.notifyItemChanged(position)
            },
            SecondaryItemClickIgnore::ignoreSecondaryItemClicked,
            fun(_: RecyclerView, holder: RecyclerView.ViewHolder) {
                secondaryAdapter.toggleSelection(false, holder.getAdapterPosition())
                secondaryAdapter.notifyItemChanged(holder.getAdapterPosition())
            },
            SecondaryRangeSelectIgnore::ignoreSecondaryRangeSelected)))
}

fun BibleReadFragment.bindNoteActions() {
    // Clicks from either pane are merged. A click with nothing selected is filtered out before the
    // selected title and content are built.
    disposables.add(Observable.merge(listOf(RxView.clicks(primaryAddToNote)
                    .filter { primaryAdapter.hasSelection() }
                    .map { primaryAdapter.selectedTitleAndContent() },
            RxView.clicks(secondaryAddToNote)
                    .filter { secondaryAdapter.hasSelection() }
                    .map { secondaryAdapter.selectedTitleAndContent() }))
            .subscribe {
                val (title, body) = it
                val intent = Intent(activity, NoteDetailActivity::class.java)
                // Each click opens a new note with a fresh random id and the selection as its
                // prefilled text. Selection and edit mode stay as they were.
                intent.putExtra("temp id for new note", UUID.randomUUID().toString())
                intent.putExtra("pre populated title", title)
                intent.putExtra("pre populated content", body)
                startActivity(intent)
            })
    disposables.add(Observable.merge(listOf(RxView.clicks(primaryCopy)
                    .filter { primaryAdapter.hasSelection() }
                    .map { primaryAdapter.selectedTitleAndContent() },
            RxView.clicks(secondaryCopy)
                    .filter { secondaryAdapter.hasSelection() }
                    .map { secondaryAdapter.selectedTitleAndContent() }))
            .subscribe { (title, body) ->
                val clip: ClipData = ClipData.newPlainText("", "$title\n$body")
                (activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.apply {
                setPrimaryClip(clip)
                Toast.makeText(activity!!, "복사 됨", Toast.LENGTH_SHORT).show()
                // Both panes' selections are cleared here, as both panes leave edit mode.
                primaryAdapter.setSelectedPositions(arrayOf())
                primaryAdapter.notifyDataSetChanged()
                secondaryAdapter.setSelectedPositions(arrayOf())
                secondaryAdapter.notifyDataSetChanged()
                viewModel.primaryEditMode().onNext(false)
                viewModel.secondaryEditMode().onNext(false)
                // These steps repeat the body of endEditMode.
                BibleReadViewsKt.animateToolbars(this@bindNoteActions, true)
            }})
    // Each color button recolors the currently selected highlight by pairing it with a type number
    // (3, 4 or 5). The same numbers come from the Primary and Secondary highlight objects.
    disposables.add(Observable.merge(listOf(RxView.clicks(colorRed).map { Pair(viewModel.selectedHighlight().value, 3) },
            RxView.clicks(colorYellow).map { Pair(viewModel.selectedHighlight().value, 4) },
            RxView.clicks(colorGreen).map { Pair(viewModel.selectedHighlight().value, 5) }))
            .flatMap {
                it.first.run {
                    // Inside run, this is the selected VerseSet, which is changed in place, while
                    // it is still the pair. The result of saveHighlight is what flatMap subscribes
                    // to.
                    type = it.second
                    viewModel.saveHighlight(this)
                }}
            .subscribe {
                // The saved highlight replaces the entry with the same id at its index, so order
                // is kept. Only an adapter that holds that id is redrawn.
                primaryAdapter.highlights.find { h -> h.id == it.id }?.apply {
                    primaryAdapter.highlights[primaryAdapter.highlights.indexOf(this)] = it
                    primaryAdapter.notifyDataSetChanged()
                }
                secondaryAdapter.highlights.find { h -> h.id == it.id }?.apply {
                    secondaryAdapter.highlights[secondaryAdapter.highlights.indexOf(this)] = it
                    secondaryAdapter.notifyDataSetChanged()
                }
                // Pushing a new VerseSet replaces the selection. The readFabs subscriber in
                // bindHighlightCreation hides the buttons whenever the pushed set's book is null.
                viewModel.selectedHighlight().onNext(VerseSet())})
    disposables.add(RxView.clicks(deleteHighlight)
            .map { viewModel.selectedHighlight().value }
            .flatMap { viewModel.deleteHighlight(it) }
            .subscribe { _ ->
                primaryAdapter.highlights = primaryAdapter.highlights
                        .filter { h -> h.id != viewModel.selectedHighlight().value.id }.toTypedArray()
                secondaryAdapter.highlights = secondaryAdapter.highlights
                        .filter { h -> h.id != viewModel.selectedHighlight().value.id }.toTypedArray()
                primaryAdapter.notifyDataSetChanged()
                secondaryAdapter.notifyDataSetChanged()
                viewModel.selectedHighlight().onNext(VerseSet())
            })
}

fun BibleReadFragment.bindHighlightCreation() {
    // The six buttons map to a pair of a pane flag and a highlight type. LATEST keeps only the
    // newest pending click while a save is still running.
    disposables.add(Observable.merge(listOf(RxView.clicks(primaryRed).map(PrimaryRedHighlight),
            RxView.clicks(primaryYellow).map(PrimaryYellowHighlight),
            RxView.clicks(primaryGreen).map(PrimaryGreenHighlight),
            RxView.clicks(secondaryRed).map(SecondaryRedHighlight),
            RxView.clicks(secondaryYellow).map(SecondaryYellowHighlight),
            RxView.clicks(secondaryGreen).map(SecondaryGreenHighlight)))
            .toFlowable(BackpressureStrategy.LATEST)
            .map { (if (it.first) primaryAdapter else secondaryAdapter).createHighlights(it.second) }
            .flatMap { viewModel.saveHighlights(it) }
            .subscribe({
                // An empty result leaves the lists and edit mode as they are.
                if (it.isNotEmpty()) {
                    Toast.makeText(activity, "밑줄이 생성되었습니다.", Toast.LENGTH_SHORT).show()
                    // New highlights are appended to both panes, since either may show those
                    // verses. endEditMode's notifyDataSetChanged then redraws them.
                    primaryAdapter.highlights = primaryAdapter.highlights + it
                    secondaryAdapter.highlights = secondaryAdapter.highlights + it
                    endEditMode()
                }
            }, { e ->
                Toast.makeText(activity, e.message ?: "", Toast.LENGTH_SHORT).show()
            }))

    // Updates are posted with runOnUiThread, so adapter changes happen on the main thread whatever
    // thread the stream emits on. They are dropped if the activity is gone.
    disposables.add(viewModel.primaryHighlights().subscribe { activity?.runOnUiThread {
        primaryAdapter.highlights = it
        primaryAdapter.notifyDataSetChanged()
    }})

    disposables.add(viewModel.secondaryHighlights().subscribe { activity?.runOnUiThread {
        secondaryAdapter.highlights = it
        secondaryAdapter.notifyDataSetChanged()
    }})

    disposables.add(viewModel.selectedHighlight().subscribe {
        // The highlight buttons show only while the selected set has a book.
        readFabs.visibility = if (it.book != null) View.VISIBLE else View.GONE
    })

    disposables.add(RxView.clicks(addNoteHighlight)
            .map { viewModel.selectedHighlight().value }
            .map { primaryAdapter.noteTitleAndContent(it) ?: secondaryAdapter.noteTitleAndContent(it) }
            .subscribe { content ->
                if (content != null) {
                    val intent = Intent(activity, NoteDetailActivity::class.java)
                    // The selection is cleared before the note opens, which hides readFabs.
                    viewModel.selectedHighlight().onNext(VerseSet())
                    intent.putExtra("temp id for new note", UUID.randomUUID().toString())
                    intent.putExtra("pre populated title", content.first)
                    intent.putExtra("pre populated content", content.second)
                    startActivity(intent)
                }
            })
}

fun BibleReadFragment.bindMenuButtons() {
    disposables.add(viewModel.editMode.subscribe { activity?.runOnUiThread {
        // editMode shows or hides the secondary pane, and its two buttons are asked to lay out
        // again after the change.
        secondaryContainer.visibility = if (it) View.VISIBLE else View.GONE
        changeSecondaryLocation.requestLayout()
        changeSecondaryVersions.requestLayout()
    }})

    disposables.add(RxView.clicks(swapLocation).filter { !isLocationSet }.toFlowable(BackpressureStrategy.LATEST).subscribe { viewModel.swapLocations() })

    // A null value counts as false, so the first click shows the secondary pane.
    disposables.add(RxView.clicks(toggleSecondary).subscribe { viewModel.editMode.onNext(!(viewModel.editMode.value == true)) })

    disposables.add(RxView.clicks(closePopup).subscribe { activity?.finish() })

    disposables.add(RxView.clicks(changePrimaryLocation)
            .filter { !isLocationSet && !isTopLevel }
            .subscribe {
                val intent = Intent(activity, SetLocationActivity::class.java)
                // With no location, nothing is launched. Only the first version's name is sent.
                viewModel.primaryLocation().value?.apply {
                    intent.putExtra("book", book)
                    intent.putExtra("chapter", chapter)
                    intent.putExtra("verse", verse)
                    intent.putExtra("version", versions.first().name)
                    intent.putExtra("fromPrimary", true)
                    startActivityForResult(intent, 1)
                }
            })

    // The secondary location button has no guards.
    disposables.add(RxView.clicks(changeSecondaryLocation)
            .subscribe {
                val intent = Intent(activity, SetLocationActivity::class.java)
                viewModel.secondaryLocation().value?.apply {
                    intent.putExtra("book", book)
                    intent.putExtra("chapter", chapter)
                    intent.putExtra("verse", verse)
                    intent.putExtra("version", versions.first().name)
                    intent.putExtra("fromPrimary", false)
                    startActivityForResult(intent, 2)
                }
            })

    disposables.add(RxView.clicks(changePrimaryVersions)
            .subscribe {
                val intent = Intent(activity, SetVersionsActivity::class.java)
                // Versions are turned into display names with VersionNames.versionName. A missing
                // location or version list launches nothing.
                viewModel.primaryLocation().value?.let { location -> location.versions?.map { VersionNames.versionName(it) }?.toTypedArray()?.let {
                    intent.putExtra("fromPrimary", true)
                    intent.putExtra("versionsString", it)
                    startActivityForResult(intent, 3)}}})

    disposables.add(RxView.clicks(changeSecondaryVersions)
            .subscribe {
                val intent = Intent(activity, SetVersionsActivity::class.java)
                viewModel.secondaryLocation().value?.let { location -> location.versions?.map { VersionNames.versionName(it) }?.toTypedArray()?.let {
                    intent.putExtra("fromPrimary", false)
                    intent.putExtra("versionsString", it)
                    startActivityForResult(intent, 4)}}})

    disposables.add(RxView.clicks(setFont)
            .subscribe { startActivityForResult(Intent(activity, SetFontActivity::class.java), 6) })

    disposables.add(RxView.clicks(search)
            .subscribe {
                val intent = Intent(activity, SearchItemListActivity::class.java)
                // The search gets the names of the primary pane's versions, or an empty array when
                // there is no location.
                val parallels = (viewModel.primaryLocation().value?.versions ?: arrayOf())
                        .map { it.name }.toTypedArray()
                intent.putExtra(SearchItemListActivity.versionKey, parallels)
                startActivityForResult(intent, 2)
            })

    // The place picked among those read comes back as a primary location (result code 1).
    disposables.add(RxView.clicks(historyButton)
            .subscribe { startActivityForResult(Intent(activity, SearchHistoryActivity::class.java), 1) })
}

fun BibleReadFragment.bindEditToolVisibility() {
    disposables.add(viewModel.primaryEditMode().toFlowable(BackpressureStrategy.LATEST)
            .subscribe { if (it) {
                // INVISIBLE rather than GONE keeps the hidden bar's space in the layout.
                primaryTools.visibility = View.INVISIBLE
                primaryEditTools.visibility = View.VISIBLE
            } else {
                primaryTools.visibility = View.VISIBLE
                primaryEditTools.visibility = View.INVISIBLE
            }})
    disposables.add(viewModel.secondaryEditMode().toFlowable(BackpressureStrategy.LATEST)
            .subscribe { if (it) {
                secondaryTools.visibility = View.INVISIBLE
                secondaryEditTools.visibility = View.VISIBLE
            } else {
                secondaryTools.visibility = View.VISIBLE
                secondaryEditTools.visibility = View.INVISIBLE
            }})
    // The end button of either pane ends edit mode in both panes.
    disposables.add(RxView.clicks(primaryEndEditMode).toFlowable(BackpressureStrategy.LATEST).subscribe { endEditMode() })
    disposables.add(RxView.clicks(secondaryEndEditMode).toFlowable(BackpressureStrategy.LATEST).subscribe { endEditMode() })
}

/** Leaves verse selection in both panes and shows the tool bars again. */
fun BibleReadFragment.endEditMode() {
    primaryAdapter.setSelectedPositions(arrayOf())
    primaryAdapter.notifyDataSetChanged()
    secondaryAdapter.setSelectedPositions(arrayOf())
    secondaryAdapter.notifyDataSetChanged()
    viewModel.primaryEditMode().onNext(false)
    viewModel.secondaryEditMode().onNext(false)
    BibleReadViewsKt.animateToolbars(this, true)
}
