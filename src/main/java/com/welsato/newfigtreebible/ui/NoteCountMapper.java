/*
 * Stateless mapper from a legacy note count to a flag: a null count fails the parameter check, 0
 * maps to false and any other value maps to true.
 */
package com.welsato.newfigtreebible.ui;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class NoteCountMapper<T, R> implements Function {
    public static final NoteCountMapper INSTANCE = new NoteCountMapper();

    public final boolean isNonZero(Integer it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it != 0;
    }

    @Override
    public Object apply(Object value) {
        return isNonZero((Integer) value);
    }
}
