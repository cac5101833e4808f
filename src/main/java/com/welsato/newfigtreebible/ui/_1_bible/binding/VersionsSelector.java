/*
 * Reads the versions array from a BibleLocation; bindViewModel maps the primary location stream
 * through INSTANCE before VersionLabelFormatter.
 */
package com.welsato.newfigtreebible.ui._1_bible.binding;

import kotlin.jvm.internal.Intrinsics;

import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;

import io.reactivex.functions.Function;

final class VersionsSelector<T, R> implements Function<T, R> {
    public static final VersionsSelector INSTANCE = new VersionsSelector();

    VersionsSelector() {
    }

    public final BibleVersion[] versionsOf(BibleLocation it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getVersions();
    }

    @Override
    public Object apply(Object t) {
        // The untyped input is cast to BibleLocation, so other types fail with ClassCastException.
        return versionsOf((BibleLocation) t);
    }
}
