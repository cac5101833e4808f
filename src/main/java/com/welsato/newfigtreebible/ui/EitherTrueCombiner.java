/*
 * Stateless shared combiner that takes two Boolean values, rejects nulls, and yields true when at
 * least one is true. LandingViewModel uses it to merge its note and highlight checks.
 */
package com.welsato.newfigtreebible.ui;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.BiFunction;

final class EitherTrueCombiner<T1, T2, R> implements BiFunction {
    public static final EitherTrueCombiner INSTANCE = new EitherTrueCombiner();

    @Override
    public Object apply(Object first, Object second) {
        return combine((Boolean) first, (Boolean) second);
    }

    public final boolean combine(Boolean t1, Boolean t2) {
        Intrinsics.checkParameterIsNotNull(t1, "t1");
        Intrinsics.checkParameterIsNotNull(t2, "t2");
        return t1.booleanValue() || t2.booleanValue();
    }
}
