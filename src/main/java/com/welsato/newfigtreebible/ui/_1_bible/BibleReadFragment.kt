/*
 * Shows a Bible passage in a primary and a secondary verse list, both driven by a
 * BibleReadViewModel scoped to the host activity. onCreate must run first because it obtains the
 * view model that every later callback reads. onCreateView applies any location passed through
 * newInstance. onViewCreated binds the lists. onStart wires the remaining bindings and a back-key
 * handler, onStop clears subscriptions and resets the selection, and onPause stores the top
 * visible verses. The drag listeners resize the secondary container, and onActivityResult applies
 * locations or version lists that come back from other activities, chosen by result code.
 */
package com.welsato.newfigtreebible.ui._1_bible

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import com.welsato.newfigtreebible.DependencyProvider
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.highlight.VerseSet
import com.welsato.newfigtreebible.ui._0_main_navigation.MainNavigationActivity
import com.welsato.newfigtreebible.ui._1_bible.adapter.VerseAdapter
import com.welsato.newfigtreebible.ui._1_bible.binding.BibleReadViewsKt.animateToolbars
import com.welsato.newfigtreebible.ui._1_bible.binding.BibleReadViewsKt.applyLayoutResize
import com.welsato.newfigtreebible.ui._1_bible.binding.bindEditToolVisibility
import com.welsato.newfigtreebible.ui._1_bible.binding.bindHighlightCreation
import com.welsato.newfigtreebible.ui._1_bible.binding.bindMenuButtons
import com.welsato.newfigtreebible.ui._1_bible.binding.bindNoteActions
import com.welsato.newfigtreebible.ui._1_bible.binding.bindReadingComplete
import com.welsato.newfigtreebible.ui._1_bible.binding.bindRecyclerItemTouch
import com.welsato.newfigtreebible.ui._1_bible.binding.bindRecyclerNavigation
import com.welsato.newfigtreebible.ui._1_bible.binding.BibleReadViewsKt.bindRecyclerView
import com.welsato.newfigtreebible.ui._1_bible.binding.bindRefreshAndTools
import com.welsato.newfigtreebible.ui._1_bible.binding.BibleReadViewsKt.bindViewModel
import com.welsato.newfigtreebible.ui._1_bible.binding.pollReadState
import com.welsato.newfigtreebible.ui._1_bible.binding.BibleReadViewsKt.updateButtonVisibility
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_bible_read.*

class BibleReadFragment : Fragment() {

    private var pendingScroll = 0
    // Cleared in onStop, onDestroyView and onDestroy. clear() disposes what it holds but leaves
    // the container usable, so subscriptions made on a later start can still be added.
    val disposables = CompositeDisposable()

    // Set only by newInstance when a location string is given, then copied into
    // viewModel.readingTableMode in onCreate.
    var isLocationSet = false
    var primaryPosition = -1
    var secondaryPosition = -1
    // The Java-visible getter is named isAutoScrollEnabled rather than getAutoScroll.
    @get:JvmName("isAutoScrollEnabled") var autoScroll = true

    // viewModelFactory and viewModel are assigned in onCreate only when a context is present.
    // reset and savePositions read the adapters and layout managers, so those must be assigned
    // before onPause or onStop runs, or access throws UninitializedPropertyAccessException.
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var viewModel: BibleReadViewModel
    lateinit var primaryRecyclerView: RecyclerView
    lateinit var secondaryRecyclerView: RecyclerView
    lateinit var primaryAdapter: VerseAdapter
    lateinit var secondaryAdapter: VerseAdapter
    lateinit var primaryLayoutManager: LinearLayoutManager
    lateinit var secondaryLayoutManager: LinearLayoutManager

    // True when the fragment is not nested in a parent fragment; set once in onCreate.
    var isTopLevel = false
        private set


