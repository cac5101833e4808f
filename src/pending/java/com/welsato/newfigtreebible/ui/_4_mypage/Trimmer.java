package com.welsato.newfigtreebible.ui._4_mypage;

import kotlin.jvm.internal.Intrinsics;
import a.i.g;

import io.d.d.e;

/**
 * Strips surrounding whitespace from each validation message.
 */
final class Trimmer<T, R> implements e<T, R> {
    public static final Trimmer INSTANCE = new Trimmer();

    public final String trim(String str) {
        Intrinsics.checkParameterIsNotNull(str, "it");
        return g.a((CharSequence) str).toString();
    }

    @Override
    public Object apply(Object o) {
        return trim((String) o);
    }
}
