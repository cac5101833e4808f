/*
 * Shares an activity-scoped RightNavigationViewModel with the reader's host and drives two lists
 * from it. Between onStart and onStop it listens to bookNames, chapterNumbers and showBook, and it
 * pushes version, bookSelected, chapterSelected and showBook back in. setLocation opens the picker
 * and remembers the pane. pickBook switches to the chapter list, and pickChapter closes the picker
 * and hands the place to the reader child through applyLocation. The reader and both adapters are
 * built in onViewCreated, so setLocation and the picks need the view to exist.
 */
package com.welsato.newfigtreebible.ui._1_bible_set_location

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.selection.BibleBookData
import com.welsato.newfigtreebible.ui._1_bible.BibleReadFragment
import com.welsato.newfigtreebible.ui._1_bible_set_location.adapter.LocationListAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * The Bible tab: hosts the reader as its child and, over its right side, a book and chapter picker
 * that a sideways swipe over a pane opens for that pane. A picked chapter goes to that pane.
 */
class RightNavigationFragment : Fragment() {

    lateinit var viewModel: RightNavigationViewModel
    lateinit var readFragment: BibleReadFragment
    private lateinit var bookAdapter: LocationListAdapter
    private lateinit var chapterAdapter: LocationListAdapter
    private val disposables = CompositeDisposable()
    /**
     * The pane the open picker serves. setLocation sets it on every swipe, and pickChapter reads
     * it.
     */
    private var primary = true

    companion object {
        /**
         * The popup place is saved as three ints only when present, and onViewCreated rebuilds it
         * by checking for the book key. versionName must be a BibleVersion name, because onCreate
         * reads it back with valueOf, which throws for any other string.
         */
        fun newInstance(locationString: String?, location: BibleLocation?, versionName: String): RightNavigationFragment {
            val fragment = RightNavigationFragment()
            val args = Bundle()
            args.putString("Location String Chunk", locationString)
            if (location != null) {
                args.putInt("Popup Location Book", location.book)
                args.putInt("Popup Location Chapter", location.chapter)
                args.putInt("Popup Location Verse", location.verse)
            }
            args.putString("version", versionName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so any other fragment of the same activity that asks for this
        // class gets the same instance and its selections.
        viewModel = ViewModelProviders.of(activity!!).get(RightNavigationViewModel::class.java)
        arguments?.getString("version")?.let { viewModel.version.onNext(BibleVersion.valueOf(it)) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_right_navigation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: Bundle()
        val location = if (args.containsKey("Popup Location Book")) BibleLocation(args.getInt("Popup Location Book"),
            args.getInt("Popup Location Chapter"), args.getInt("Popup Location Verse")) else null
        readFragment = BibleReadFragment.newInstance(args.getString("Location String Chunk"), location)
        // commitAllowingStateLoss lets the reader be attached even after state is saved, at the
        // cost of the transaction possibly being lost on restore.
        childFragmentManager.beginTransaction().replace(R.id.navigationContent, readFragment).commitAllowingStateLoss()

        // The version must already hold a value here; onCreate sets it from the "version" argument
        // when there is one.
        val version = viewModel.version.value!!
        bookAdapter = LocationListAdapter(-1, arrayOf(), context!!, version, { _, name -> pickBook(name) }, null, null, true)
        // toInt needs the chapter label to be a bare number, unlike the activity's picker, which
        // strips other characters.
        chapterAdapter = LocationListAdapter(-1, arrayOf(), context!!, version, null, { _, number -> pickChapter(number.toInt()) }, null, true)
        bindList(view.findViewById(R.id.bookRecyclerView), bookAdapter)
        bindList(view.findViewById(R.id.chapterRecyclerView), chapterAdapter)
    }

    override fun onStart() {
        super.onStart()
        // Subscribed anew on each start. The book position is the book number itself, while the
        // chapter position is number - 1, so chapter 0 gives -1, the same value the adapters are
        // built with.
        disposables.add(viewModel.bookNames.subscribe {
            bookAdapter.setItems(it)
            viewModel.bookSelected.value?.let { book -> bookAdapter.setSelectedPosition(book) }
            bookAdapter.notifyDataSetChanged()
        })
        disposables.add(viewModel.chapterNumbers.subscribe {
            chapterAdapter.setItems(it)
            chapterAdapter.setSelectedPosition((viewModel.chapterSelected.value ?: 0) - 1)
            chapterAdapter.notifyDataSetChanged()
        })
        disposables.add(viewModel.showBook.subscribe {
            // Exactly one of the two lists is visible: book names when showBook is true, chapter
            // numbers otherwise.
            view!!.findViewById<View>(R.id.bookRecyclerView).visibility = if (it) View.VISIBLE else View.GONE
            view!!.findViewById<View>(R.id.chapterRecyclerView).visibility = if (it) View.GONE else View.VISIBLE
        })
    }

    override fun onStop() {
        super.onStop()
        // clear, unlike dispose, leaves the container usable for the next onStart's subscriptions.
        disposables.clear()
    }

    /**
     * Answers a sideways swipe over a pane: a swipe to the left opens the picker on that pane's
     * book and chapter, a swipe to the right closes it.
     */
    fun setLocation(left: Boolean, primary: Boolean, location: BibleLocation) {
        this.primary = primary
        val picker = view!!.findViewById<View>(R.id.rightNavigation)
        if (!left) {
            picker.visibility = View.GONE
            return
        }
        location.versions.firstOrNull()?.let {
            bookAdapter.setVersion(it)
            viewModel.version.onNext(it)
        }
        // A new opening always starts on the book list, with the pane's book and chapter marked.
        viewModel.chapterSelected.onNext(location.chapter)
        viewModel.bookSelected.onNext(location.book)
        bookAdapter.setSelectedPosition(location.book)
        bookAdapter.notifyDataSetChanged()
        viewModel.showBook.onNext(true)
        picker.visibility = View.VISIBLE
    }

    private fun bindList(list: RecyclerView, adapter: LocationListAdapter) {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    private fun pickBook(name: String) {
        // The book number is found by matching the tapped name against the version's name map;
        // first throws NoSuchElementException if no name matches. Chapter 0 leaves no chapter
        // marked until one is picked.
        val book = BibleBookData.Companion.getBookNames(viewModel.version.value!!, false).entries.first { it.value == name }.key
        viewModel.chapterSelected.onNext(0)
        viewModel.bookSelected.onNext(book)
        viewModel.showBook.onNext(false)
    }

    private fun pickChapter(chapter: Int) {
        viewModel.chapterSelected.onNext(chapter)
        view!!.findViewById<View>(R.id.rightNavigation).visibility = View.GONE
        viewModel.showBook.onNext(true)
        // The reader gets verse 1 of the picked chapter for the pane recorded by the last
        // setLocation. bookSelected must hold a value, which setLocation or pickBook gives it.
        readFragment.applyLocation(primary, BibleLocation(viewModel.bookSelected.value!!, chapter, 1))
    }
}
