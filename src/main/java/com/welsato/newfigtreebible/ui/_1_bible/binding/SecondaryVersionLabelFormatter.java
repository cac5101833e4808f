/*
 * Turns an array of Bible versions into a short button label: the first version's short name, then
 * "+" and the number of other versions. bindViewModel maps the secondary location's versions
 * through INSTANCE.
 */
package com.welsato.newfigtreebible.ui._1_bible.binding;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.location.VersionNames;

import io.reactivex.functions.Function;

final class SecondaryVersionLabelFormatter<T, R> implements Function<T, R> {
    public static final SecondaryVersionLabelFormatter INSTANCE = new SecondaryVersionLabelFormatter();

    SecondaryVersionLabelFormatter() {
    }

    /**
     * ArraysKt.first throws NoSuchElementException on an empty array, so at least one version is
     * required.
     */
    public final String shortLabel(BibleVersion[] versions) {
        Intrinsics.checkParameterIsNotNull(versions, "versions");
        BibleVersion version = ArraysKt.first(versions);
        // extraCount counts the extra versions. Two versions give "<short name>+1"; zero extras
        // leave no suffix.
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
