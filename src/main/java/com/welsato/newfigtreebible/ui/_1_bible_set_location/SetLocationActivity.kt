/*
 * Starts from the intent's place, pushes it into a SetLocationViewModel made by
 * DependencyProvider's factory, and fills three lists from the model's bookNames, chapterNumbers
 * and verseNumbers while started. A book pick resets the chapter to 1 and a chapter pick clears
 * the marked verse. A verse pick ends the activity with a result.
 */
package com.welsato.newfigtreebible.ui._1_bible_set_location

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.welsato.newfigtreebible.DependencyProvider
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.selection.BibleBookData
import com.welsato.newfigtreebible.ui.BaseActivity
import com.welsato.newfigtreebible.ui._1_bible_set_location.adapter.LocationListAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * Picks a book, then a chapter, then a verse, starting at the reader's place (extras book,
 * chapter, verse, version and fromPrimary). The verse tap returns book, chapter and verse with
 * result code 1 for the primary pane or 2 for the secondary one.
 */
class SetLocationActivity : BaseActivity() {

    lateinit var viewModel: SetLocationViewModel
    private lateinit var bookAdapter: LocationListAdapter
    private lateinit var chapterAdapter: LocationListAdapter
    private lateinit var verseAdapter: LocationListAdapter
    private val disposables = CompositeDisposable()
    /**
     * Chooses the result code in pickVerse: true gives 1, false gives 2.
     */
    private var fromPrimary = true
    /**
     * The verse to mark, 1-based; 0 after any book or chapter pick, so the verse list marks
     * position -1, that is none.
     */
    private var verse = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_location)
        viewModel = ViewModelProviders.of(this, DependencyProvider.INSTANCE.createViewModelFactory(this)).get(SetLocationViewModel::class.java)
        fromPrimary = intent.getBooleanExtra("fromPrimary", true)
        verse = intent.getIntExtra("verse", 1)
        // Without this extra, the adapters below need the view model to hold a version already,
        // since they read it with !!.
        intent.getStringExtra("version")?.let { viewModel.version.onNext(BibleVersion.valueOf(it)) }
        // Missing extras default to book 1, chapter 1.
        viewModel.bookSelected.onNext(intent.getIntExtra("book", 1))
        viewModel.chapterSelected.onNext(intent.getIntExtra("chapter", 1))

        val version = viewModel.version.value!!
        bookAdapter = LocationListAdapter(-1, arrayOf(), this, version, { _, name -> pickBook(name) }, null, null, false)
        chapterAdapter = LocationListAdapter(-1, arrayOf(), this, version, null, { _, label -> pickChapter(label) }, null, false)
        verseAdapter = LocationListAdapter(-1, arrayOf(), this, version, null, null, { _, label -> pickVerse(label) }, false)
        bindList(R.id.bookRecyclerView, bookAdapter)
        bindList(R.id.chapterRecyclerView, chapterAdapter)
        bindList(R.id.verseRecyclerView, verseAdapter)
    }

    override fun onStart() {
        super.onStart()
        disposables.add(viewModel.bookNames.subscribe {
            bookAdapter.setItems(it)
            // The book position is the book number itself; the chapter and verse positions are
            // number - 1.
            bookAdapter.setSelectedPosition(viewModel.bookSelected.value!!)
            bookAdapter.notifyDataSetChanged()
        })
        disposables.add(viewModel.chapterNumbers.subscribe {
            chapterAdapter.setItems(it)
            chapterAdapter.setSelectedPosition(viewModel.chapterSelected.value!! - 1)
            chapterAdapter.notifyDataSetChanged()
        })
        disposables.add(viewModel.verseNumbers.subscribe {
            verseAdapter.setItems(it)
            verseAdapter.setSelectedPosition(verse - 1)
            verseAdapter.notifyDataSetChanged()
        })
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    private fun bindList(id: Int, adapter: LocationListAdapter) {
        val list = findViewById<RecyclerView>(id)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    private fun pickBook(name: String) {
        val book = BibleBookData.Companion.getBookNames(viewModel.version.value!!, false).entries.first { it.value == name }.key
        // Cleared before the book changes, so the verse list, when it next arrives, marks no
        // verse.
        verse = 0
        viewModel.chapterSelected.onNext(1)
        viewModel.bookSelected.onNext(book)
    }

    // The labels read "3장" (or "3편") and "5절".
    private fun pickChapter(label: String) {
        verse = 0
        // Keeps only the digits, so "3장" gives 3; a label with no digits would make toInt throw.
        viewModel.chapterSelected.onNext(label.filter { it.isDigit() }.toInt())
    }

    private fun pickVerse(label: String) {
        val data = Intent()
        data.putExtra("book", viewModel.bookSelected.value!!)
        data.putExtra("chapter", viewModel.chapterSelected.value!!)
        // "5절" gives 5. The book and chapter come from the view model's current selections, not
        // from the tapped row.
        data.putExtra("verse", label.filter { it.isDigit() }.toInt())
        // The result is set before finish, so the caller receives these extras with code 1 or 2.
        setResult(if (fromPrimary) 1 else 2, data)
        finish()
    }
}
