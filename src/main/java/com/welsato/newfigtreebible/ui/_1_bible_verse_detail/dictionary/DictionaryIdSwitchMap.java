package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary;

import com.welsato.newfigtreebible.persistence.store.BibleProduct;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;

/**
 * Ordinal lookup tables used by switches over {@link BibleProduct} and {@link BibleVersion}.
 */
public final class DictionaryIdSwitchMap {

    /**
     * Indexed by BibleProduct ordinal, so it stays correct if enum constants are reordered.
     * Constants not assigned below keep 0, which a switch over this table sends to its default
     * branch.
     */
    public static final int[] $SwitchMap$com$welsato$newfigtreebible$persistence$store$BibleProduct = new int[BibleProduct.values().length];
    public static final int[] $SwitchMap$com$welsato$newfigtreebible$persistence$location$BibleVersion;

    static {
        // The values 1, 2 and 3 are the case labels the switch uses, not data. Changing one means
        // changing the matching case.
        $SwitchMap$com$welsato$newfigtreebible$persistence$store$BibleProduct[BibleProduct.ID_BHS.ordinal()] = 1;
        $SwitchMap$com$welsato$newfigtreebible$persistence$store$BibleProduct[BibleProduct.ID_NA28.ordinal()] = 2;
        $SwitchMap$com$welsato$newfigtreebible$persistence$store$BibleProduct[BibleProduct.ID_STANDARD.ordinal()] = 3;
        // Sized from BibleVersion.values() when the class is initialised. Versions other than
        // HB_BHS and HB_WLC read as 0 and fall to the default branch.
        $SwitchMap$com$welsato$newfigtreebible$persistence$location$BibleVersion = new int[BibleVersion.values().length];
        $SwitchMap$com$welsato$newfigtreebible$persistence$location$BibleVersion[BibleVersion.HB_BHS.ordinal()] = 1;
        $SwitchMap$com$welsato$newfigtreebible$persistence$location$BibleVersion[BibleVersion.HB_WLC.ordinal()] = 2;
    }
}
