/*
 * Stateless mapper from a legacy highlight count to a flag: a null count fails the parameter
 * check, 0 maps to false and any other value maps to true.
 */
package com.welsato.newfigtreebible.ui;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class HighlightCountMapper<T, R> implements Function {
    public static final HighlightCountMapper INSTANCE = new HighlightCountMapper();

    public final boolean isNonZero(Integer it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it != 0;
    }

    @Override
    public Object apply(Object value) {
        return isNonZero((Integer) value);
    }
}
