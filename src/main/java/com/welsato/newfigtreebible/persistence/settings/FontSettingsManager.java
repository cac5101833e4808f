/*
 * Reads and writes font face and font size choices for each script as Setting rows in the Realm
 * database given by the configuration. Each public call maps a FontSetting or FontSizeSetting onto
 * four representative versions (KR_KRV, EN_KJV, HB_WLC, GR_SBL). The private helpers turn a
 * version into a settings key such as "FontFaceKR" or "FontSizeHB", so every version of one script
 * shares one row. Font faces are stored as name strings and converted to and from R.font IDs by
 * getFontIDByName and getFontNameByID. Every helper opens its own Realm instance and closes it
 * before returning, so no Realm state is kept between calls.
 */
package com.welsato.newfigtreebible.persistence.settings;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.location.VersionNames;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.UUID;

public class FontSettingsManager {
    /**
     * Gives other code access to the stored font name strings; it holds no state of its own.
     */
    public static final FontNames Companion = new FontNames(null);
    /**
     * These names are the values written into font face rows, and getFontIDByName and
     * getFontNameByID must stay in step with them; renaming one would leave rows already saved
     * under the old name unrecognized.
     */
    private static String FONT_NANUM_MYEONGJO = "FONT_NANUM_MYEONGJO";
    private static String FONT_NOTO_SANS = "FONT_NOTO_SANS";
    private static String FONT_NOTO_SANS_BOLD = "FONT_NOTO_SANS_BOLD";
    private static String FONT_SBL_GRK = "FONT_SBL_GRK";
    private static String FONT_SBL_HBRW = "FONT_SBL_HBRW";
    /**
     * Values for the settingKey field, one per script and shared by all versions of that script.
     */
    private final RealmConfiguration config;
    private final String SETTING_KEY_FONT_FACE_EN;
    private final String SETTING_KEY_FONT_FACE_GR;
    private final String SETTING_KEY_FONT_FACE_HB;
    private final String SETTING_KEY_FONT_FACE_KR;
    private final String SETTING_KEY_FONT_SIZE_EN;
    private final String SETTING_KEY_FONT_SIZE_GR;
    private final String SETTING_KEY_FONT_SIZE_HB;
    private final String SETTING_KEY_FONT_SIZE_KR;

    public static final class FontNames {
        private FontNames() {
        }

        public /* synthetic */ FontNames(DefaultConstructorMarker marker) {
            this();
        }

        public final String getFONT_NANUM_MYEONGJO() {
            return FONT_NANUM_MYEONGJO;
        }

        public final String getFONT_NOTO_SANS() {
            return FONT_NOTO_SANS;
        }

        public final String getFONT_NOTO_SANS_BOLD() {
            return FONT_NOTO_SANS_BOLD;
        }

        public final String getFONT_SBL_GRK() {
            return FONT_SBL_GRK;
        }

        public final String getFONT_SBL_HBRW() {
            return FONT_SBL_HBRW;
        }
    }

    public FontSettingsManager(RealmConfiguration config) {
        Intrinsics.checkParameterIsNotNull(config, "config");
        this.config = config;
        this.SETTING_KEY_FONT_FACE_KR = "FontFaceKR";
        this.SETTING_KEY_FONT_FACE_EN = "FontFaceEN";
        this.SETTING_KEY_FONT_FACE_GR = "FontFaceGR";
        this.SETTING_KEY_FONT_FACE_HB = "FontFaceHB";
        this.SETTING_KEY_FONT_SIZE_KR = "FontSizeKR";
        this.SETTING_KEY_FONT_SIZE_EN = "FontSizeEN";
        this.SETTING_KEY_FONT_SIZE_GR = "FontSizeGR";
        this.SETTING_KEY_FONT_SIZE_HB = "FontSizeHB";
    }

