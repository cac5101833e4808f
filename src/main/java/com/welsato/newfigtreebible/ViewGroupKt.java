/*
 * Inflates a layout resource into a ViewGroup using that group's own context, with an extra
 * overload that mimics Kotlin default arguments.
 */
package com.welsato.newfigtreebible;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewGroupKt {
    /**
     * The receiver supplies both the context and the parent whose layout params are applied; with
     * attachToRoot true, LayoutInflater returns the parent itself rather than the new view.
     */
    public static final View inflateView(ViewGroup receiver, int layoutRes, boolean attachToRoot) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        return LayoutInflater.from(receiver.getContext()).inflate(layoutRes, receiver, attachToRoot);
    }

    // Default-argument overload: attachToRoot becomes false when bit 2 of the mask is set.
    public static View inflateView(ViewGroup group, int layoutRes, boolean attachToRoot, int mask, Object marker) {
        // For example, mask 2 with attachToRoot true passes false, and mask 0 keeps the given
        // value; marker is ignored.
        return inflateView(group, layoutRes, (mask & 2) != 0 ? false : attachToRoot);
    }
}
