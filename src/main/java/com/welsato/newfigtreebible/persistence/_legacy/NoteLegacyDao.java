/*
 * Declares a live list, bulk delete and live count for the old note table.
 */
package com.welsato.newfigtreebible.persistence._legacy;

import io.reactivex.Flowable;

public interface NoteLegacyDao {

    Flowable<NoteLegacy[]> allNotes();

    void deleteAllNotes();

    Flowable<Integer> getLegacyNoteCount();
}