    companion object {
        /**
         * Each non-null argument writes its own Bundle under keys that onCreateView reads back.
         * With both arguments null, arguments stays null and no starting location is applied.
         */
        fun newInstance(locationString: String? = null, location: BibleLocation? = null): BibleReadFragment {
            val readFragment = BibleReadFragment()
            if (locationString != null) {
                readFragment.isLocationSet = true
                val args = Bundle()
                args.putString("Location String Chunk", locationString)
                readFragment.arguments = args
            }
            if (location != null) {
                val args = Bundle()
                args.putInt("Popup Location Book", location.book)
                args.putInt("Popup Location Chapter", location.chapter)
                args.putInt("Popup Location Verse", location.verse)
                readFragment.arguments = args
            }
            return readFragment
        }
    }

    // Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            // The view model is scoped to the activity hosting this fragment or its parent
            val ownerActivity = parentFragment?.let { parent -> parent.activity!! } ?: run { activity!! }
            isTopLevel = parentFragment == null
            viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(it)
            viewModel = ViewModelProviders.of(ownerActivity, viewModelFactory).get(BibleReadViewModel::class.java)
            // isLocationSet is assigned in newInstance before onCreate runs, so the reading table
            // mode reflects the arguments.
            viewModel.readingTableMode = isLocationSet
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Apply location called from calling fragment
        arguments?.let {
            // When both a location string and a location are passed to newInstance, the second
            // bundle replaces the first. Only the popup keys then reach this point, while
            // isLocationSet stays true.
            if (it.containsKey("Location String Chunk")) {
                val locationString = it.getString("Location String Chunk")
                viewModel.locationString.onNext(locationString)
            } else {
                // getInt returns 0 for any missing key.
                val book = it.getInt("Popup Location Book")
                val chapter = it.getInt("Popup Location Chapter")
                val verse = it.getInt("Popup Location Verse")
                // This needs the primary location to already hold a value; the popup location keeps
                // the versions currently shown in the primary pane.
                val versions = viewModel.primaryLocation().value!!.versions
                val location = BibleLocation(book, chapter, verse, versions)
                viewModel.setLocationA(true, location)
            }
        }
        return inflater.inflate(R.layout.fragment_bible_read, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        // Stores the top visible verse ids in the view model before the lists can be torn down.
        savePositions()
    }

