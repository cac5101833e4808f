/*
 * Drives the version picker, the font and theme screen, the search list, the search filter and the
 * search detail screens through Robolectric. It reads what they show and the result codes and
 * extras they hand back. The helpers open, tap, versions and search idle the main looper after
 * each step, so posted UI work has settled before an assertion. start() drops the
 * BibleTextDatabase and UserDatabase singletons and makes the computation scheduler run work
 * inline. end() restores RxJava, clears the previewed theme and resets the shared SearchState, so
 * none of these carry into the next test.
 */
package com.welsato.newfigtreebible.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.welsato.newfigtreebible.ui.ScreenTexts.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence._realm.BibleTextDatabase;
import com.welsato.newfigtreebible.persistence._realm.UserDatabase;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.location.BibleTextDao;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.location.Verse;
import com.welsato.newfigtreebible.persistence.settings.FontSettingsManager;
import com.welsato.newfigtreebible.persistence.settings.ThemeStore;
import com.welsato.newfigtreebible.ui._1_bible_search.SearchFilterActivity;
import com.welsato.newfigtreebible.ui._1_bible_search.SearchItemDetailActivity;
import com.welsato.newfigtreebible.ui._1_bible_search.SearchItemListActivity;
import com.welsato.newfigtreebible.ui._1_bible_search.dummy.SearchState;
import com.welsato.newfigtreebible.ui._1_bible_set_font.SetFontActivity;
import com.welsato.newfigtreebible.ui._1_bible_set_font.SetFontViewModel;
import com.welsato.newfigtreebible.ui._1_bible_set_versions.SetVersionsActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Versions, font and theme, search, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SearchFontVersionsJobsTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Forgetting both singletons makes getInstance build fresh instances for this test instead
        // of reusing ones bound to an earlier test's files.
        LegacyFiles.forget(BibleTextDatabase.class, UserDatabase.class);
        // Using trampoline runs computation work on the calling thread, so results are ready when
        // idle() returns.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void end() {
        // The scheduler handler, the theme preview and the search state all live beyond one
        // activity, so each is reset after every test.
        RxJavaPlugins.reset();
        ThemeStore.INSTANCE.setThemeTemp(null);
        SearchState.Companion.getInstance().reset();
    }

    static void tap(Activity activity, int id) {
        // The click is followed by idle() so that work posted by the click runs before the caller
        // checks anything.
        activity.findViewById(id).performClick();
        idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass fills in the component, so callers can pass a bare Intent or one captured from
        // getNextStartedActivity. setup() takes the activity through create, start and resume.
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        idle();
        return activity;
    }

    static SetVersionsActivity versions(boolean primary, String... names) {
        // The names travel as "versionsString", and fromPrimary tells the screen which reader pane
        // the versions are for.
        return open(SetVersionsActivity.class, new Intent().putExtra("versionsString", names).putExtra("fromPrimary", primary));
    }

    @Test
    public void versionToggledIsReturnedToTheReader() {
        SetVersionsActivity activity = versions(false, "KR_KRV");
        // Selecting WEB alongside KR_KRV gives it selection order 2.
        row(activity, R.id.availableVersions, "(WEB)").performClick();
        assertEquals("2", ((TextView) row(activity, R.id.availableVersions, "(WEB)").findViewById(R.id.selectOrder)).getText().toString());
        tap(activity, R.id.changeVersion);
        // For the secondary pane the result code is 4, and the versions come back in the order
        // they were selected.
        assertEquals(4, shadowOf(activity).getResultCode());
        assertArrayEquals(new String[]{"KR_KRV", "EN_WEB"}, shadowOf(activity).getResultIntent().getStringArrayExtra("versionsString"));

        // an empty selection returns the versions the screen opened with
        activity = versions(true, "KR_KRV");
        // Tapping the already selected KR_KRV deselects it and leaves nothing selected.
        row(activity, R.id.availableVersions, "개역한글판").performClick();
        tap(activity, R.id.changeVersion);
        // For the primary pane the result code is 3. With an empty selection, the list the screen
        // opened with is returned.
        assertEquals(3, shadowOf(activity).getResultCode());
        assertArrayEquals(new String[]{"KR_KRV"}, shadowOf(activity).getResultIntent().getStringArrayExtra("versionsString"));
    }

    @Test
    public void boughtVersionsAreDownloadedAndSelected() throws Exception {
        // Registering the bought items makes the BHS and NA28 rows offer a download instead of
        // selecting at once.
        UserDatabase.Companion.getInstance(context).storeItemDao().addAvailableVersion("new_figtree_bhs");
        UserDatabase.Companion.getInstance(context).storeItemDao().addAvailableVersion("new_figtree_na28");
        SetVersionsActivity activity = versions(true, "KR_KRV");
        for (String version : new String[]{"(BHS)", "(NA28)"}) {
            // Clearing toasts first means waitFor can only succeed on this version's completion
            // toast.
            ShadowToast.reset();
            row(activity, R.id.availableVersions, version).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("다운로드 하기", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> "다운로드 완료!".equals(ShadowToast.getTextOfLatestToast()));
            // After the download the row shows a selection-order view, so the finished download
            // also selected the version.
            assertNotNull(row(activity, R.id.availableVersions, version).findViewById(R.id.selectOrder));
        }
        BibleTextDao texts = BibleTextDatabase.Companion.getInstance(context).bibleTextDao();
        assertTrue(texts.checkVersionVerseCount(BibleVersion.HB_BHS));
        Verse[] matthew1 = texts.getChapter(40, new Integer[]{1}, new BibleVersion[]{BibleVersion.GR_NA28});
        assertEquals(3, matthew1.length);
        assertTrue(matthew1[0].getText().startsWith("Βίβλος γενέσεως"));
        // Parsing data for 43:3:19 has 28 entries, which shows the NA28 download brought its
        // parsing table along with the text.
        assertEquals(28, texts.getParsingData(43, 3, 19).length);
        tap(activity, R.id.changeVersion);
        // The versions come back in the order they were added: the opening KR_KRV, then BHS, then
        // NA28.
        assertArrayEquals(new String[]{"KR_KRV", "HB_BHS", "GR_NA28"}, shadowOf(activity).getResultIntent().getStringArrayExtra("versionsString"));
    }

    @Test
    public void theConfirmButtonWaitsForARunningDownload() throws Exception {
        UserDatabase.Companion.getInstance(context).storeItemDao().addAvailableVersion("new_figtree_bhs");
        SetVersionsActivity activity = versions(true, "KR_KRV");
        // the confirm button is tapped while the download shows its progress
        ((TextView) activity.findViewById(R.id.downloadProgressMessage)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The confirm button is tapped as soon as the progress message gets any text,
                // which happens while the download is still running.
                if (text.length() > 0) activity.findViewById(R.id.changeVersion).performClick();
            }
            @Override public void afterTextChanged(Editable text) {}
        });
        row(activity, R.id.availableVersions, "(BHS)").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "다운로드 완료!".equals(ShadowToast.getTextOfLatestToast()));
        // The screen is still open after the download, so the confirm tap made mid-download did
        // not finish it.
        assertFalse(activity.isFinishing());
        tap(activity, R.id.changeVersion);
        assertArrayEquals(new String[]{"KR_KRV", "HB_BHS"}, shadowOf(activity).getResultIntent().getStringArrayExtra("versionsString"));
    }

    @Test
    public void fontSizeAndNightThemeAreApplied() {
        // The controller is kept because choosing a theme recreates the activity, and
        // controller.get() then returns the new instance.
        ActivityController<SetFontActivity> controller = Robolectric.buildActivity(SetFontActivity.class).setup();
        SetFontActivity activity = controller.get();
        tap(activity, R.id.langEN);
        // Switching to English swaps the example verse to the English text.
        assertTrue(((TextView) activity.findViewById(R.id.exampleVerse1)).getText().toString().startsWith("1 The book of the generation"));
        tap(activity, R.id.font3);
        assertEquals("Bold", ((TextView) activity.findViewById(R.id.font3)).getText().toString());
        SeekBar size = activity.findViewById(R.id.fontSizeSeekBar);
        size.setProgress(7);
        // A programmatic setProgress does not call onStopTrackingTouch, so the test calls it
        // directly. Progress 7 then gives a text size of 22.
        activity.onStopTrackingTouch(size);
        assertEquals(22f, ((TextView) activity.findViewById(R.id.exampleVerse1)).getTextSize(), 0.01f);

        // Hebrew has one face, shown on the middle button in its own typeface
        tap(activity, R.id.langHB);
        // With Hebrew chosen, the first face button is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.font1).getVisibility());
        Typeface hebrew = ((TextView) activity.findViewById(R.id.exampleVerse1)).getTypeface();
        // The middle button is drawn in the same typeface as the example verse.
        assertEquals(hebrew, ((TextView) activity.findViewById(R.id.font2)).getTypeface());

        tap(activity, R.id.themeNight);
        // The night theme is held as a temporary preview theme and is not yet saved.
        assertEquals(R.style.BlackTheme, (int) ThemeStore.INSTANCE.getThemeTemp());
        // the screen is drawn again in the previewed theme
        assertTrue(activity.isDestroyed());
        activity = controller.get();
        idle();
        tap(activity, R.id.applyChange);
        // Apply returns result code 6 and saves the previewed theme under CurrentTheme in the
        // default preferences.
        assertEquals(6, shadowOf(activity).getResultCode());
        assertEquals(R.style.BlackTheme, PreferenceManager.getDefaultSharedPreferences(context).getInt("CurrentTheme", 0));
        FontSettingsManager settings = UserDatabase.Companion.getInstance(context).settingDao();
        // The Bold face chosen for English is stored as noto_sans_kr_medium, and its size 22 is
        // stored with it.
        assertEquals(R.font.noto_sans_kr_medium, settings.getCurrentFontSetting().getEnglish());
        assertEquals(22, settings.getCurrentFontSizeSetting().getEnglish());
    }

    @Test
    public void theFontScreenLetsGoOfItsViewModelWhenItStopsAndAnswersAgainOnItsReturn() {
        ActivityController<SetFontActivity> controller = Robolectric.buildActivity(SetFontActivity.class).setup();
        // This fetches the same view model the screen uses, through the app's factory, so its
        // subjects can be inspected.
        SetFontViewModel model = ViewModelProviders.of(controller.get(), DependencyProvider.INSTANCE.createViewModelFactory(context)).get(SetFontViewModel.class);
        controller.pause().stop();
        // After stop, neither subject has observers left.
        assertFalse(model.getLanguageSubject().hasObservers());
        assertFalse(model.getFontFaceSubject().hasObservers());
        controller.restart().resume();
        // After the return, a language tap again updates the example verse, so the screen has
        // subscribed again.
        tap(controller.get(), R.id.langEN);
        assertTrue(((TextView) controller.get().findViewById(R.id.exampleVerse1)).getText().toString().startsWith("1 The book of the generation"));
    }

    /** The New Testament icon of the filter screen. */
    static int icon(SearchFilterActivity filter) {
        // The icon is identified by the resource id its drawable was created from.
        return shadowOf(((ImageView) filter.findViewById(R.id.ntImage)).getDrawable()).getCreatedFromResId();
    }

    static SearchItemListActivity search(String... versions) {
        // The versions travel under the list screen's version key.
        return open(SearchItemListActivity.class, new Intent().putExtra(SearchItemListActivity.Companion.getVersionKey(), versions));
    }

    @Test
    public void searchWithAndAndABookFilterGivesTheBooksGroups() {
        SearchItemListActivity activity = search("EN_KJV");
        EditText query = activity.findViewById(R.id.queryText);
        query.setText("(beginning | loved)");
        tap(activity, R.id.buttonAND);
        // The query is built from the typed text, the AND button's insert and the appended word,
        // which together form "(beginning | loved) & God".
        query.append("God");
        tap(activity, R.id.searchButton);
        // The all-results row shows the total count, 2.
        assertTrue(shown(row(activity, R.id.searchitem_list, "모든 결과")).contains("(2)"));
        // Three rows means the group of all plus one group each for the two books that matched.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.searchitem_list)).getChildCount());

        tap(activity, R.id.setFilter);
        Intent filterIntent = shadowOf(activity).getNextStartedActivity();
        SearchFilterActivity filter = open(SearchFilterActivity.class, filterIntent);
        // The New Testament icon starts empty, becomes full when toggled on, and is toggled back
        // off before a single book row is clicked.
        assertEquals(R.drawable.ic_search_filter_empty, icon(filter));
        tap(filter, R.id.toggleNT);
        assertEquals(R.drawable.ic_search_filter_full, icon(filter));
        tap(filter, R.id.toggleNT);
        ((ViewGroup) filter.findViewById(R.id.filterRecyclerView)).getChildAt(42).performClick();
        idle();
        // With one New Testament book chosen, the icon shows part.
        assertEquals(R.drawable.ic_search_filter_part, icon(filter));
        tap(filter, R.id.changeFilterBtn);
        // Confirming the filter returns result code 1.
        assertEquals(1, shadowOf(filter).getResultCode());

        // The filter's result is handed to the list screen by hand, because the two activities
        // were built separately.
        shadowOf(activity).receiveResult(filterIntent, 1, shadowOf(filter).getResultIntent());
        idle();
        assertEquals("범위 변경", ((TextView) activity.findViewById(R.id.setFilter)).getText().toString());
        ViewGroup groups = activity.findViewById(R.id.searchitem_list);
        // Only one group remains once the filter is applied.
        assertEquals(1, groups.getChildCount());
        assertTrue(shown(groups).contains(new BibleLocation(43, 1, 1, new BibleVersion[]{BibleVersion.EN_KJV}, null).longName(false)));
    }

    @Test
    public void filterRowsUseTheThemeTextColour() {
        SearchFilterActivity filter = open(SearchFilterActivity.class, new Intent());
        TypedValue primaryText = new TypedValue();
        // The primaryText attribute is resolved through the filter screen's own theme, so the
        // check follows whichever theme is active.
        filter.getTheme().resolveAttribute(R.attr.primaryText, primaryText, true);
        TextView book = ((ViewGroup) filter.findViewById(R.id.filterRecyclerView)).getChildAt(0).findViewById(R.id.filterAddBtn);
        assertEquals(primaryText.data, book.getCurrentTextColor());
    }

    @Test
    public void filterKeepsItsEditsAfterTheScreenComesBack() {
        ActivityController<SearchFilterActivity> controller = Robolectric.buildActivity(SearchFilterActivity.class, new Intent(context, SearchFilterActivity.class)
                .putExtra(SearchFilterActivity.Companion.getExistFilterKey(), new int[]{43})).setup();
        SearchFilterActivity filter = controller.get();
        ((ViewGroup) filter.findViewById(R.id.filterRecyclerView)).getChildAt(39).performClick();
        idle();
        // A full stop and restart cycle is what tests that edits survive the screen going away and
        // coming back.
        controller.pause().stop().restart().start().resume();
        idle();
        // Book 40 was added during this screen's life and 43 was passed in, and both are still in
        // the filter after the cycle.
        assertArrayEquals(new Integer[]{40, 43}, filter.getViewModel().getFilterSubject().getValue());
        // the buttons and icons are bound again
        tap(filter, R.id.toggleNT);
        assertEquals(R.drawable.ic_search_filter_full, icon(filter));
    }

    @Test
    public void resultOpensItsVerseAndTheSearchIsKeptInHistory() {
        SearchItemListActivity activity = search("EN_KJV");
        ((EditText) activity.findViewById(R.id.queryText)).setText("loved");
        tap(activity, R.id.searchButton);
        row(activity, R.id.searchitem_list, "모든 결과").performClick();
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        SearchItemDetailActivity detail = open(SearchItemDetailActivity.class, detailIntent);
        assertEquals("모든 결과", ((TextView) detail.findViewById(R.id.resultTitle)).getText().toString());
        // Tapping the 3:16 result returns result code 2 from the detail screen.
        row(detail, R.id.searchResultRecyclerView, "3:16").performClick();
        assertEquals(2, shadowOf(detail).getResultCode());

        shadowOf(activity).receiveResult(detailIntent, 2, shadowOf(detail).getResultIntent());
        // The list screen forwards the detail's pick and finishes, giving the reader result code
        // 2.
        assertTrue(activity.isFinishing());
        Intent place = shadowOf(activity).getResultIntent();
        assertEquals(2, shadowOf(activity).getResultCode());
        // Book, chapter and verse are packed into one number, so 43, 3, 16 becomes 430316 and a
        // single assertion checks all three.
        assertEquals(43 * 10000 + 3 * 100 + 16, place.getIntExtra("book", 0) * 10000 + place.getIntExtra("chapter", 0) * 100 + place.getIntExtra("verse", 0));
        assertEquals("EN_KJV", place.getStringExtra("version"));

        // an empty field lists the recent searches
        String recent = shown(search("EN_KJV").findViewById(R.id.searchitem_list));
        // With an empty query, the recent-searches header comes first and "loved" follows as the
        // latest entry.
        assertTrue(recent, recent.startsWith("최근 검색 내역\nloved\n"));
    }

    @Test
    public void strongCodesFromTheDictionarySearchWithoutTyping() {
        SearchItemListActivity activity = open(SearchItemListActivity.class, new Intent()
                .putExtra(SearchItemListActivity.Companion.getStrongCodeKey(), new String[]{"H1254"})
                .putExtra(SearchItemListActivity.Companion.getVersionKey(), new String[]{"KR_KRV", "HB_WLC"}));
        // The Strong's code passed in fills the query field, and the search runs without a tap.
        assertEquals("H1254", ((EditText) activity.findViewById(R.id.queryText)).getText().toString());
        assertTrue(shown(row(activity, R.id.searchitem_list, "모든 결과")).contains("(2)"));
    }

    @Test
    public void emptyUnbalancedOrDoubledOperatorQueriesAreRefusedAndAGroupedOneIsSearched() {
        SearchItemListActivity activity = search("KR_KRV");
        tap(activity, R.id.searchButton);
        // Searching an empty query only lists recent searches, and there are none yet.
        assertEquals("최근 검색 내역이 없습니다.\n", shown(activity.findViewById(R.id.searchitem_list)));
        EditText query = activity.findViewById(R.id.queryText);
        // An unclosed bracket and a doubled operator are both rejected as queries.
        for (String refused : new String[]{"(하나님", "하나님 & & 땅"}) {
            ShadowToast.reset();
            query.setText(refused);
            tap(activity, R.id.searchButton);
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.searchitem_list)).getChildCount());
            // A rejected query lists no rows and adds nothing to search history.
            assertEquals(0, UserDatabase.Companion.getInstance(context).historyDao().getSearchHistories().blockingFirst().length);
        }
        assertEquals("쿼리가 유효하지 않습니다.", ShadowToast.getTextOfLatestToast());

        query.setText("(세상 | 빛) & 하나님");
        tap(activity, R.id.searchButton);
        // The bracketed query is accepted and finds three verses in KR_KRV.
        assertTrue(shown(row(activity, R.id.searchitem_list, "모든 결과")).contains("(3)"));
    }
}
