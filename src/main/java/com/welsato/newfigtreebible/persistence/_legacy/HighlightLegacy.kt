/*
 * Immutable value record of an integer id, with book, chapter, verse, color, start, end and
 * highlighted text all held as strings.
 */
package com.welsato.newfigtreebible.persistence._legacy

data class HighlightLegacy(
        val id: Int,
        val book: String,
        val chapter: String,
        val verse: String,
        val color: String,
        val start: String,
        val end: String,
        val highlightedText: String)
