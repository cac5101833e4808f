/*
 * Passes a password only when it is longer than three characters, so a one- to three-character
 * password emits nothing and the previous error text stays.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Predicate;

final class PasswordLengthFilter implements Predicate<String> {
    public static final PasswordLengthFilter INSTANCE = new PasswordLengthFilter();

    @Override
    public final boolean test(String str) {
        Intrinsics.checkParameterIsNotNull(str, "it");
        return str.length() > 3;
    }
}
