/*
 * Drives the search screen: the user builds a query in a text field, adding &, |, ( and ) with
 * buttons, and picks a book range in SearchFilterActivity. Queries that pass validateQuery go to
 * the view model's searchText, and the view model's history and result streams fill the
 * SearchListAdapter. Tapping a result publishes the query, verses and search terms to
 * SearchResultData.instance. It then shows them in a detail fragment when the layout has a detail
 * container, or else in SearchItemDetailActivity. onCreate must run first because it sets the view
 * model, recycler view and adapter that the onStart subscriptions use; onStop clears those
 * subscriptions, and onDestroy also resets the shared result data.
 */
package com.welsato.newfigtreebible.ui._1_bible_search

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.welsato.newfigtreebible.AppResourceIds
import com.welsato.newfigtreebible.DependencyProvider
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.location.Verse
import com.welsato.newfigtreebible.ui.BaseActivity
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory
import com.welsato.newfigtreebible.ui._1_bible_search.adapter.SearchListAdapter
import com.welsato.newfigtreebible.ui._1_bible_search.dummy.SearchState.Companion as SearchResultData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Predicate

/**
 * An activity representing a list of SearchItems. This activity
 * has different presentations for handset and tablet-size devices. On
 * handsets, the activity presents a list of items, which when touched,
 * lead to a [SearchItemDetailActivity] representing
 * item details. On tablets, the activity presents the list of items and
 * item details side-by-side using two vertical panes.
 */
class SearchItemListActivity : BaseActivity() {

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    private var hasDetailPane: Boolean = false

    /**
     * Built in onCreate from DependencyProvider and used only there, to obtain viewModel through
     * ViewModelProviders.
     */
    private lateinit var viewModelFactory: ViewModelFactory

    /**
     * Holds searchText, selectedBooks, translations and the history and result streams;
     * ViewModelProviders keeps this instance across configuration changes of the activity.
     */
    private lateinit var viewModel: SearchItemListViewModel

    /**
     * Created empty in setupRecyclerView; the onStart subscriptions replace its items and
     * histories and toggle showHistory.
     */
    private lateinit var adapter: SearchListAdapter

    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var recyclerView: RecyclerView

    /* RxJava Infrastructure ************** */

    private val disposables = CompositeDisposable()

    /**
     * One fragment instance is reused for every result tap in two-pane mode: it is added to the
     * container once, and later taps only publish new data to SearchResultData.
     */
    private val detailFragment = SearchItemDetailFragment()

    /* Functions ************************** */

    private fun showResults(query: String, books: Array<Verse>) {
        // show detail
        SearchResultData.instance.query.onNext(query)
        // Publishes the label and verses of the tapped result to SearchResultData before the
        // detail fragment or activity is shown.
        SearchResultData.instance.books.onNext(books)
        // Splits the view model's current query into plain terms: & and | become one separator and
        // parentheses are dropped, so "(a & b) | c" becomes ["a", "b", "c"]. A query without & or
        // | stays one term, and a missing query gives one empty term.
        val terms = (viewModel.searchText.value ?: "")
                .let {
                    when {
                        it.contains("&") || it.contains("|") -> {
                            it.replace("&", "@").replace("|", "@")
                                    .split("@")
                                    .map { term ->
                                        term.replace("(", "")
                                                .replace(")", "")
                                                .trim()
                                    }
                                    .toTypedArray()
                        }
                        else -> {
                            arrayOf(viewModel.searchText.value ?: "")
                        }
                    }

                }

        // Appends whatever originNatives holds to the terms, then empties originNatives so those
        // entries apply to this one result display only.
        SearchResultData.instance.selectedTerms
                .onNext(terms + SearchResultData.instance.originNatives.value)

        SearchResultData.instance.originNatives.onNext(arrayOf())
        // The fragment is added only when it is not already attached, because adding the same
        // fragment instance twice fails.
        if (hasDetailPane) {
            if (!detailFragment.isAdded) {
                supportFragmentManager.beginTransaction()
                        .add(R.id.searchitem_detail_container,
                                detailFragment)
                        .commit()
            }
        } else {
            // On a handset the detail opens as its own activity with request code 2; a result code
            // 2 coming back from it is handled in onActivityResult.
            startActivityForResult(Intent(this, SearchItemDetailActivity::class.java), 2)
        }
    }