    /**
     * Returns the R.font ID saved for the version's script. When no row exists it returns
     * han_serif_medium for Korean and English, and null for Greek and Hebrew so the caller can
     * choose the default. A saved name that matches none of the known names maps to 999.
     */
    private final Integer getCurrentFontID(BibleVersion bibleVersion) {
        String fontFaceSettingKey = getFontFaceSettingKey(bibleVersion);
        Realm internalRealm = Realm.getInstance(this.config);
        Setting setting = internalRealm.where(Setting.class).equalTo("settingKey", fontFaceSettingKey).findFirst();
        if (setting != null) {
            // The row is copied out of Realm because the instance is closed below, and the managed
            // object could not be read after that.
            setting = internalRealm.copyFromRealm(setting);
        }
        Intrinsics.checkExpressionValueIsNotNull(internalRealm, "internalRealm");
        if (!internalRealm.isClosed()) {
            internalRealm.close();
        }
        if (setting != null) {
            return Integer.valueOf(getFontIDByName(setting.getSettingValue()));
        }
        VersionNames.Language language = VersionNames.Companion.language(bibleVersion);
        if (language == VersionNames.Language.Greek || VersionNames.Companion.language(bibleVersion) == VersionNames.Language.Hebrew) {
            return null;
        }
        return Integer.valueOf(getFontIDByName(FONT_NANUM_MYEONGJO));
    }

