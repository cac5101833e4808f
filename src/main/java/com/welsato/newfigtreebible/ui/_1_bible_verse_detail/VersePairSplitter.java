/*
 * Splits stored verse text on ";;" into a pair of strings; the view model maps added data through
 * it.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

final class VersePairSplitter implements Function<String, Pair<String, String>> {
    public static final VersePairSplitter INSTANCE = new VersePairSplitter();

    public final Pair<String, String> splitVerse(String it) {
        // For example, "a;;b" splits into ["a", "b"], while text without ";;" yields a single
        // piece.
        List<String> parts = StringsKt.split(it, new String[]{";;"}, false, 0);
        // Only the first and last pieces are kept: "abc" gives ("abc", "abc") and "a;;b;;c" gives
        // ("a", "c").
        return new Pair<>(CollectionsKt.first(parts), CollectionsKt.last(parts));
    }

    @Override
    public Pair<String, String> apply(String it) {
        return this.splitVerse(it);
    }
}
