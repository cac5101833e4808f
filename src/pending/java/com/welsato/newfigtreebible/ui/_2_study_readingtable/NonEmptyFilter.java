package com.welsato.newfigtreebible.ui._2_study_readingtable;

import a.e.b.i;

import io.d.d.h;

// Lets only non-empty table ids through.
final class NonEmptyFilter<T> implements h<String> {

    /**
     * One shared instance is used, since the filter holds no state.
     */
    public static final NonEmptyFilter instance = new NonEmptyFilter<>();

    @Override
    public final boolean a(String it) {
        i.b(it, "it");
        // Only the exact empty string is rejected; whitespace-only ids pass.
        return !i.a((Object) it, (Object) "");
    }
}
