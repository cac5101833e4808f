/*
 * Shows an array of Verse rows in a RecyclerView, giving each ReferenceVerseViewHolder a location
 * label and the verse text. setData replaces the rows, search words and markers. onBindViewHolder
 * then highlights the search words and passes the markers to the holder's parser, together with
 * any search words that look like Strong's numbers.
 */
package com.welsato.newfigtreebible.ui._1_bible_search.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.ViewGroupKt
import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.location.Verse
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference.viewholder.ReferenceVerseViewHolder

class ReferenceAdapter(private var searchWords: Array<String>?= null,
                       private var highlightMarkers: Array<String>? = null,
                       private var items: Array<Verse>,
                       private val selectListener: (BibleLocation) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val verse = items[position]
        // A holder of any other type gets no bind and no highlighting, because every later call
        // goes through this nullable cast.
        val viewHolder =  holder as? ReferenceVerseViewHolder
        // valueOf throws IllegalArgumentException when verse.version matches no BibleVersion
        // constant name.
        val bibleVersion = BibleVersion.valueOf(verse.version)
        val bibleLocation = BibleLocation(verse.book, verse.chapter, verse.verse, arrayOf(bibleVersion))
        val location = bibleLocation.longName(true) + ":" +bibleLocation.verse
        // only the part before the $T$ marker is shown
        val text = if (verse.text.contains("\$T\$")) verse.text.split("\$T\$").first() else verse.text
        viewHolder?.bind(bibleLocation, location, text)
        searchWords?.let { viewHolder?.highlightQueries(it)}
        // search words holding G or H (Strong's numbers) are added to the markers
        val strongMarkers = searchWords?.filter{it.contains("G")||it.contains("H")}?.map{ "\$" + it.trim() + "\$" }?.toTypedArray()
        // The merged array is written back into the highlightMarkers field, so it stays in place
        // for later binds until setData resets it. For example, the search word " G25 " adds
        // "$G25$".
        if (!strongMarkers.isNullOrEmpty()) highlightMarkers = if (highlightMarkers != null) highlightMarkers!!.plus(strongMarkers) else strongMarkers
        highlightMarkers?.let { viewHolder?.parseQueries(verse.strong_text ?: "", it) }

    }

    fun setData(data:Array<Verse>, searchWords: Array<String>?, markers: Array<String>?){
        items = data
        this.searchWords = searchWords
        // Each marker is wrapped in dollar signs, so "H430" becomes "$H430$", the same form
        // onBindViewHolder builds.
        highlightMarkers = markers?.map{ "\$$it\$" }?.toTypedArray()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = ViewGroupKt.inflateView(parent, R.layout.reference_vertical_list_item, false)
        return ReferenceVerseViewHolder(itemView, selectListener)
    }

}
