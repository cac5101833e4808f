/*
 * Holds one font size for each script and returns the size for a Bible version, grouping versions
 * exactly as FontSetting.getID does. FontSettingsManager builds it from stored values, using
 * defaults of 18 for Korean and English and 22 for Hebrew and Greek.
 */
package com.welsato.newfigtreebible.persistence.settings;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import com.welsato.newfigtreebible.persistence.location.BibleVersion;

public final class FontSizeSetting {

    private final int korean;
    private final int english;
    private final int hebrew;
    private final int greek;

    public FontSizeSetting(int korean, int english, int hebrew, int greek) {
        this.korean = korean;
        this.english = english;
        this.hebrew = hebrew;
        this.greek = greek;
    }

    public final int getEnglish() {
        return english;
    }

    public final int getGreek() {
        return greek;
    }

    public final int getHebrew() {
        return hebrew;
    }

    public final int getKorean() {
        return korean;
    }

    /**
     * Any version outside the ten listed throws NoWhenBranchMatchedException. Example:
     * getSize(EN_WEB) returns english, the same value as getSize(EN_KJV).
     */
    public final int getSize(BibleVersion version) {
        Intrinsics.checkParameterIsNotNull(version, "version");
        switch (version) {
            case KR_KRV:
            case KR_NKRV:
            case KR_RNKSV:
            case KR_RKCT:
                return korean;
            case EN_KJV:
            case EN_WEB:
                return english;
            case HB_BHS:
            case HB_WLC:
                return hebrew;
            case GR_NA28:
            case GR_SBL:
                return greek;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

}
