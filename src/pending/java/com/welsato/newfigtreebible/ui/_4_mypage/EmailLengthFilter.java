package com.welsato.newfigtreebible.ui._4_mypage;

import kotlin.jvm.internal.Intrinsics;

import io.d.d.h;

/**
 * Passes emails longer than 3 characters; shorter input raises no error message.
 */
final class EmailLengthFilter<T> implements h<String> {
    public static final EmailLengthFilter INSTANCE;

    static {
        EmailLengthFilter emailLengthFilter = new EmailLengthFilter();
        INSTANCE = emailLengthFilter;
    }

    @Override
    public final boolean a(String str) {
        Intrinsics.checkParameterIsNotNull(str, "it");
        return ((CharSequence) str).length() > 3;
    }
}
