/*
 * Maps a password to its length message: fewer than six characters, such as "12345", gives error
 * text beginning with a newline, while "123456" or longer gives an empty string.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class PasswordLengthMapper implements Function<String, String> {
    public static final PasswordLengthMapper instance = new PasswordLengthMapper();

    PasswordLengthMapper() {
    }

    public final String toMessage(String str) {
        Intrinsics.checkParameterIsNotNull(str, "it");
        return str.length() < 6 ? "\n비밀번호는 6자리 이상으로 작성해주세요" : "";
    }

    @Override
    public String apply(String str) {
        return toMessage(str);
    }
}
