package com.welsato.newfigtreebible.ui;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.p;

import com.welsato.newfigtreebible.persistence._legacy.HighlightLegacyDao;
import com.welsato.newfigtreebible.persistence._legacy.NoteLegacyDao;

import io.d.c_2;
import io.d.d.b_2;

public final class LandingViewModel extends p {
    private final NoteLegacyDao noteLegacy;
    private final HighlightLegacyDao highlightLegacy;

    /**
     * Emits true when either legacy table has rows, e.g. 0 notes and 3 highlights gives true.
     */
    public final c_2<Boolean> hasLegacyData() {
        c_2 hasNotes = this.noteLegacy.getLegacyNoteCount().c((io.d.d.e) NoteCountMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(hasNotes, "noteLegacy.getLegacyNoteCount().map { it != 0 }");
        c_2 hasHighlights = this.highlightLegacy.getLegacyHighlightCount().c((io.d.d.e)HighlightCountMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(hasHighlights, "highlightLegacy.getLegac\u2026htCount().map { it != 0 }");
        // combineLatest emits only after both counts have emitted once, then again on every later
        // count from either source.
        c_2 combined = c_2.a((org.a.a_2)hasNotes, (org.a.a_2)hasHighlights, (b_2)EitherTrueCombiner.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(combined, "Flowable.combineLatest(n\u2026on { t1, t2 -> t1 || t2})");
        return combined;
    }

    public LandingViewModel(NoteLegacyDao noteLegacy, HighlightLegacyDao highlightLegacy) {
        super();
        Intrinsics.checkParameterIsNotNull(noteLegacy, "noteLegacy");
        Intrinsics.checkParameterIsNotNull(highlightLegacy, "highlightLegacy");
        this.noteLegacy = noteLegacy;
        this.highlightLegacy = highlightLegacy;
    }
}
