/*
 * Supplies the value for the Lazy in SearchState: each invoke returns the holder's single
 * SearchState, so the lazy instance and the holder's instance are the same object.
 */
package com.welsato.newfigtreebible.ui._1_bible_search.dummy;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SearchStateFactory extends Lambda implements Function0 {
    public static final SearchStateFactory INSTANCE = new SearchStateFactory();

    SearchStateFactory() {
        super(0);
    }

    public final SearchState create() {
        return SearchState.SearchStateHolder.INSTANCE.getState();
    }

    @Override
    public Object invoke() {
        return create();
    }
}
