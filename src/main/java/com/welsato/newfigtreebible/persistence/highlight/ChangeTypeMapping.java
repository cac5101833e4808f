package com.welsato.newfigtreebible.persistence.highlight;

import com.google.firebase.firestore.DocumentChange;

public final class ChangeTypeMapping {
    // Branch index for each document change type, used by switches over change types
    public static final int[] $EnumSwitchMapping$0 = new int[DocumentChange.Type.values().length];

    static {
        // Values start at 1 so that 0, the array default, marks a type not listed here.
        $EnumSwitchMapping$0[DocumentChange.Type.REMOVED.ordinal()] = 1;
        $EnumSwitchMapping$0[DocumentChange.Type.ADDED.ordinal()] = 2;
        $EnumSwitchMapping$0[DocumentChange.Type.MODIFIED.ordinal()] = 3;
    }
}
