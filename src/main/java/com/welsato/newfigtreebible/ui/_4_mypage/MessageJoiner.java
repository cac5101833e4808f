package com.welsato.newfigtreebible.ui._4_mypage;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

/**
 * Joins the latest validation message of every input; each error begins with a newline, so the
 * errors stand one per line and a form without errors gives "".
 */
final class MessageJoiner implements Function<Object[], String> {
    public static final MessageJoiner instance = new MessageJoiner();

    MessageJoiner() {
    }

    @Override
    public String apply(Object[] messages) {
        Intrinsics.checkParameterIsNotNull(messages, "messages");
        StringBuilder joined = new StringBuilder();
        for (Object message : messages) {
            // Order follows the array, so errors list in input order; a non-String element throws
            // ClassCastException.
            joined.append((String) message);
        }
        return joined.toString();
    }
}
