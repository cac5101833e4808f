/*
 * Shows a verse's words in a horizontal strip and a stack of dictionary cards beneath it, both
 * driven by Rx subjects on a DictionaryViewModel shared with the host activity. Callers set
 * isPreview, product and location before onCreate, which feeds either the product into
 * previewStoreItem or the location into verseSubject and sets refreshPending to pick which word
 * stream is shown. onViewCreated builds both adapters, onStart subscribes to the subjects, and
 * onStop clears those subscriptions. Tapping a word pushes it into selectedWordCardSubject, whose
 * subscriber appends its entry to dictionaryEntriesSubject, which the vertical list renders and
 * scrolls to the newest card.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.welsato.newfigtreebible.DependencyProvider
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.store.BibleProduct
import com.welsato.newfigtreebible.ui._1_bible_search.SearchItemListActivity
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.adapter.HorizontalAdapter
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.adapter.VerticalAdapter
import com.welsato.newfigtreebible.ui._2_study_note.NoteDetailActivity
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_detail_dictionary.*
import java.util.UUID

class DetailDictionaryFragment: Fragment() {
    private lateinit var viewModelFactory: ViewModelFactory
    private lateinit var viewModel: DictionaryViewModel

    private lateinit var horizontalAdapter: HorizontalAdapter
    private lateinit var horizontalRecyclerView: RecyclerView
    private lateinit var horizontalLayoutManager: LinearLayoutManager

    private lateinit var verticalAdapter: VerticalAdapter
    private lateinit var verticalRecyclerView: RecyclerView
    private lateinit var verticalLayoutManager: LinearLayoutManager

    /**
     * Holds the onStart subscriptions; onStop clears rather than disposes it, so the same
     * container can take new subscriptions on the next onStart.
     */
    private val disposables = CompositeDisposable()

    /**
     * Must be set before onCreate: it picks which subject onCreate feeds, and makes the card
     * buttons show a toast instead of opening other screens.
     */
    var isPreview = false
    /**
     * Pushed into previewStoreItem by onCreate in preview mode; onViewCreated also uses it, when
     * set, for the heading text and the strip direction.
     */
    var product: BibleProduct? = null

    /**
     * Placeholder with book 0 and no versions; if it reaches verseSubject unchanged,
     * BookPresentFilter and VersionsPresentFilter keep it from the heading and direction
     * subscribers.
     */
    var location: BibleLocation =
            BibleLocation(
                    book = 0,
                    chapter = 0,
                    verse = 0,
                    versions = emptyArray()
            )

    companion object {
        fun newInstance(): DetailDictionaryFragment {
            return DetailDictionaryFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2 from a launched screen is handed to the host activity, which then
        // finishes, so the result reaches whoever started the activity; other codes are ignored.
        if (resultCode == 2) {
            activity?.setResult(resultCode, data)
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(it)
            // Scoped to the activity, so the view model and its subjects outlive this fragment and
            // are shared with anything else asking the activity's provider for this class.
            viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(DictionaryViewModel::class.java)
            // refreshPending picks the stream onStart renders: true shows observePreviews results,
            // false shows observeVerseDetails results. With isPreview set but product null,
            // nothing is pushed and refreshPending keeps its earlier value.
            if (isPreview) {
                this.product?.let {
                    viewModel.refreshPending = true
                    viewModel.previewStoreItem.onNext(it)
                }
            } else {
                viewModel.refreshPending = false
                viewModel.verseSubject.onNext(this.location)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_detail_dictionary, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // distinctUntilChanged skips rewriting an identical label, and the synthetic view is read
        // through ?., so a missing view is skipped.
        disposables.add(viewModel.verseSubject
                .filter(BookPresentFilter)
                .map(VerseLabelMapper)
                .distinctUntilChanged()
                .subscribe { verseLabel ->
                    dictionaryLocation?.let {
                        it.text = verseLabel
                    }
                })

        disposables.add(viewModel.verseSubject
                .filter(VersionsPresentFilter)
                .map(FirstVersionMapper)
                .distinctUntilChanged()
                .subscribe {
                    // HB_WLC and HB_BHS reverse the word strip; any other first version sets it
                    // back. This runs after onViewCreated, so an emission here replaces the
                    // product-based setting made there.
                    val presentDualPage = when (it) {
                        BibleVersion.HB_WLC, BibleVersion.HB_BHS -> true
                        else -> false
                    }
                    horizontalLayoutManager.setReverseLayout(presentDualPage)
                })

        // Verse-mode word list, ignored while refreshPending is true; empty arrays are dropped so
        // the strip keeps its last items.
        disposables.add(viewModel.observeVerseDetails()
                .filter { !viewModel.refreshPending }
                .filter(NonEmptyVerseFilter)
                .subscribe { items ->
                    horizontalAdapter.setItems(items)
                    // The auto-select below needs the entries value to be an empty array; a null
                    // value makes the comparison with true fail and skips it.
                    horizontalAdapter.notifyDataSetChanged()
                    // With no dictionary card shown yet, select the first word that has an entry
                    if (viewModel.dictionaryEntriesSubject.value?.isEmpty() == true) {
                        // indexOfFirst gives -1 when no word has an entry, and then nothing is
                        // selected. Example: dictionaries [null, e1, e2] give first = 1, so
                        // position 1 is pushed with its title, e1 and morph.
                        val first = items.indexOfFirst { it.dictionary != null }
                        if (first >= 0) viewModel.selectedWordCardSubject.onNext(Pair(first, Triple(items[first].title, items[first].dictionary, items[first].morph)))
                    }
                })

        // Preview-mode counterpart of the stream above, gated on refreshPending being true; the
        // auto-select logic is the same.
        disposables.add(viewModel.observePreviews()
                .filter { viewModel.refreshPending }
                .filter(NonEmptyResultFilter)
                .subscribe { items ->
                    horizontalAdapter.setItems(items)
                    horizontalAdapter.notifyDataSetChanged()
                    // With no dictionary card shown yet, select the first word that has an entry
                    if (viewModel.dictionaryEntriesSubject.value?.isEmpty() == true) {
                        val first = items.indexOfFirst { it.dictionary != null }
                        if (first >= 0) viewModel.selectedWordCardSubject.onNext(Pair(first, Triple(items[first].title, items[first].dictionary, items[first].morph)))
                    }
                })

        // distinctUntilChanged compares the whole Pair by equals, so tapping the same word with
        // the same data again emits nothing; LATEST keeps only the newest pending selection if the
        // subscriber falls behind.
        disposables.add(viewModel.selectedWordCardSubject
                .distinctUntilChanged()
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .subscribe {
                    horizontalAdapter.setSelectedPosition(it.first)
                    horizontalAdapter.notifyDataSetChanged()
                    // Null or empty morph text hides the morph row; otherwise the row is shown
                    // with that text.
                    if (it.second.third.isNullOrEmpty()) {
                        morphView.visibility = View.GONE
                    } else {
                        morphView.visibility = View.VISIBLE
                        posText.text = it.second.third
                    }
                    val freshEntry = it.second.second
                    // Only a non-null entry extends the stack, and an entry equal to the last card
                    // is not added twice. Example: stack [A, B], select A gives [A, B, A];
                    // selecting another word whose entry is also A then adds nothing.
                    if (freshEntry != null) {
                        if (viewModel.dictionaryEntriesSubject.value?.isEmpty() == true) {
                            viewModel.dictionaryEntriesSubject.onNext(arrayOf(freshEntry))
                        } else {
                            // last() cannot meet an empty array here because that case was taken
                            // above; a null value gives a null oldEntry, and the entry starts a
                            // new list.
                            val oldEntry = viewModel.dictionaryEntriesSubject.value?.last()
                            if (freshEntry != oldEntry) {
                                val list = (viewModel.dictionaryEntriesSubject.value ?: emptyArray()).toMutableList()
                                list.add(freshEntry)
                                viewModel.dictionaryEntriesSubject.onNext(list.toTypedArray())
                            }
                        }
                    }
                })

        // runOnUiThread lets emissions from any thread touch the views. After each refresh the
        // list jumps to the last card at offset 0, the newest one appended; empty arrays never get
        // here, so the index is never -1.
        disposables.add(viewModel.dictionaryEntriesSubject
                .filter(NonEmptyEntryFilter)
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .subscribe({
                    activity?.runOnUiThread {
                        verticalAdapter.setItems(it)
                        verticalAdapter.notifyDataSetChanged()
                        verticalLayoutManager.scrollToPositionWithOffset(verticalAdapter.itemCount - 1, 0)
                    }
                }))
    }

    override fun onStop() {
        super.onStop()
        // onStart subscribes anew every time, so without this clear each restart would add a
        // second copy of every subscriber.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the adapters and layout managers that onStart's subscribers use through lateinit
        // fields; all of it is skipped when context is null.
        context?.let {
            horizontalLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // A set product makes the strip right to left only for ID_BHS and replaces the heading
            // with a per-product preview label, empty for any other product.
            this.product?.let { prod ->
                horizontalLayoutManager.setReverseLayout(prod == BibleProduct.ID_BHS)
                dictionaryLocation.text = when (prod) {
                    BibleProduct.ID_STANDARD -> "스탠다드팩 미리보기"
                    BibleProduct.ID_BHS -> "구약 연구팩 미리보기"
                    BibleProduct.ID_NA28 -> "신약 연구팩 미리보기"
                    else -> ""
                }
            }

            // Read once while the view is built; a later version change does not update
            // showFullDetails.
            val isHebrewPresent = viewModel.verseSubject.value?.versions?.firstOrNull() == BibleVersion.HB_WLC
            // Position -1 starts with no word selected. The click handler forwards a word only
            // when its dictionary entry, the Triple's second element, is non-null, so words
            // without an entry cannot be selected.
            horizontalAdapter = HorizontalAdapter(
                -1,
                emptyArray(),
                this.context!!,
                isHebrewPresent,
                { pos, data ->
                    if (data?.second != null) viewModel.selectedWordCardSubject.onNext(Pair(pos, data))
                },
            )

            // Font settings are read once here; nothing in this code passes later changes to the
            // adapter.
            horizontalAdapter.setFontSettings(viewModel.fontSizeSettings.value)
            // The searchRecyclerView id holds the horizontal word strip in this layout.
            horizontalRecyclerView = view.findViewById(R.id.searchRecyclerView)
            horizontalRecyclerView.apply {
                layoutManager = horizontalLayoutManager
                adapter = horizontalAdapter
            }

            verticalLayoutManager = LinearLayoutManager(context)
            // The three callbacks search by the entry's code, open a prefilled note, and pass a
            // code to appendDictionaryEntry; the first two do nothing but toast in preview mode.
            verticalAdapter = VerticalAdapter(
                    emptyArray(),
                    this.context!!,
                    { _, figtreeDictionaryEntry ->
                        if (isPreview) {
                            Toast.makeText(activity, "미리보기에서는 사용할 수 없습니다.", Toast.LENGTH_SHORT).show()
                        } else {
                            // Launched for a result so that onActivityResult can pass result code
                            // 2 from the search screen on to the host activity.
                            val searchIntent = Intent(
                                    activity,
                                    SearchItemListActivity::class.java
                            )
                            val extras = Bundle()
                            // Example: a Hebrew entry numbered 12 gives "H12"; a non-Hebrew entry
                            // numbered 34 gives "G34".
                            val strongCode = if (figtreeDictionaryEntry.isHebrew) "H${figtreeDictionaryEntry.number}" else "G${figtreeDictionaryEntry.number}"
                            // Versions are sent by enum name; with no verse value an empty array
                            // is sent.
                            val versions = viewModel.verseSubject.value?.versions ?: emptyArray()
                            extras.putStringArray(SearchItemListActivity.strongCodeKey, arrayOf(strongCode))
                            searchIntent.putExtras(extras)
                            searchIntent.putExtra(SearchItemListActivity.versionKey, versions.map {
                                it.name
                            }.toTypedArray())
                            startActivityForResult(
                                    searchIntent,
                                    2
                            )
                        }
                    },
                    { _, figtreeDictionaryEntry ->
                        if (isPreview) {
                            Toast.makeText(activity, "미리보기에서는 사용할 수 없습니다.", Toast.LENGTH_SHORT).show()
                        } else {
                            val detailIntent = Intent(activity, NoteDetailActivity::class.java)
                            // A fresh random id is passed as the temporary key for the new note.
                            val key = UUID.randomUUID().toString()
                            val title = figtreeDictionaryEntry.nativeString
                            // Example: reading "abc" and number 12 give "abc(12)", which follows
                            // the native string and a space in the title.
                            val subTitle = "${figtreeDictionaryEntry.reading}(${figtreeDictionaryEntry.number})"
                            val splitPOS = figtreeDictionaryEntry.pos
                            detailIntent.putExtra("temp id for new note", key)
                            detailIntent.putExtra("pre populated title", title + " " + subTitle)
                            // The content places part of speech, origin and definition under
                            // headings; "$" is stripped from origin and text, and each "<br>" in
                            // the text becomes a newline.
                            detailIntent.putExtra("pre populated content", "품사\n${splitPOS}\n\n어원\n${figtreeDictionaryEntry.origin.replace("$", "")}\n단어 정의\n\n${figtreeDictionaryEntry.text.replace("$", "").replace("<br>", "\n")}\n")
                            startActivity(detailIntent)
                        }
                    },
                    { _, code ->
                        viewModel.appendDictionaryEntry(code)
                    })
            verticalRecyclerView = view.findViewById(R.id.dictionaryCardRecyclerView)
            verticalRecyclerView.apply {
                layoutManager = verticalLayoutManager
                adapter = verticalAdapter
            }
        }
    }
}
