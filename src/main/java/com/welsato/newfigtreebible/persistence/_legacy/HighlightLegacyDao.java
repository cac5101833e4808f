/*
 * Declares a live list, live count and bulk delete for the old highlight table.
 */
package com.welsato.newfigtreebible.persistence._legacy;

import io.reactivex.Flowable;

public interface HighlightLegacyDao {

    Flowable<HighlightLegacy[]> getAllLegacyHighlight();

    Flowable<Integer> getLegacyHighlightCount();

    void deleteAllLegacyHighlights();
}
