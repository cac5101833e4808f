package com.welsato.newfigtreebible.persistence.location

/** The Bible versions the app knows; their names are stored and read back with valueOf. */
enum class BibleVersion {
    /**
     * Renaming a constant breaks valueOf for rows stored under the old name.
     */
    KR_KRV, KR_NKRV, KR_RNKSV, KR_RKCT, EN_KJV, EN_WEB, HB_WLC, HB_BHS, GR_SBL, GR_NA28
}