    /**
     * Checks the query structure. Text with none of &, |, ( or ) always passes. Otherwise the
     * counts of ( and ) must match. Also, after splitting on & and | and dropping empty pieces,
     * the number of & and | must be one less than the number of terms: "a & b | c" has 3 terms and
     * 2 operators and passes, while "a & & b" has 2 terms and 2 operators and fails.
     */
    private fun validateQuery(query: String): Boolean {
        // -1. is query correct search term?
        val allowedOperators = arrayOf("&", "|", "(", ")")
        var result = true
        val containOperators = ArrayList<String>()
        for (operator in allowedOperators) {
            if (query.contains(operator)) {
                containOperators.add(operator)
            }
        }

        if (containOperators.size != 0) {
            // 0. Is parenthesis balanced?
            if (query.contains("(") || query.contains(")")) {
                // Counts each parenthesis by splitting on it: n occurrences give n + 1 pieces, so
                // "(a) | (b)" gives 2 and 2.
                if (query.split("(").size - 1 != query.split(")").size - 1) {
                    return false
                }
            }

            //1. Is operator duplicated?
            val tokens = query.replace("&", "@")
                    .replace("|", "@")
                    .split("@")
                    .map {
                        it.replace(")", "")
                                .replace("(", "")
                                .trim()
                    }
                    .filter {
                        // Empty pieces come from doubled, leading or trailing operators; dropping
                        // them makes such a query fail the count check, e.g. "a &" leaves 1 term
                        // against 1 operator.
                        it != ""
                    }

            // 2. count number of operator.
            val size = tokens.size
            var operatorCount = 0
            // Counts & and | together; parentheses are not operators here, so "(a)" has one term
            // and zero operators and passes.
            for (chr in query.replace("&", "@")
                    .replace("|", "@")) {
                if (chr.toString() == "@") {
                    operatorCount++
                }
            }

            // 3. check if operator count is correct.
            if (operatorCount != size - 1) {
                result = false
            }
        }

        // The toast is shown here on failure, so both callers only act on the returned boolean.
        if (!result) {
            Toast.makeText(this,
                    "쿼리가 유효하지 않습니다.", Toast.LENGTH_SHORT)
                    .show()
        }
        return result
    }

    /**
     * Must run after recyclerView is found in onCreate. The adapter's first callback opens a
     * tapped result through showResults, and its second writes the given text into the query
     * field.
     */
    private fun setupRecyclerView() {
        adapter = SearchListAdapter(
                arrayOf(),
                arrayOf(),
                { pair ->
                    val suggestedQuery =
                            if (pair.first.book == 99) "모든 결과" else pair.first.longName(false)
                    // A book value of 99 gets a fixed label instead of the book's long name; that
                    // label is what showResults publishes as the query.
                    showResults(suggestedQuery, pair.second)
                },
                { query -> findViewById<EditText>(AppResourceIds.ViewIds.queryText)
                        .setText(query, TextView.BufferType.EDITABLE) },
                true)

        layoutManager = LinearLayoutManager(this)


        // The adapter field is assigned before onStart runs, which its subscriptions need when
        // they call setItems, setHistories and showHistory.
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
    }

