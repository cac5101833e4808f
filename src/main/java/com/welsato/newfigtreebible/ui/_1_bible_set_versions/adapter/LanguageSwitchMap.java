package com.welsato.newfigtreebible.ui._1_bible_set_versions.adapter;

import com.welsato.newfigtreebible.persistence.location.VersionNames;

/**
 * Maps each language to a fixed case number: Korean 1, English 2, Hebrew 3, Greek 4.
 */
public final class LanguageSwitchMap extends Object {

    // Case number of each language, indexed by the language's ordinal.
    public static final int[] $SwitchMap$com$welsato$newfigtreebible$persistence$bible$VersionNames$Language = new int[VersionNames.Language.values().length];

    static {
        // Languages not set here stay 0, so a switch on this table sends them to its default
        // branch.
        $SwitchMap$com$welsato$newfigtreebible$persistence$bible$VersionNames$Language[VersionNames.Language.Korean.ordinal()] = 1;
        $SwitchMap$com$welsato$newfigtreebible$persistence$bible$VersionNames$Language[VersionNames.Language.English.ordinal()] = 2;
        $SwitchMap$com$welsato$newfigtreebible$persistence$bible$VersionNames$Language[VersionNames.Language.Hebrew.ordinal()] = 3;
        $SwitchMap$com$welsato$newfigtreebible$persistence$bible$VersionNames$Language[VersionNames.Language.Greek.ordinal()] = 4;
    }
}
