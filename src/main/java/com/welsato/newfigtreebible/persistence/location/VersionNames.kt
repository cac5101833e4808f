package com.welsato.newfigtreebible.persistence.location

/** The names and languages of the Bible versions. */
class VersionNames {

    enum class Language { Korean, English, Hebrew, Greek }

    companion object {
        /** The name a version is stored under; BibleVersion.valueOf reads it back. */
        fun versionName(version: BibleVersion): String = version.name

        fun language(version: BibleVersion): Language = when (version) {
            BibleVersion.KR_KRV, BibleVersion.KR_NKRV, BibleVersion.KR_RNKSV, BibleVersion.KR_RKCT -> Language.Korean
            BibleVersion.EN_KJV, BibleVersion.EN_WEB -> Language.English
            BibleVersion.HB_WLC, BibleVersion.HB_BHS -> Language.Hebrew
            BibleVersion.GR_SBL, BibleVersion.GR_NA28 -> Language.Greek
        }
    }
}