    /**
     * Returns the saved size, or 22 for Greek and Hebrew and 18 for every other script when there
     * is no row or no value. Example: with nothing stored, HB_WLC gives 22 and EN_WEB gives 18,
     * and a stored "20" gives 20. A stored value that is not a decimal integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    private final int getCurrentFontSize(BibleVersion bibleVersion) {
        String fontSizeSettingKey = getFontSizeSettingKey(bibleVersion);
        Realm internalRealm = Realm.getInstance(this.config);
        Setting setting = internalRealm.where(Setting.class).equalTo("settingKey", fontSizeSettingKey).findFirst();
        if (setting != null) {
            setting = internalRealm.copyFromRealm(setting);
        }
        Intrinsics.checkExpressionValueIsNotNull(internalRealm, "internalRealm");
        if (!internalRealm.isClosed()) {
            internalRealm.close();
        }
        VersionNames.Language language = VersionNames.Companion.language(bibleVersion);
        int size = 22;
        if (!(language == VersionNames.Language.Greek || VersionNames.Companion.language(bibleVersion) == VersionNames.Language.Hebrew)) {
            size = 18;
        }
        if (setting != null) {
            String settingValue = setting.getSettingValue();
            if (settingValue != null) {
                size = Integer.parseInt(settingValue);
            }
        }
        return size;
    }

    /**
     * Any version outside the ten listed throws NoWhenBranchMatchedException.
     */
    private final String getFontFaceSettingKey(BibleVersion bibleVersion) {
        String key;
        switch (bibleVersion) {
            case KR_KRV:
            case KR_NKRV:
            case KR_RNKSV:
            case KR_RKCT:
                key = this.SETTING_KEY_FONT_FACE_KR;
                break;
            case EN_KJV:
            case EN_WEB:
                key = this.SETTING_KEY_FONT_FACE_EN;
                break;
            case HB_WLC:
            case HB_BHS:
                key = this.SETTING_KEY_FONT_FACE_HB;
                break;
            case GR_SBL:
            case GR_NA28:
                key = this.SETTING_KEY_FONT_FACE_GR;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return key;
    }

    /**
     * A null or unrecognized name fails every comparison and returns 999.
     */
    private final int getFontIDByName(String fontName) {
        if (Intrinsics.areEqual(fontName, FONT_NANUM_MYEONGJO)) {
            return R.font.han_serif_medium;
        }
        if (Intrinsics.areEqual(fontName, FONT_NOTO_SANS)) {
            return R.font.noto_sans_kr_demilight;
        }
        if (Intrinsics.areEqual(fontName, FONT_NOTO_SANS_BOLD)) {
            return R.font.noto_sans_kr_medium;
        }
        if (Intrinsics.areEqual(fontName, FONT_SBL_HBRW)) {
            return R.font.sbl_hbrw;
        }
        return Intrinsics.areEqual(fontName, FONT_SBL_GRK) ? R.font.sbl_grk : 999;
    }

    /**
     * Reverses getFontIDByName, except that any ID not listed, including noto_sans_kr_demilight
     * and 999, maps to FONT_NOTO_SANS. Saving noto_sans_kr_demilight and reading it back therefore
     * returns the same ID, and ID 999 is saved as FONT_NOTO_SANS and read back as
     * noto_sans_kr_demilight.
     */
    private final String getFontNameByID(int fontID) {
        switch (fontID) {
            case R.font.han_serif_medium:
                return FONT_NANUM_MYEONGJO;
            case R.font.noto_sans_kr_medium:
                return FONT_NOTO_SANS_BOLD;
            case R.font.sbl_grk:
                return FONT_SBL_GRK;
            case R.font.sbl_hbrw:
                return FONT_SBL_HBRW;
            default:
                return FONT_NOTO_SANS;
        }
    }

    /**
     * EN_KJV and EN_WEB both map to "FontSizeEN", so the two English versions share one size.
     */
    private final String getFontSizeSettingKey(BibleVersion bibleVersion) {
        String key;
        switch (bibleVersion) {
            case KR_KRV:
            case KR_NKRV:
            case KR_RNKSV:
            case KR_RKCT:
                key = this.SETTING_KEY_FONT_SIZE_KR;
                break;
            case EN_KJV:
                key = this.SETTING_KEY_FONT_SIZE_EN;
                break;
            case EN_WEB:
                key = this.SETTING_KEY_FONT_SIZE_EN;
                break;
            case HB_WLC:
            case HB_BHS:
                key = this.SETTING_KEY_FONT_SIZE_HB;
                break;
            case GR_SBL:
            case GR_NA28:
                key = this.SETTING_KEY_FONT_SIZE_GR;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return key;
    }

    /**
     * Inserts or updates the font face row for the version's script. A missing row is created with
     * a random UUID primary key. An existing row is edited as a detached copy and written back by
     * copyToRealmOrUpdate, which matches on that primary key. Both branches write inside the
     * transaction they begin, which is committed after them.
     */
    private final void setFontFace(BibleVersion bibleVersion, String fontName) {
        Realm internalRealm = Realm.getInstance(this.config);
        String fontFaceSettingKey = getFontFaceSettingKey(bibleVersion);
        Setting setting = internalRealm.where(Setting.class).equalTo("settingKey", fontFaceSettingKey).findFirst();
        if (setting != null) {
            setting = internalRealm.copyFromRealm(setting);
        }
        if (setting == null) {
            internalRealm.beginTransaction();
            // createObject needs the open transaction and takes the primary key value when the
            // object is created.
            Setting newSetting = internalRealm.createObject(Setting.class, UUID.randomUUID().toString());
            newSetting.setSettingKey(fontFaceSettingKey);
            newSetting.setSettingValue(fontName);
        } else {
            internalRealm.beginTransaction();
            setting.setSettingKey(fontFaceSettingKey);
            setting.setSettingValue(fontName);
            internalRealm.copyToRealmOrUpdate(setting);
        }
        internalRealm.commitTransaction();
        Intrinsics.checkExpressionValueIsNotNull(internalRealm, "internalRealm");
        if (!internalRealm.isClosed()) {
            internalRealm.close();
        }
    }

    public final RealmConfiguration getConfig() {
        return this.config;
    }

    /**
     * Fills a FontSetting by reading one representative version per script. When nothing is saved,
     * Greek and Hebrew fall back to sbl_grk and sbl_hbrw here, while Korean and English already
     * receive han_serif_medium from getCurrentFontID.
     */
    public final FontSetting getCurrentFontSetting() {
        Integer num = getCurrentFontID(BibleVersion.KR_KRV);
        int korean = num != null ? num.intValue() : R.font.noto_sans_kr_demilight;
        num = getCurrentFontID(BibleVersion.EN_KJV);
        int english = num != null ? num.intValue() : R.font.han_serif_medium;
        num = getCurrentFontID(BibleVersion.HB_WLC);
        int hebrew = num != null ? num.intValue() : R.font.sbl_hbrw;
        num = getCurrentFontID(BibleVersion.GR_SBL);
        return new FontSetting(korean, english, hebrew, num != null ? num.intValue() : R.font.sbl_grk);
    }

    /**
     * Each size comes from getCurrentFontSize with that script's default, so with an empty
     * database the result is (18, 18, 22, 22).
     */
    public final FontSizeSetting getCurrentFontSizeSetting() {
        int korean = getCurrentFontSize(BibleVersion.KR_KRV);
        int english = getCurrentFontSize(BibleVersion.EN_KJV);
        int hebrew = getCurrentFontSize(BibleVersion.HB_WLC);
        return new FontSizeSetting(korean, english, hebrew, getCurrentFontSize(BibleVersion.GR_SBL));
    }

    /**
     * Writes all four faces, each in its own transaction, so a failure partway through leaves the
     * earlier scripts saved.
     */
    public final void setFontFace(FontSetting fontSetting) {
        Intrinsics.checkParameterIsNotNull(fontSetting, "setting");
        setFontFace(BibleVersion.KR_KRV, getFontNameByID(fontSetting.getKorean()));
        setFontFace(BibleVersion.EN_KJV, getFontNameByID(fontSetting.getEnglish()));
        setFontFace(BibleVersion.HB_WLC, getFontNameByID(fontSetting.getHebrew()));
        setFontFace(BibleVersion.GR_SBL, getFontNameByID(fontSetting.getGreek()));
    }

    /**
     * Uses the same insert-or-update steps as the private setFontFace and stores the size as a
     * decimal string; for example 20 becomes "20", which getCurrentFontSize parses back. Any int
     * is accepted, including zero and negative values.
     */
    public final void setFontSize(BibleVersion bibleVersion, int size) {
        Intrinsics.checkParameterIsNotNull(bibleVersion, "version");
        Realm internalRealm = Realm.getInstance(this.config);
        String fontSizeSettingKey = getFontSizeSettingKey(bibleVersion);
        Setting setting = internalRealm.where(Setting.class).equalTo("settingKey", fontSizeSettingKey).findFirst();
        if (setting != null) {
            setting = internalRealm.copyFromRealm(setting);
        }
        if (setting == null) {
            internalRealm.beginTransaction();
            Setting newSetting = internalRealm.createObject(Setting.class, UUID.randomUUID().toString());
            newSetting.setSettingKey(fontSizeSettingKey);
            newSetting.setSettingValue(String.valueOf(size));
        } else {
            internalRealm.beginTransaction();
            setting.setSettingKey(fontSizeSettingKey);
            setting.setSettingValue(String.valueOf(size));
            internalRealm.copyToRealmOrUpdate(setting);
        }
        internalRealm.commitTransaction();
        Intrinsics.checkExpressionValueIsNotNull(internalRealm, "internalRealm");
        if (!internalRealm.isClosed()) {
            internalRealm.close();
        }
    }

    /**
     * The version passed for each script only selects the script's key, so the size written for
     * HB_WLC is also the size read for HB_BHS.
     */
    public final void setFontSize(FontSizeSetting fontSizeSetting) {
        Intrinsics.checkParameterIsNotNull(fontSizeSetting, "setting");
        setFontSize(BibleVersion.KR_KRV, fontSizeSetting.getKorean());
        setFontSize(BibleVersion.EN_KJV, fontSizeSetting.getEnglish());
        setFontSize(BibleVersion.HB_WLC, fontSizeSetting.getHebrew());
        setFontSize(BibleVersion.GR_SBL, fontSizeSetting.getGreek());
    }
}