    /**
     * Handles two replies: the filter screen's selected book ids under filterRequestCode, and a
     * result code 2 from the detail screen, which is passed on to this activity's own caller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == filterRequestCode) {
            data?.getIntArrayExtra((SearchFilterActivity.Companion as SearchFilterActivity.Companion).searchFilterKey)?.let {
                // The IntArray is boxed to Array<Int> to match selectedBooks; a missing extra or a
                // null intent leaves the selection unchanged.
                viewModel.selectedBooks.onNext(it.toTypedArray())
            }
        }
        if (resultCode == 2) {
            data?.let {
                val resultIntent = Intent()
                // book, chapter and verse fall back to 0 when absent, while version is copied only
                // when present.
                val book = it.getIntExtra("book", 0)
                val chapter = it.getIntExtra("chapter", 0)
                val verse = it.getIntExtra("verse", 0)
                resultIntent.putExtra("book", book)
                resultIntent.putExtra("chapter", chapter)
                resultIntent.putExtra("verse", verse)
                it.getStringExtra("version")?.let { version ->
                    resultIntent.putExtra("version", version)

                }
                setResult(2, resultIntent)
                // Finishing right after setResult hands the chosen location straight back to
                // whatever started this search screen.
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_searchitem_list)

        // Only layouts that contain the detail container switch on two-pane mode; otherwise
        // findViewById returns null and the flag stays false.
        findViewById<FrameLayout>(AppResourceIds.ViewIds.searchitem_detail_container)?.let {
            hasDetailPane = true
        }


        viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(this)
        viewModel = ViewModelProviders
                .of(this, viewModelFactory)
                .get<SearchItemListViewModel>(SearchItemListViewModel::class.java)

        // Strong codes from the intent are joined with single spaces into the query field, so
        // ["a", "b", "c"] becomes "a b c", and the array is also published to SearchResultData.
        // With one code the loop range is empty and the text is just that code.
        intent?.let { intent: Intent ->
            intent.getStringArrayExtra(strongCodeKey).let { strongCodes ->
                if (!strongCodes.isNullOrEmpty()) {
                    var result = strongCodes[0]
                    for (i in 1..strongCodes.size - 1) {
                        result += ' ' + strongCodes[i]
                    }
                    // setup View.
                    findViewById<EditText>(AppResourceIds.ViewIds.queryText)
                            .setText(result, TextView.BufferType.EDITABLE)
                    SearchResultData.instance.strongCodes.onNext(strongCodes)
                }
            }
            // channel: Version
            intent.getStringArrayExtra(versionKey).let { selectedVersions ->
                if (selectedVersions != null) {
                    // Each version name is turned into a BibleVersion through valueOf; without
                    // this extra the view model keeps its own translations.
                    viewModel.translations = (selectedVersions.map {
                        BibleVersion.valueOf(it)
                    }.toTypedArray())
                }

            }

        }

        // find the RecyclerView
        recyclerView = findViewById(R.id.searchitem_list)
        // Runs last because it needs recyclerView from the line above.
        setupRecyclerView()

    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the current subscriptions but leaves the CompositeDisposable usable,
        // unlike dispose, which matters because onStart adds to it again.
        disposables.clear()

        // reset the shared search result data
        SearchResultData.instance.reset()
    }

    override fun onStop() {
        super.onStop()
        // onStart subscribes again, so a stop and restart keeps one handler each.
        disposables.clear()
    }

    /**
     * All listeners and subscriptions are created here and put into disposables, which onStop
     * clears; setOnKeyListener replaces the previous listener instead of adding one.
     */
    override fun onStart() {
        super.onStart()


        /**
         * when enter is clicked.
         */
        findViewById<EditText>(AppResourceIds.ViewIds.queryText).setOnKeyListener { _, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_ENTER)
                    && (event.action == KeyEvent.ACTION_UP)) {
                // Only the key-up of Enter acts, so one press gives one search; the trimmed text
                // is validated and, if valid, sent to searchText.
                val editText  = findViewById<EditText>(AppResourceIds.ViewIds.queryText)
                val query = editText.text.toString().trim()
                // need to check if input is also valid first.
                if (validateQuery(query)) {
                    viewModel.searchText.onNext(query)
                }
                // Enter is consumed even when validation fails, and other keys return false so the
                // EditText still handles them.
                true
            } else {
                false
            }
        }

        /**
         * when setFilter is clicked.
         */
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(findViewById<Button>(AppResourceIds.ViewIds.setFilter))
                .subscribe { _
                    ->
                    Intent(this, SearchFilterActivity::class.java).let { intent ->
                        intent.putExtra((SearchFilterActivity.Companion as SearchFilterActivity.Companion).existFilterKey,
                                (viewModel.selectedBooks.value ?: arrayOf()).toIntArray())
                        // Sends the current book selection, or an empty array, so the filter
                        // screen opens with it; its reply arrives in onActivityResult under
                        // filterRequestCode.
                        this.startActivityForResult(intent, filterRequestCode)
                    }
                })

        /**
         * when filter is changed.
         */
        disposables.add(viewModel.selectedBooks
                .map(HasSelectionFilter)
                .distinctUntilChanged()
                .subscribe {
                    // Because of distinctUntilChanged, the button label is rewritten only when the
                    // selection turns from empty to non-empty or back.
                    hasSelection ->
                    val text = if (hasSelection) "범위 변경" else "범위 선택"
                    findViewById<Button>(AppResourceIds.ViewIds.setFilter)
                            .setText(text, TextView.BufferType.NORMAL)
                })

        /**
         * when AND operator button is clicked.
         */
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(findViewById<Button>(AppResourceIds.ViewIds.buttonAND))
                .subscribe { _
                    ->
                    findViewById<EditText>(AppResourceIds.ViewIds.queryText)
                            .setText(findViewById<EditText>(AppResourceIds.ViewIds.queryText).text.toString() + " & ", TextView.BufferType.EDITABLE)
                    // The operator is appended at the end of the text, not at the cursor, and the
                    // cursor is then moved to the end so typing continues after it.
                    findViewById<EditText>(AppResourceIds.ViewIds.queryText).setSelection(findViewById<EditText>(AppResourceIds.ViewIds.queryText).text.length)
                })


        /**
         * when OR operator button is clicked.
         */
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(findViewById<Button>(AppResourceIds.ViewIds.buttonOR))
                .subscribe { _
                    ->
                    findViewById<EditText>(AppResourceIds.ViewIds.queryText)
                            .setText(findViewById<EditText>(AppResourceIds.ViewIds.queryText).text.toString() + " | ", TextView.BufferType.EDITABLE)
                    // Same as the AND button, but it appends " | ".
                    findViewById<EditText>(AppResourceIds.ViewIds.queryText).setSelection(findViewById<EditText>(AppResourceIds.ViewIds.queryText).text.length)
                })


        /**
         * when open operator button is clicked.
         */
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(findViewById<Button>(AppResourceIds.ViewIds.buttonOpen))
                .subscribe { _
                    ->
                    // append to query
                    findViewById<EditText>(AppResourceIds.ViewIds.queryText)
                            .setText(findViewById<EditText>(AppResourceIds.ViewIds.queryText).text.toString() + " (", TextView.BufferType.EDITABLE)
                    // set cursor position to EOF
                    findViewById<EditText>(AppResourceIds.ViewIds.queryText).setSelection(findViewById<EditText>(AppResourceIds.ViewIds.queryText).text.length)
                })

        /**
         * when Close operator button is clicked.
         */
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(findViewById<Button>(AppResourceIds.ViewIds.buttonClose))
                .subscribe { _
                    ->
                    findViewById<EditText>(AppResourceIds.ViewIds.queryText)
                            .setText(findViewById<EditText>(AppResourceIds.ViewIds.queryText).text.toString() + ") ", TextView.BufferType.EDITABLE)
                    // Close puts its space after the parenthesis, while open puts it before, so
                    // "a" then open then close gives "a () ".
                    findViewById<EditText>(AppResourceIds.ViewIds.queryText).setSelection(findViewById<EditText>(AppResourceIds.ViewIds.queryText).text.length)
                })


        /**
         * when query is edited.
         */
        disposables.add(com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(
                findViewById<EditText>(AppResourceIds.ViewIds.queryText))
                .map(QueryTextMapper)
                .map(EmptyQueryFilter)
                .distinctUntilChanged()
                .subscribe {
                    // History rows show only while the field is exactly empty;
                    // distinctUntilChanged above means the list refreshes only when that flips,
                    // not on every keystroke.
                    adapter.showHistory = it
                    adapter.notifyDataSetChanged()
                })


        /**
         * when search is clicked.
         */
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(findViewById<Button>(AppResourceIds.ViewIds.searchButton))
                .map {
                    // The raw text is validated here untrimmed, and the field is read again and
                    // trimmed when the query is sent below.
                    findViewById<EditText>(AppResourceIds.ViewIds.queryText).text.toString()
                }
                .filter(Predicate<String> { validateQuery(it) })
                .subscribe {
                    viewModel.searchText.onNext(findViewById<EditText>(AppResourceIds.ViewIds.queryText).text.toString().trim())
                })

        // Emissions are moved to the computation scheduler, and runOnUiThread brings each adapter
        // update back to the main thread, the only thread that may touch views.
        disposables.add(viewModel.observeSearchHistories()
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe { it ->
                    runOnUiThread {
                        adapter.setHistories(it)
                        adapter.notifyDataSetChanged()
                    }
                })
        /**
         * display search results of query only.
         */
        disposables.add(viewModel.observeSearchResultsByText()
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe { it ->
                    runOnUiThread {
                        // Text-only results and full results both replace the adapter's items, so
                        // the list shows whichever stream emitted last.
                        adapter.setItems(it)
                        adapter.notifyDataSetChanged()
                    }

                })

        /**
         * display all search results.
         */
        disposables.add(viewModel.observeSearchResults()
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe { it ->
                    runOnUiThread {
                        // Same main-thread handoff as the two subscriptions above.
                        adapter.setItems(it)
                        adapter.notifyDataSetChanged()
                    }
                })
    }


    /**
     * Extra keys read from the starting intent in onCreate, plus the request code that tells the
     * filter screen's reply apart from the detail screen's request code 2.
     */
    companion object {
        val strongCodeKey = "Search Start By Strong Code"
        val versionKey = "Search Start By Version"
        val filterRequestCode = 1
    }

}
