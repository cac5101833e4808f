/*
 * Checks a typed email against Android's Patterns.EMAIL_ADDRESS, matching the whole string rather
 * than a substring, and emits the Boolean that EmailErrorMapper turns into message text.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import kotlin.jvm.internal.Intrinsics;

import android.util.Patterns;

import io.reactivex.functions.Function;

final class EmailFormatMapper<T, R> implements Function<T, R> {
    public static final EmailFormatMapper INSTANCE = new EmailFormatMapper();

    public final boolean isEmailFormat(String str) {
        Intrinsics.checkParameterIsNotNull(str, "it");
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    @Override
    public Object apply(Object o) {
        return isEmailFormat((String) o);
    }
}
