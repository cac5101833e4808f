package com.welsato.newfigtreebible.persistence._legacy;

import io.d.c_2;

/**
 * Access to the old highlight table, which is read for migration and then cleared.
 */
public interface HighlightLegacyDao {

    c_2<HighlightLegacy[]> getAllLegacyHighlight();

    c_2<Integer> getLegacyHighlightCount();

    void deleteAllLegacyHighlights();
}
