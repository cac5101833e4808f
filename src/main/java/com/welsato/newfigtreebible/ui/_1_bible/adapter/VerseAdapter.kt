/*
 * Shows verses in a RecyclerView and picks one of four row layouts for each item, based on whether
 * the item starts chapter verse 1 and whether its text holds a "$T$" marker. Binding merges the
 * per-version font and size settings, the highlight that covers the verse and the current
 * selection into each holder's bind call, and pushes a chapter heading into the subtitle subject.
 * Selection is kept as adapter positions. toggleSelection changes it, and selectedTitleAndContent
 * and createHighlights read it to build copied text or new highlight sets. The setters only
 * replace fields, so rows change on screen only after the adapter is notified.
 */
package com.welsato.newfigtreebible.ui._1_bible.adapter

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.ViewGroupKt
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.location.Verse
import com.welsato.newfigtreebible.persistence.highlight.VerseSet
import com.welsato.newfigtreebible.persistence.settings.FontSetting
import com.welsato.newfigtreebible.persistence.settings.FontSizeSetting
import com.welsato.newfigtreebible.selection.BibleBookData
import com.welsato.newfigtreebible.ui._1_bible.holder.DictionaryVerseHolder
import com.welsato.newfigtreebible.ui._1_bible.holder.SectionVerseHolder
import com.welsato.newfigtreebible.ui._1_bible.holder.VerseViewHolder
import com.welsato.newfigtreebible.ui._1_bible.holder.VersionVerseHolder
import io.reactivex.subjects.BehaviorSubject

