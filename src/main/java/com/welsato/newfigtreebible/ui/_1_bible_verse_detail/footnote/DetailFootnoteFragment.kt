/*
 * Shows the footnote for the verse location held in the shared VerseDetailViewModel. The view
 * model is taken from the activity's store, so it is the same instance that other fragments of
 * that activity get. The location is read once per start. The label is set directly, and the title
 * and text come from a subscription that lasts from onStart to onStop.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.footnote

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welsato.newfigtreebible.DependencyProvider
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.VerseDetailViewModel
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.VerseLabelMapper
import io.reactivex.disposables.CompositeDisposable

/**
 * The footnote of the activity's verse in its version: the words it is on, and the note itself.
 */
class DetailFootnoteFragment : Fragment() {
    private lateinit var viewModel: VerseDetailViewModel
    private val disposables = CompositeDisposable()

    companion object {
        fun newInstance(): DetailFootnoteFragment {
            return DetailFootnoteFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keyed to the activity, not the fragment, so the location set elsewhere in the activity
        // is visible here.
        viewModel = ViewModelProviders.of(activity!!, DependencyProvider.INSTANCE.createViewModelFactory(activity!!)).get(VerseDetailViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_detail_footnote, container, false)
    }

    override fun onStart() {
        super.onStart()
        // If no location has been pushed yet, nothing is shown and no subscription is made until
        // the next start.
        val location = viewModel.locationSubject.value ?: return
        view?.findViewById<TextView>(R.id.footNoteVerse)?.text = VerseLabelMapper.apply(location)
        // Only the first version of the location is asked for. The emitted pair is used as title
        // first, then text.
        disposables.add(viewModel.observeVerseText(location.versions.first()).subscribe {
            view?.findViewById<TextView>(R.id.footNoteTitle)?.text = it.first
            view?.findViewById<TextView>(R.id.footNoteText)?.text = it.second
        })
    }

    override fun onStop() {
        super.onStop()
        // clear disposes the subscription but keeps the container usable, so the next onStart can
        // add to it again.
        disposables.clear()
    }
}
