package com.welsato.newfigtreebible.ui;

import kotlin.jvm.internal.Intrinsics;

import io.d.d.b_2;

/**
 * Merges the two has-data flags with a logical or, so false results only when both are false.
 */
final class EitherTrueCombiner<T1, T2, R> implements b_2 {
    public static final EitherTrueCombiner INSTANCE = new EitherTrueCombiner();

    @Override
    public Object a(Object first, Object second) {
        return combine((Boolean) first, (Boolean) second);
    }

    public final boolean combine(Boolean t1, Boolean t2) {
        Intrinsics.checkParameterIsNotNull(t1, "t1");
        Intrinsics.checkParameterIsNotNull(t2, "t2");
        return t1.booleanValue() || t2.booleanValue();
    }
}