    override fun onStart() {
        super.onStart()
        // onStop clears disposables, so these bindings run again on every start rather than once
        // per view.
        bindRecyclerNavigation()
        pollReadState()
        bindRefreshAndTools()
        bindMenuButtons()
        bindReadingComplete()
        updateButtonVisibility(this)
        applyLayoutResize(this)
        bindEditToolVisibility()
        bindHighlightCreation()
        bindViewModel(this)
        bindNoteActions()
        // Focus is requested because an OnKeyListener only receives keys while its view has focus.
        // Back is consumed only while a highlight with a book is selected: the first press
        // replaces it with an empty VerseSet, and later presses return false so normal back
        // handling proceeds.
        view?.also {
            it.isFocusableInTouchMode = true
            it.requestFocus()
            it.setOnKeyListener { _, _, keyEvent ->
                return@setOnKeyListener if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK) {
                    val highlight = viewModel.selectedHighlight().value
                    if (highlight?.book != null) {
                        viewModel.selectedHighlight().onNext(VerseSet())
                        true
                    } else false
                } else false
            }
        }
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
        // reset runs after the subscriptions are cleared, so the loading flags and selections are
        // cleared for the next start.
        reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            // Font settings are refreshed before the lists are bound.
            viewModel.refreshFontSettings()
            bindRecyclerView(this, view, true)
            bindRecyclerView(this, view, false)
            bindRecyclerItemTouch()
            primaryTools.also {
                viewModel.primaryToolsHeight = it.height
            }
        }
    }

    // Clears both loading flags and both selections, redraws both lists, and calls animateToolbars
    // with true. Only when hosted by MainNavigationActivity does it also zero pendingScroll and
    // show the navigation.
    fun reset() {
        viewModel.aLoading.onNext(false)
        viewModel.bLoading.onNext(false)
        primaryAdapter.setSelectedPositions(arrayOf())
        primaryAdapter.notifyDataSetChanged()
        secondaryAdapter.setSelectedPositions(arrayOf())
        secondaryAdapter.notifyDataSetChanged()
        animateToolbars(this, true)
        if (activity is MainNavigationActivity) {
            pendingScroll = 0
            (activity as MainNavigationActivity).showNavigation()
        }
    }

    // findFirstVisibleItemPosition returns -1 when nothing is shown. The > 0 check also skips
    // position 0, so a list scrolled to its very top keeps the previously saved verse id. For
    // example, a top position of 0 stores nothing, while 12 stores the id of verses[12].
    fun savePositions() {
        val primaryTop = primaryLayoutManager.findFirstVisibleItemPosition()
        if (primaryTop > 0) viewModel.primaryStartingVerseId = primaryAdapter.getVerses()[primaryTop].id
        val secondaryTop = secondaryLayoutManager.findFirstVisibleItemPosition()
        if (secondaryTop > 0) viewModel.secondaryStartingVerseId = secondaryAdapter.getVerses()[secondaryTop].id
    }

    // Callbacks
    @SuppressLint("ClickableViewAccessibility")
    val heightDragListener = OnTouchListener { view, event ->
        when (event.action) {
            // Returning true on ACTION_DOWN is what lets this listener receive the following MOVE
            // and UP events. The starting height and y are stored in the view model.
            MotionEvent.ACTION_DOWN -> {
                secondaryContainer.also {
                    viewModel.secondaryContainerHeight = it.layoutParams.height
                    viewModel.dragStart = event.y
                }
                true
            }

            // Records the final height so the view model keeps the size the user dragged to.
            MotionEvent.ACTION_UP -> {
                secondaryContainer.also {
                    viewModel.secondaryContainerHeight = it.layoutParams.height
                }
                true
            }

            // The height changes by a delta on each move event, not relative to dragStart. event.y
            // is relative to the touched view, so with view.top 0 and event.y -20 (finger 20px
            // above the handle) the container grows by 20px. A finger below the handle shrinks it.
            MotionEvent.ACTION_MOVE -> {
                secondaryContainer.let {
                    it.layoutParams.also { params ->
                        params.height += (view.top - event.y).toInt()
                    }
                    it.requestLayout()
                }
                true
            }

            else -> {
                false
            }
        }
    }

    // Same scheme as heightDragListener on the horizontal axis. With view.left 0 and event.x -15,
    // the secondary container widens by 15px on that move event.
    @SuppressLint("ClickableViewAccessibility")
    val widthDragListener = OnTouchListener { view, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                secondaryContainer.also {
                    viewModel.secondaryContainerWidth = it.layoutParams.width
                    viewModel.dragStart = event.x
                }
                true
            }

            MotionEvent.ACTION_UP -> {
                secondaryContainer.also {
                    viewModel.secondaryContainerWidth = it.layoutParams.width
                }
                true
            }

            MotionEvent.ACTION_MOVE -> {
                secondaryContainer.let {
                    it.layoutParams.also { params ->
                        params.width += (view.left - event.x).toInt()
                    }
                    it.requestLayout()
                }
                true
            }

            else -> {
                false
            }
        }
    }
    // Util
    fun applyLocation(primary: Boolean, location: BibleLocation) {
        // A location with no versions inherits the versions of the pane it targets, or an empty
        // array if that pane has no location yet. The location is then set and recorded in read
        // history for that pane.
        if (location.versions.isEmpty()) location.versions = if (primary) {
            viewModel.primaryLocation().value?.versions ?: arrayOf()
        } else {
            viewModel.secondaryLocation().value?.versions ?: arrayOf()
        }
        if (primary) {
            viewModel.setLocationA(true, location)
            viewModel.saveReadHistory(location, true)
        } else {
            viewModel.setLocationB(true, location)
            viewModel.saveReadHistory(location, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // With no data intent nothing is applied, including the requestCode 6 recreate below.
        if (data == null) return

        when (resultCode) {

            // Result 1 sets the primary location. Missing extras default to book, chapter and
            // verse 1, and the location keeps the primary pane's current versions.
            1 -> {
                val book = data.getIntExtra("book", 1)
                val chapter = data.getIntExtra("chapter", 1)
                val verse = data.getIntExtra("verse", 1)
                val versions = viewModel.primaryLocation().value?.versions ?: arrayOf()
                val locationA = BibleLocation(book, chapter, verse, versions)

                // Unless KR_RKCT is among the versions, a book number above 66 falls back to
                // 1:1:1. For example, book 70 with no KR_RKCT becomes book 1, chapter 1, verse 1.
                if (!(BibleVersion.KR_RKCT in versions)) {
                    if (book > 66) {
                        locationA.book = 1
                        locationA.chapter = 1
                        locationA.verse = 1
                    }
                }

                // versions.first() throws NoSuchElementException if the primary pane had no
                // versions.
                primaryAdapter.setVersion(versions.first())
                viewModel.saveReadHistory(locationA, true)
                viewModel.setLocationA(true, locationA)
            }

            // Result 2 sets the secondary location. A "version" extra replaces the pane's versions
            // with that single version, and valueOf throws IllegalArgumentException for a name
            // that is not a BibleVersion constant.
            2 -> {
                val book = data.getIntExtra("book", 1)
                val chapter = data.getIntExtra("chapter", 1)
                val verse = data.getIntExtra("verse", 1)
                val versionIntent = data.getStringExtra("version")

                val versions = if (versionIntent != null) arrayOf(BibleVersion.valueOf(versionIntent)) else viewModel.secondaryLocation().value?.versions
                        ?: arrayOf()
                val locationB = BibleLocation(book, chapter, verse, versions)

                // editMode must already hold a value. It is switched on before the secondary
                // location is applied.
                if (!viewModel.editMode.value!!) viewModel.editMode.onNext(true)
                if (!(BibleVersion.KR_RKCT in versions)) {
                    if (book > 66) {
                        locationB.book = 1
                        locationB.chapter = 1
                        locationB.verse = 1
                    }
                }

                secondaryAdapter.setVersion(versions.first())
                viewModel.saveReadHistory(locationB, false)
                viewModel.setLocationB(true, locationB)
            }

            // Result 3 replaces the primary location's versions with the returned names and
            // re-applies it. The same book fallback is applied because the new versions may lack
            // KR_RKCT. Nothing happens when the primary pane has no location.
            3 -> {
                val location = viewModel.primaryLocation().value
                if (location != null) {
                    location.versions = data.getStringArrayExtra("versionsString").map { version -> BibleVersion.valueOf(version) }.toTypedArray()
                    if (!(BibleVersion.KR_RKCT in location.versions)) {
                        if (location.book > 66) {
                            location.book = 1
                            location.chapter = 1
                            location.verse = 1
                        }
                    }
                    viewModel.setLocationA(true, location)
                }
            }

            // Result 4 does the same for the secondary location, through setLocationB.
            4 -> {
                val location = viewModel.secondaryLocation().value
                if (location != null) {
                    location.versions = data.getStringArrayExtra("versionsString").map { version -> BibleVersion.valueOf(version) }.toTypedArray()
                    if (!(BibleVersion.KR_RKCT in location.versions)) {
                        if (location.book > 66) {
                            location.book = 1
                            location.chapter = 1
                            location.verse = 1
                        }
                    }
                    viewModel.setLocationB(true, location)
                }
            }

        }

        // Request code 6 recreates the host activity, which rebuilds this fragment and its views.
        if (requestCode == 6) {
            activity?.recreate()
        }

    }

}
