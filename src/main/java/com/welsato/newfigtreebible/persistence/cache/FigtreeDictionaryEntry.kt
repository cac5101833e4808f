/*
 * Mutable data class for one cached dictionary entry, with equality and copying generated from all
 * eight fields.
 */
package com.welsato.newfigtreebible.persistence.cache

data class FigtreeDictionaryEntry(
        var id: Int,
        var isHebrew: Boolean,
        var number: String,
        var reading: String,
        var pos: String,
        var text: String,
        var origin: String,
        var nativeString: String)
