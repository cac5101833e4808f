/*
 * View model that reports whether any legacy data remains. It maps the legacy note count and the
 * legacy highlight count each to a non-zero flag, then ORs the two flags together.
 * LandingViewModelFactory supplies both DAOs.
 */
package com.welsato.newfigtreebible.ui;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModel;

import com.welsato.newfigtreebible.persistence._legacy.HighlightLegacyDao;
import com.welsato.newfigtreebible.persistence._legacy.NoteLegacyDao;

import io.reactivex.Flowable;

public final class LandingViewModel extends ViewModel {
    private final NoteLegacyDao noteLegacy;
    private final HighlightLegacyDao highlightLegacy;

    public final Flowable<Boolean> hasLegacyData() {
        Flowable hasNotes = this.noteLegacy.getLegacyNoteCount().map(NoteCountMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(hasNotes, "noteLegacy.getLegacyNoteCount().map { it != 0 }");
        Flowable hasHighlights = this.highlightLegacy.getLegacyHighlightCount().map(HighlightCountMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(hasHighlights, "highlightLegacy.getLegac\u2026htCount().map { it != 0 }");
        // combineLatest emits only after both counts have emitted at least once, then again
        // whenever either changes; for example, notes 0 and highlights 2 give false and true, so
        // true.
        return Flowable.combineLatest(hasNotes, hasHighlights, EitherTrueCombiner.INSTANCE);
    }

    public LandingViewModel(NoteLegacyDao noteLegacy, HighlightLegacyDao highlightLegacy) {
        super();
        Intrinsics.checkParameterIsNotNull(noteLegacy, "noteLegacy");
        Intrinsics.checkParameterIsNotNull(highlightLegacy, "highlightLegacy");
        this.noteLegacy = noteLegacy;
        this.highlightLegacy = highlightLegacy;
    }
}
