/*
 * Factory that passes the two legacy DAOs it received at construction to a new LandingViewModel on
 * every create call. LandingActivity gets it from DependencyProvider and calls create directly
 * rather than through a provider.
 */
package com.welsato.newfigtreebible.ui;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.welsato.newfigtreebible.persistence._legacy.HighlightLegacyDao;
import com.welsato.newfigtreebible.persistence._legacy.NoteLegacyDao;

public final class LandingViewModelFactory implements ViewModelProvider.Factory {
    private final NoteLegacyDao noteLegacy;
    private final HighlightLegacyDao highlightLegacy;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // isAssignableFrom accepts LandingViewModel itself or any supertype of it, such as
        // ViewModel; any other class throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(LandingViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return (T) new LandingViewModel(this.noteLegacy, this.highlightLegacy);
    }

    public LandingViewModelFactory(NoteLegacyDao noteLegacy, HighlightLegacyDao highlightLegacy) {
        Intrinsics.checkParameterIsNotNull(noteLegacy, "noteLegacy");
        Intrinsics.checkParameterIsNotNull(highlightLegacy, "highlightLegacy");
        this.noteLegacy = noteLegacy;
        this.highlightLegacy = highlightLegacy;
    }
}
