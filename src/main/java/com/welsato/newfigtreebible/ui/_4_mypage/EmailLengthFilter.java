/*
 * Passes an email only when it is longer than three characters, so partial input like "abc" shows
 * no format error yet.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Predicate;

final class EmailLengthFilter implements Predicate<String> {
    public static final EmailLengthFilter INSTANCE = new EmailLengthFilter();

    @Override
    public final boolean test(String str) {
        Intrinsics.checkParameterIsNotNull(str, "it");
        return str.length() > 3;
    }
}
