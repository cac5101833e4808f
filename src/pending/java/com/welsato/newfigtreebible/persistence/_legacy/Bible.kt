package com.welsato.newfigtreebible.persistence._legacy

/**
 * Legacy record; completed is stored as an Int.
 */
data class Bible(
    val id: Int,
    val completed: Int)
