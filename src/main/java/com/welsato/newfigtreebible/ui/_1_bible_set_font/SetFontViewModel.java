/*
 * Holds the font-setting screen's state: the selected language, the font face and the font size.
 * Each is kept in a BehaviorSubject, so a new subscriber gets the current value at once. Face and
 * size start from the stored settings and are written back only when saveSettings runs. Three
 * parallel tables, row by row, give the sample verses, font resource ids and display names for the
 * same language. The getters return the live subjects and arrays, so anything a caller pushes or
 * changes affects this view model.
 */
package com.welsato.newfigtreebible.ui._1_bible_set_font;

import android.arch.lifecycle.ViewModel;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.settings.FontSetting;
import com.welsato.newfigtreebible.persistence.settings.FontSizeSetting;
import com.welsato.newfigtreebible.persistence.settings.FontSettingsManager;

import io.reactivex.subjects.BehaviorSubject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetFontViewModel extends ViewModel {

    private final FontSettingsManager settingDao;
    private BehaviorSubject<Integer> languageSubject;
    /**
     * Four rows of two sample lines, numbered 1 and 2: row 0 is Korean, row 1 is English. The last
     * two rows are escaped Unicode text meant for the single fonts in the matching rows of
     * fontResIds.
     */
    private final String[][] sampleVerses = new String[][]{
        {"1 아브라함과 다윗의 자손 예수 그리스도의 계보라",
         "2 아브라함이 이삭을 낳고 이삭은 야곱을 낳고 야곱은 유다와 그의 형제들을 낳고"},
        {"1 The book of the generation of Jesus Christ, the son of David, the son of Abraham.",
         "2 Abraham begat Isaac; and Isaac begat Jacob; and Jacob begat Judas and his brethren;"},
        {"1 \u05d1\u05b0\u05bc\u05e8\u05b5\u05d0\u05e9\u05b4\u05c1\u0596\u05d9\u05ea \u05d1\u05b8\u05bc\u05e8\u05b8\u05a3\u05d0 \u05d0\u05b1\u05dc\u05b9\u05d4\u05b4\u0591\u05d9\u05dd \u05d0\u05b5\u05a5\u05ea \u05d4\u05b7\u05e9\u05b8\u05bc\u05c1\u05de\u05b7\u0596\u05d9\u05b4\u05dd \u05d5\u05b0\u05d0\u05b5\u05a5\u05ea \u05d4\u05b8\u05d0\u05b8\u05bd\u05e8\u05b6\u05e5\u05c3",
         "2 \u05d5\u05b0\u05d4\u05b8\u05d0\u05b8\u0597\u05e8\u05b6\u05e5 \u05d4\u05b8\u05d9\u05b0\u05ea\u05b8\u05a5\u05d4 \u05ea\u05b9\u0599\u05d4\u05d5\u05bc\u0599 \u05d5\u05b8\u05d1\u05b9\u0594\u05d4\u05d5\u05bc \u05d5\u05b0\u05d7\u05b9\u0596\u05e9\u05b6\u05c1\u05da\u05b0 \u05e2\u05b7\u05dc\u05be \u05e4\u05b0\u05bc\u05e0\u05b5\u05a3\u05d9 \u05ea\u05b0\u05d4\u0591\u05d5\u05b9\u05dd \u05d5\u05b0\u05e8\u05a3\u05d5\u05bc\u05d7\u05b7 \u05d0\u05b1\u05dc\u05b9\u05d4\u05b4\u0594\u05d9\u05dd \u05de\u05b0\u05e8\u05b7\u05d7\u05b6\u0596\u05e4\u05b6\u05ea \u05e2\u05b7\u05dc\u05be \u05e4\u05b0\u05bc\u05e0\u05b5\u05a5\u05d9 \u05d4\u05b7\u05de\u05b8\u05bc\u05bd\u05d9\u05b4\u05dd\u05c3"},
        {"1 \u0392\u03af\u03b2\u03bb\u03bf\u03c2 \u03b3\u03b5\u03bd\u03ad\u03c3\u03b5\u03c9\u03c2 \u1f38\u03b7\u03c3\u03bf\u1fe6 \u03c7\u03c1\u03b9\u03c3\u03c4\u03bf\u1fe6 \u03c5\u1f31\u03bf\u1fe6 \u0394\u03b1\u03c5\u1f76\u03b4 \u03c5\u1f31\u03bf\u1fe6 \u1f08\u03b2\u03c1\u03b1\u03ac\u03bc.",
         "2 \u1f08\u03b2\u03c1\u03b1\u1f70\u03bc \u1f10\u03b3\u03ad\u03bd\u03bd\u03b7\u03c3\u03b5\u03bd \u03c4\u1f78\u03bd \u1f38\u03c3\u03b1\u03ac\u03ba, \u1f38\u03c3\u03b1\u1f70\u03ba \u03b4\u1f72 \u1f10\u03b3\u03ad\u03bd\u03bd\u03b7\u03c3\u03b5\u03bd \u03c4\u1f78\u03bd \u1f38\u03b1\u03ba\u03ce\u03b2, \u1f38\u03b1\u03ba\u1f7c\u03b2 \u03b4\u1f72 \u1f10\u03b3\u03ad\u03bd\u03bd\u03b7\u03c3\u03b5\u03bd \u03c4\u1f78\u03bd \u1f38\u03bf\u03cd\u03b4\u03b1\u03bd \u03ba\u03b1\u1f76 \u03c4\u03bf\u1f7a\u03c2 \u1f00\u03b4\u03b5\u03bb\u03c6\u03bf\u1f7a\u03c2 \u03b1\u1f50\u03c4\u03bf\u1fe6,"}
    };
    /**
     * Rows 0 and 1 offer the same three fonts, while rows 2 and 3 offer one each. A font index of
     * 2, valid in row 0, is out of range in row 2.
     */
    private final Integer[][] fontResIds = new Integer[][]{
            {R.font.han_serif_medium, R.font.noto_sans_kr_demilight, R.font.noto_sans_kr_medium},
            {R.font.han_serif_medium, R.font.noto_sans_kr_demilight, R.font.noto_sans_kr_medium},
            {R.font.sbl_hbrw},
            {R.font.sbl_grk}
    };
    /**
     * Each row matches the same row of fontResIds position by position; for example, [1][2] "Bold"
     * names noto_sans_kr_medium.
     */
    private final String[][] fontDisplayNames = new String[][]{
            {"본명조", "본고딕", "굵은본고딕"},
            {"Serif", "Gothic", "Bold"},
            {"SBL Hebrew"},
            {"SBL Greek"}
    };
    private BehaviorSubject<FontSetting> fontFaceSubject;
    private BehaviorSubject<FontSizeSetting> fontSizeSettingSubject;

    /**
     * Both stored settings are read only here; later changes made elsewhere do not reach the
     * subjects.
     */
    public SetFontViewModel(FontSettingsManager settingDao) {
        super();
        this.settingDao = settingDao;
        // The language starts at 1 (Korean) each time the screen opens.
        languageSubject = BehaviorSubject.createDefault(1);
        // RxJava 2 subjects reject null, so createDefault throws if the settings manager returns
        // no current font or size.
        fontFaceSubject = BehaviorSubject.createDefault(settingDao.getCurrentFontSetting());
        fontSizeSettingSubject = BehaviorSubject.createDefault(settingDao.getCurrentFontSizeSetting());
    }

    /**
     * Callers push a new language with onNext; nothing in this class reads the value back.
     */
    public final BehaviorSubject<Integer> getLanguageSubject() {
        return languageSubject;
    }

    /**
     * Writes the face, then the size, then runs completion. If either subject holds no value,
     * nothing is written and completion is not called.
     */
    public final void saveSettings(Function0<Unit> completion) {
        if (fontFaceSubject.getValue() != null && fontSizeSettingSubject.getValue() != null) {

            settingDao.setFontFace(fontFaceSubject.getValue());
            settingDao.setFontSize(fontSizeSettingSubject.getValue());
            completion.invoke();
        }
    }

    public final String[][] getSampleVerses() {
        return sampleVerses;
    }

    public final Integer[][] getFontResIds() {
        return fontResIds;
    }

    public final String[][] getFontDisplayNames() {
        return fontDisplayNames;
    }

    /**
     * The screen pushes the chosen face here; it is only stored when saveSettings runs.
     */
    public final BehaviorSubject<FontSetting> getFontFaceSubject() {
        return fontFaceSubject;
    }

    /**
     * Like the face subject, a size pushed here stays in memory until saveSettings writes it.
     */
    public final BehaviorSubject<FontSizeSetting> getFontSizeSettingSubject() {
        return fontSizeSettingSubject;
    }
}
