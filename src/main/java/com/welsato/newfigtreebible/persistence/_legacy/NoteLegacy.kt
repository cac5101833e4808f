/*
 * Immutable value record of an integer id with title, content, created and updated strings.
 */
package com.welsato.newfigtreebible.persistence._legacy

data class NoteLegacy(
        val id: Int,
        val title: String,
        val content: String,
        val created: String,
        val updated: String)
