/*
 * RxJava predicate that lets only non-empty strings through; its one shared instance keeps the
 * empty default table id away from repository queries.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Predicate;

// Lets only non-empty table ids through.
final class NonEmptyFilter implements Predicate<String> {

    public static final NonEmptyFilter instance = new NonEmptyFilter();

    @Override
    public final boolean test(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return !Intrinsics.areEqual(it, "");
    }
}
