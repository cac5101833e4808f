/*
 * Strips leading and trailing whitespace from the combined validation message, so a text such as
 * "\nerror" becomes "error" and a whitespace-only text becomes empty, which then counts as valid.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final class MessageTrimMapper implements Function<String, String> {
    public static final MessageTrimMapper instance = new MessageTrimMapper();

    MessageTrimMapper() {
    }

    public final String trim(String str) {
        Intrinsics.checkParameterIsNotNull(str, "it");
        return StringsKt.trim((CharSequence) str).toString();
    }

    @Override
    public String apply(String str) {
        return trim(str);
    }
}
