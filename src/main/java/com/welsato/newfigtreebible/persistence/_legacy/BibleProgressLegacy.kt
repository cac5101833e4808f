/*
 * Immutable value record pairing an integer id with an integer completed value.
 */
package com.welsato.newfigtreebible.persistence._legacy

data class BibleProgressLegacy(
    val id: Int,
    val completed: Int)
