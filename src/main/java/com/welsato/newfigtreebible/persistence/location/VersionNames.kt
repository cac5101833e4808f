package com.welsato.newfigtreebible.persistence.location

import com.welsato.newfigtreebible.R

/** The names and languages of the Bible versions. */
class VersionNames {

    /**
     * Each BibleVersion falls into exactly one of these four, as language assigns it.
     */
    enum class Language { Korean, English, Hebrew, Greek }

    companion object {
        /** The name a version is stored under; BibleVersion.valueOf reads it back. */
        fun versionName(version: BibleVersion): String = version.name

        /**
         * The when has no else branch, so a new BibleVersion constant won't compile until it gets
         * a branch here and in coverImage.
         */
        fun language(version: BibleVersion): Language = when (version) {
            BibleVersion.KR_KRV, BibleVersion.KR_NKRV, BibleVersion.KR_RNKSV, BibleVersion.KR_RKCT -> Language.Korean
            BibleVersion.EN_KJV, BibleVersion.EN_WEB -> Language.English
            BibleVersion.HB_WLC, BibleVersion.HB_BHS -> Language.Hebrew
            BibleVersion.GR_SBL, BibleVersion.GR_NA28 -> Language.Greek
        }

        /** The label of the version buttons, e.g. "개역개정". */
        fun shortVersionName(version: BibleVersion): String = names.getValue(version)[0]

        /**
         * Position 1 of the version's row in names, e.g. KR_NKRV gives "개역개정판"; getValue throws
         * NoSuchElementException for a version missing from the table.
         */
        fun koreanVersionName(version: BibleVersion): String = names.getValue(version)[1]

        /**
         * Position 2 of the row, e.g. EN_KJV gives "Public Domain".
         */
        fun copyright(version: BibleVersion): String = names.getValue(version)[2]

        /** A placeholder cover, one colour per version. */
        fun coverImage(version: BibleVersion): Int = when (version) {
            // Each version has its own drawable; as in language, every enum constant needs a
            // branch.
            BibleVersion.KR_KRV -> R.drawable.cover_kr_krv
            BibleVersion.KR_NKRV -> R.drawable.cover_kr_nkrv
            BibleVersion.KR_RNKSV -> R.drawable.cover_kr_rnksv
            BibleVersion.KR_RKCT -> R.drawable.cover_kr_rkct
            BibleVersion.EN_KJV -> R.drawable.cover_en_kjv
            BibleVersion.EN_WEB -> R.drawable.cover_en_web
            BibleVersion.HB_WLC -> R.drawable.cover_hb_wlc
            BibleVersion.HB_BHS -> R.drawable.cover_hb_bhs
            BibleVersion.GR_SBL -> R.drawable.cover_gr_sbl
            BibleVersion.GR_NA28 -> R.drawable.cover_gr_na28
        }

        // short name, Korean name, copyright line
        private val names = mapOf(
            BibleVersion.KR_KRV to arrayOf("개역한글", "개역한글판", "© 대한성서공회"),
            BibleVersion.KR_NKRV to arrayOf("개역개정", "개역개정판", "© 대한성서공회"),
            BibleVersion.KR_RNKSV to arrayOf("새번역", "새번역", "© 대한성서공회"),
            BibleVersion.KR_RKCT to arrayOf("공동번역", "공동번역 개정판", "© 대한성서공회"),
            BibleVersion.EN_KJV to arrayOf("KJV", "킹제임스 성경 (KJV)", "Public Domain"),
            BibleVersion.EN_WEB to arrayOf("WEB", "월드 잉글리시 바이블 (WEB)", "Public Domain"),
            BibleVersion.HB_WLC to arrayOf("WLC", "웨스트민스터 레닌그라드 사본 (WLC)", "Public Domain"),
            BibleVersion.HB_BHS to arrayOf("BHS", "슈투트가르트 히브리어 성경 (BHS)", "© Deutsche Bibelgesellschaft"),
            BibleVersion.GR_SBL to arrayOf("SBLGNT", "SBL 헬라어 신약 (SBLGNT)", "© Society of Biblical Literature, Logos Bible Software"),
            BibleVersion.GR_NA28 to arrayOf("NA28", "네슬레-알란트 28판 (NA28)", "© Deutsche Bibelgesellschaft")
        )
    }
}
