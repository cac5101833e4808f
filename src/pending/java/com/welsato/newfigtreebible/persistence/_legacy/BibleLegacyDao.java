package com.welsato.newfigtreebible.persistence._legacy;

import io.d.c_2;

/**
 * Read access to the old bible progress table.
 */
public interface BibleLegacyDao {

    BibleProgressLegacy[] checkCompleted();

    c_2<Integer> getLagacyBibleCount();
}
