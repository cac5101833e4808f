/*
 * Shows one cross-reference row and can colour search terms red inside it. bind must run first: it
 * stores the content as a spannable buffer, which highlightQueries casts to Spannable.
 * parseQueries pulls the terms that follow each code in a tagged text and passes them to
 * highlightQueries.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference.viewholder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.persistence.location.BibleLocation

class ReferenceVerseViewHolder(v: View, private val onClick: (BibleLocation) -> Unit) : RecyclerView.ViewHolder(v) {
    private var view: View = v

    fun bind(location: BibleLocation, title: String, content: String) {
        view.findViewById<TextView>(R.id.titleText).text = title
        view.findViewById<TextView>(R.id.contentText).setText(content, TextView.BufferType.SPANNABLE)
        // A click passes this row's location, not its title, to the callback.
        view.setOnClickListener { this.onClick.invoke(location) }
    }

    /**
     * For example, strongText "a H12_x b H45 c" with the code "H" splits into ["a ", "12_x b ",
     * "45 c"]. Every piece equal to the leading text is dropped. Each remaining piece gives its
     * first word, cut at "_", so the result is "12" and "45".
     */
    fun parseQueries(strongText: String, codes: Array<String>) {
        val collection = mutableListOf<String>()
        codes.forEach { code ->
            val list = strongText.split(code).run { filter { it != first() } }
            collection.addAll(list.map { it.split(" ").first() })
        }
        highlightQueries(collection.map { it.split("_").first() }.toTypedArray())
    }

    /**
     * Every split boundary marks one occurrence of the query. For the text "ab x ab" and the query
     * "ab", the pieces are ["", " x ", ""]. Spans land at 0..2 and 5..7, and the last piece ends
     * at 7, where 7+2 > 7 stops a span past the end.
     */
    fun highlightQueries(queries: Array<String>) {
        val text = view.findViewById<TextView>(R.id.contentText).text
        val spannable = view.findViewById<TextView>(R.id.contentText).text as Spannable
        queries.forEach { query ->
            var index = 0
            text.split(query)
                    .forEach {
                        index += it.length
                        val queryLength = query.length
                        if (queryLength + index <= text.length) spannable.setSpan(ForegroundColorSpan(Color.RED), index, index + queryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        index += queryLength
                    }
        }
    }
}
