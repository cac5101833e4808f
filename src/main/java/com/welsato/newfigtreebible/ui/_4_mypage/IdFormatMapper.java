package com.welsato.newfigtreebible.ui._4_mypage;

import android.util.Patterns;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps an id to whether it matches Android's built-in email address pattern; the id is neither
 * trimmed nor changed.
 */
final class IdFormatMapper implements Function<String, Boolean> {
    /**
     * Stateless, so this one shared instance serves every stream.
     */
    public static final IdFormatMapper instance = new IdFormatMapper();

    IdFormatMapper() {
    }

    public final boolean matches(String str) {
        // A null id throws here instead of mapping to false.
        Intrinsics.checkParameterIsNotNull(str, "it");
        // matches() needs the whole id to fit the pattern, so spaces around an address give false.
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    @Override
    public Boolean apply(String str) {
        return matches(str);
    }
}
