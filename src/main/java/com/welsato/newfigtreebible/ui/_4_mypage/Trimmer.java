/*
 * Trims whitespace from both ends of the combined sign-in error text, so a newline that an error
 * mapper puts first is not left at the edge.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.reactivex.functions.Function;

final class Trimmer<T, R> implements Function<T, R> {
    public static final Trimmer INSTANCE = new Trimmer();

    public final String trim(String str) {
        Intrinsics.checkParameterIsNotNull(str, "it");
        return StringsKt.trim((CharSequence) str).toString();
    }

    @Override
    public Object apply(Object o) {
        return trim((String) o);
    }
}
