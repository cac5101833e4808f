/*
 * Builds the password part of the sign-in error text: a length of six or more yields an empty
 * string, anything shorter a newline-prefixed message, so "12345" fails.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class PasswordErrorMapper<T, R> implements Function<T, R> {
    public static final PasswordErrorMapper INSTANCE = new PasswordErrorMapper();

    public final String toErrorMessage(String str) {
        Intrinsics.checkParameterIsNotNull(str, "it");
        return str.length() >= 6 ? "" : "\n비밀번호는 6자리 이상입니다.";
    }

    @Override
    public Object apply(Object o) {
        return toErrorMessage((String) o);
    }
}
