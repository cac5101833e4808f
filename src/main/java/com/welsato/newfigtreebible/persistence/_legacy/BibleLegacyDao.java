/*
 * Declares reads of the old bible table: progress rows and a live count.
 */
package com.welsato.newfigtreebible.persistence._legacy;

import io.reactivex.Flowable;

public interface BibleLegacyDao {

    BibleProgressLegacy[] checkCompleted();

    Flowable<Integer> getLagacyBibleCount();
}
