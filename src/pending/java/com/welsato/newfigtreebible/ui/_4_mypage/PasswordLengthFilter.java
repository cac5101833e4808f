package com.welsato.newfigtreebible.ui._4_mypage;

import a.e.b.i;

import io.d.d.h;

/**
 * Passes passwords of 4 characters or more on to the length check.
 */
final class PasswordLengthFilter<T> implements h<String> {
    public static final PasswordLengthFilter INSTANCE;

    static {
        PasswordLengthFilter passwordLengthFilter = new PasswordLengthFilter();
        INSTANCE = passwordLengthFilter;
    }

    @Override
    public final boolean a(String str) {
        i.b(str, "it");
        return ((CharSequence) str).length() > 3;
    }
}
