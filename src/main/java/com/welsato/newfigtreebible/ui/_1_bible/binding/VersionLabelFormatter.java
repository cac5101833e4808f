/*
 * Builds the primary versions button label from a version array: the first version's short name,
 * plus "+" and the count of the remaining versions when there are any. bindViewModel applies
 * INSTANCE after VersionsSelector.
 */
package com.welsato.newfigtreebible.ui._1_bible.binding;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.location.VersionNames;

import io.reactivex.functions.Function;

final class VersionLabelFormatter<T, R> implements Function<T, R> {
    public static final VersionLabelFormatter INSTANCE = new VersionLabelFormatter();

    VersionLabelFormatter() {
    }

    /**
     * ArraysKt.first throws NoSuchElementException on an empty array, so the location must hold at
     * least one version.
     */
    public final String shortLabel(BibleVersion[] versions) {
        Intrinsics.checkParameterIsNotNull(versions, "versions");
        BibleVersion version = ArraysKt.first(versions);
        // extraCount counts the versions beyond the first. For three versions the label is "<short
        // name>+2"; for one it is the name alone.
        int extraCount = versions.length - 1;
        StringBuilder label = new StringBuilder().append(VersionNames.Companion.shortVersionName(version));
        if (extraCount <= 0) {
            return label.toString();
        }
        label.append('+');
        return label.append(extraCount).toString();
    }

    @Override
    public Object apply(Object t) {
        return shortLabel((BibleVersion[]) t);
    }
}
