/*
 * Gives each VersionNames.Language a case number (Korean 1, English 2, Hebrew 3, Greek 4), looked
 * up by the constant's ordinal.
 */
package com.welsato.newfigtreebible.ui._1_bible_set_versions.adapter;

import com.welsato.newfigtreebible.persistence.location.VersionNames;

public final class LanguageSwitchMap {

    // Case number of each language, indexed by the language's ordinal.
    public static final int[] caseOfLanguage = new int[VersionNames.Language.values().length];

    static {
        caseOfLanguage[VersionNames.Language.Korean.ordinal()] = 1;
        caseOfLanguage[VersionNames.Language.English.ordinal()] = 2;
        caseOfLanguage[VersionNames.Language.Hebrew.ordinal()] = 3;
        caseOfLanguage[VersionNames.Language.Greek.ordinal()] = 4;
    }
}
