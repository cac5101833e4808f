/*
 * Passes only ids longer than three characters: "abc" is dropped and "abcd" passes, so shorter ids
 * produce no validation message at all.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

final class IdLengthFilter implements Predicate<String> {
    public static final IdLengthFilter instance = new IdLengthFilter();

    IdLengthFilter() {
    }

    @Override
    public final boolean test(String str) {
        Intrinsics.checkParameterIsNotNull(str, "it");
        return str.length() > 3;
    }
}
