package com.welsato.newfigtreebible.persistence._legacy;

import io.d.c_2;

/**
 * Access to the old note table, used for reading, counting and clearing.
 */
public interface NoteLegacyDao {

    c_2<NoteLegacy[]> allNotes();

    void deleteAllNotes();

    c_2<Integer> getLegacyNoteCount();
}
