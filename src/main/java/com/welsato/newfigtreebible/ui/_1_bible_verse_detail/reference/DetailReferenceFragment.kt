/*
 * Shows cross references for one location in two lists: a horizontal row of the words that carry
 * references, and a vertical list of verse groups for the picked word. onCreate pushes the
 * location into the activity-scoped ReferenceViewModel. onViewCreated builds both adapters empty,
 * and onStart subscribes and fills them. select is the single place that changes the pick, and it
 * updates both adapters together.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welsato.newfigtreebible.DependencyProvider
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.reference.FigtreeReference
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.VerseLabelMapper
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference.adapter.ReferenceHorizontalAdapter
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference.adapter.ReferenceVerticalAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * The cross references of one verse: its words with references in a row, and the verses the
 * picked word refers to. Tapping a verse hands its location to onSelected. Set reference before
 * onCreate runs.
 */
class DetailReferenceFragment : Fragment() {
    private lateinit var viewModel: ReferenceViewModel
    private lateinit var horizontalAdapter: ReferenceHorizontalAdapter
    private lateinit var verticalAdapter: ReferenceVerticalAdapter

    private val disposables = CompositeDisposable()

    /**
     * Read only in onCreate and onViewCreated; a change made after those calls reaches neither the
     * view model nor the label.
     */
    var reference: BibleLocation? = null
    /**
     * Defaults to a no-op, so a verse tap before the host sets this is ignored.
     */
    var onSelected: (BibleLocation) -> Unit = {}

    companion object {
        fun newInstance(): DetailReferenceFragment {
            return DetailReferenceFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(activity!!, DependencyProvider.INSTANCE.createViewModelFactory(activity!!)).get(ReferenceViewModel::class.java)
        // A null reference pushes nothing, so the view model's location stays as it was.
        reference?.let { viewModel.location.onNext(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_detail_reference, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reference?.let { view.findViewById<TextView>(R.id.referenceLocation).text = VerseLabelMapper.apply(it) }
        // The word tap ignores the callback's first argument and routes the picked reference
        // through select, so the row and the verse list change together.
        horizontalAdapter = ReferenceHorizontalAdapter(-1, emptyArray(), context) { _, picked -> select(picked) }
        view.findViewById<RecyclerView>(R.id.searchRecyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = horizontalAdapter
        }
        // The lambda reads onSelected at tap time, so replacing onSelected after this point still
        // takes effect.
        verticalAdapter = ReferenceVerticalAdapter(emptyArray(), context) { onSelected(it) }
        view.findViewById<RecyclerView>(R.id.referenceVerseRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = verticalAdapter
        }
    }

    override fun onStart() {
        super.onStart()
        // The first word is picked as soon as the references arrive.
        disposables.add(viewModel.getReferencesByLocation().subscribe { references ->
            horizontalAdapter.setReferences(references)
            // With at least one reference, select redraws the row and fills the verse list for the
            // first word. With none, only the row is redrawn, and the verse list keeps what it
            // showed before.
            references.firstOrNull()?.let { select(it) } ?: horizontalAdapter.notifyDataSetChanged()
        })
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    private fun select(picked: FigtreeReference) {
        horizontalAdapter.setSelectedReference(picked)
        horizontalAdapter.notifyDataSetChanged()
        // The verse groups come synchronously from the view model for the picked reference.
        verticalAdapter.setItems(viewModel.getVerseGroups(picked))
        verticalAdapter.notifyDataSetChanged()
    }
}
