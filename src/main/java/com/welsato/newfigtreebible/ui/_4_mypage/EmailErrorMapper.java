/*
 * Turns the result of the email-format check into the email part of the sign-in error text: true
 * yields an empty string, false a newline-prefixed message.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class EmailErrorMapper<T, R> implements Function<T, R> {
    public static final EmailErrorMapper INSTANCE = new EmailErrorMapper();

    public final String toErrorMessage(Boolean bool) {
        Intrinsics.checkParameterIsNotNull(bool, "it");
        return bool.booleanValue() ? "" : "\n아이디는 이메일 주소 형식입니다.";
    }

    @Override
    public Object apply(Object o) {
        return toErrorMessage((Boolean) o);
    }
}