class VerseAdapter(items: Array<Verse>, private val context: Context, private var verseClickListener: ((Verse) -> Unit)?, private val highlightListener: (VerseSet?) -> Unit, private var version: BibleVersion)
: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var fontSetting: FontSetting? = null
    private var fontSizeSetting: FontSizeSetting? = null
    private var verses = items
    /**
     * Matched against each bound verse by book, chapter and verse number.
     */
    @JvmField var highlights = arrayOf<VerseSet>()
    /**
     * Starts empty and receives a new heading on every bind, so it holds the heading of the row
     * bound most recently.
     */
    val subtitle = BehaviorSubject.createDefault("")
    /**
     * Holds positions in verses, not verse numbers, so replacing verses without resetting this
     * array leaves the old indexes pointing at other rows.
     */
    private var selectedPositions = arrayOf<Int>()
    /**
     * Stays as set by the last long click, so later plain taps keep adding or keep removing.
     */
    private var deselecting = false

    override fun getItemCount() = verses.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val verse = verses[position]
        val viewType = holder.itemViewType
        // Book 19 gets a different chapter suffix from every other book.
        val chapTitle = if(verse.book == 19 ) "편" else "장"
        val toolbarTitle = if(BibleBookData.Companion.getBookNames(version, true).containsKey(verse.book)) "${BibleBookData.Companion.getBookNames(version, true).getValue(verse.book)} ${verse.chapter}${chapTitle}" else ""
        // With no font setting, or no font for this version, the han_serif_medium font is used. If
        // a font fails to load, Typeface.DEFAULT is used.
        val fontId = fontSetting?.getID(BibleVersion.valueOf(verse.version))
        // Falls back to 12 when no font size setting is set.
        val fontTextSize = fontSizeSetting?.getSize(BibleVersion.valueOf(verse.version)) ?: 12

        val customTypeface = if(fontId != null) ResourcesCompat.getFont(context, fontId) ?: Typeface.DEFAULT else ResourcesCompat.getFont(context, R.font.han_serif_medium) ?: Typeface.DEFAULT
        var color: Int? = null

        var verseSet: VerseSet? = null
        // The loop does not break, so when several highlights cover the same verse, the last one
        // in the array sets both verseSet and color.
        for(highlight in highlights) if(highlight.book == verse.book && highlight.chapter == verse.chapter && verse.verse in highlight.verseArray())  {verseSet = highlight; color = highlight.type}

        // Passes null when no highlight covers the verse, so the listener must handle the
        // unhighlighted case.
        holder.itemView.setOnClickListener { highlightListener(verseSet) }

        // selected verses are drawn with the selection color instead of their highlight
        if(position in selectedPositions) color = 99
        subtitle.onNext(toolbarTitle)
        // Each holder is cast safely, so a holder type that does not match its view type skips
        // binding and is not a crash.
        when(viewType) {
            0 -> (holder as? VerseViewHolder)?.bind(verse, customTypeface, color, fontTextSize)
            1 -> (holder as? SectionVerseHolder)?.bind(verse, customTypeface, color, fontTextSize)
            2 -> (holder as? VersionVerseHolder)?.bind(verse, customTypeface, color, fontTextSize)
            3 -> (holder as? DictionaryVerseHolder)?.bind(verse, customTypeface, color, fontTextSize)
        }
    }

    // Only the first item of a verse gets a title and/or first-verse layout
    override fun getItemViewType(position: Int): Int {
        // Example: a verse-1 item with "$T$" after an item with another verse number gets 3. The
        // same verse with no marker gets 2. A later item with the same verse number gets 0.
        if(verses[position].text.contains("\$T\$"))
            if(verses[position].verse == 1) {
               return if(position > 0 && verses[position - 1].verse == verses[position].verse) 0 else 3
            }
            else return if(position > 0 && verses[position - 1].verse == verses[position].verse) 0 else 1
        if(verses[position].verse == 1)
            return if(position > 0 && verses[position - 1].verse == verses[position].verse) 0 else 2
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            0 -> VerseViewHolder(ViewGroupKt.inflateView(parent, R.layout.verse_list_item, false), verseClickListener)
            1 -> SectionVerseHolder(ViewGroupKt.inflateView(parent, R.layout.verse_list_title_item, false), verseClickListener)
            2 -> VersionVerseHolder(ViewGroupKt.inflateView(parent, R.layout.verse_list_location_item, false), verseClickListener)
            3 -> DictionaryVerseHolder(ViewGroupKt.inflateView(parent, R.layout.verse_list_title_location_item, false), verseClickListener)
            else -> VerseViewHolder(ViewGroupKt.inflateView(parent, R.layout.verse_list_item, false), null)
        }
    }

    fun setVersion(v: BibleVersion) {version = v}

    fun setFontSetting(fs: FontSetting?) {fontSetting = fs}

    fun setFontSizeSetting(fs: FontSizeSetting?) {fontSizeSetting = fs}

    fun toggleSelection(longClick: Boolean, position: Int) {
        // A long click on a selected position switches to removing. A long click on an unselected
        // position switches to adding.
        if(longClick) deselecting = position in selectedPositions
        if(deselecting) selectedPositions = selectedPositions.filter { it != position }.toTypedArray()
        else selectedPositions = selectedPositions.plus(position)
    }

    fun setVerses(v: Array<Verse>) {verses = v}

    fun setHighlights(hs: Array<VerseSet>) {highlights = hs}

    fun setSelectedPositions(positions: Array<Int>) {selectedPositions = positions}

    fun getVerses() = verses

    fun getHighlights() = highlights

    fun hasSelection() = selectedPositions.isNotEmpty()

    fun selectedTitleAndContent(): Pair<String, String> {
        // Keeps the order of the verses array, not the order in which positions were selected.
        val selected = verses.filterIndexed { index, _ -> index in selectedPositions }
        // Text is cut at the last "$T$" so only the verse body is copied, not the title. reduce
        // throws on an empty list, so callers ask hasSelection() first.
        val allText = selected.map { it.verse.toString() + ". " +  it.text.split("\$T\$").last()+ "\n"}.reduce{ acc, s -> acc+s}
        val firstVerse = selected.first()
        val lastVerse = selected.last()
        // The reference joins the first and last selected verses, with the last one's chapter when
        // the selection crosses chapters. getValue throws if the book has no name.
        val lastPlace = if (lastVerse.chapter == firstVerse.chapter) "${lastVerse.verse}" else "${lastVerse.chapter}:${lastVerse.verse}"
        val refText = "${BibleBookData.Companion.getBookNames(version, false).getValue(firstVerse.book)} ${firstVerse.chapter}:${firstVerse.verse} - $lastPlace"
        return Pair(refText, allText)
    }

    fun noteTitleAndContent(highlight: VerseSet): Pair<String, String>? {
        (verses.filter { it.book == highlight.book && it.chapter == highlight.chapter && it.verse in highlight.verseArray()}).let {
            val allText = it.map { it.verse.toString() + ". " +  it.text.split("\$T\$").last()+ "\n"}.reduceOrNull{ acc, s -> acc+s}
            // Returns null when no loaded item matches or every matched line is blank, so callers
            // can skip creating an empty note.
            if(allText == null || allText.trim() == "") return null
            // Uses the same test as the filter above, so this is the last matched item. The
            // reference has no chapter for it because every match shares the highlight's chapter.
            val lastVerse = verses.last { it.book == highlight.book && it.chapter == highlight.chapter && it.verse in highlight.verseArray() }
            val firstVerse = it.first()
            val refText = "${BibleBookData.Companion.getBookNames(version, false).getValue(firstVerse.book)} ${firstVerse.chapter}:${firstVerse.verse} - ${lastVerse.verse}"
            return Pair(refText, allText)
        }
    }

    fun createHighlights(color: Int): Array<VerseSet> {
        val selected = verses.filterIndexed { index, _ -> index in selectedPositions }
        // Groups selected items by chapter in order of first appearance. Example: 3:16, 3:17 and
        // 4:1 give two sets, "16;17" in chapter 3 and "1" in chapter 4, each with the given color
        // as type.
        return selected.map { it.chapter }.distinct().map {
            selected.filter { verse -> verse.chapter == it }.let {
                val verses = it.map { it.verse.toString() }.joinToString(";")
                VerseSet(book = it.first().book, chapter = it.first().chapter, verses = verses, type = color)
            }
        }.toTypedArray()
    }
}
