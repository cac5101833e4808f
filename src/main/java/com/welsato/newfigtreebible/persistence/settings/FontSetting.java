/*
 * Holds one font resource ID for each script (Korean, English, Hebrew, Greek) and picks the right
 * one for a Bible version; getID maps the four KR_ versions, two EN_, two HB_ and two GR_ versions
 * to the matching field.
 */
package com.welsato.newfigtreebible.persistence.settings;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import com.welsato.newfigtreebible.persistence.location.BibleVersion;

public final class FontSetting {

    /**
     * Values are stored exactly as passed; FontSettingsManager fills them with R.font resource
     * IDs.
     */
    private final int korean;
    private final int english;
    private final int hebrew;
    private final int greek;

    public FontSetting(int korean, int english, int hebrew, int greek) {
        this.korean = korean;
        this.english = english;
        this.hebrew = hebrew;
        this.greek = greek;
    }

    public final int getEnglish() {
        return this.english;
    }

    public final int getGreek() {
        return this.greek;
    }

    public final int getHebrew() {
        return this.hebrew;
    }

    /**
     * Any version outside the ten listed throws NoWhenBranchMatchedException. Example:
     * getID(HB_BHS) and getID(HB_WLC) both return hebrew, so the two Hebrew texts always share one
     * font.
     */
    public final int getID(BibleVersion version) {
        Intrinsics.checkParameterIsNotNull(version, "version");
        switch (version) {
            case KR_KRV:
            case KR_NKRV:
            case KR_RKCT:
            case KR_RNKSV:
                return this.korean;
            case EN_KJV:
            case EN_WEB:
                return this.english;
            case HB_BHS:
            case HB_WLC:
                return this.hebrew;
            case GR_NA28:
            case GR_SBL:
                return this.greek;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final int getKorean() {
        return this.korean;
    }
}
