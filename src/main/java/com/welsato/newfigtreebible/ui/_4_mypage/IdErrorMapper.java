/*
 * Turns an email-format check result into a validation message: true gives an empty string, false
 * gives error text beginning with a newline; a null argument throws.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class IdErrorMapper implements Function<Boolean, String> {
    public static final IdErrorMapper instance = new IdErrorMapper();

    IdErrorMapper() {
    }

    public final String toMessage(Boolean bool) {
        Intrinsics.checkParameterIsNotNull(bool, "it");
        return bool.booleanValue() ? "" : "\n아이디는 이메일 주소 형식에 맞게 작성해주세요";
    }

    @Override
    public String apply(Boolean bool) {
        return toMessage(bool);
    }
}
