/*
 * Checks the start path, where LandingActivity opens the main screen directly, or
 * MigrationActivity first when legacy data exists. It also covers tab switching, restored
 * purchases, the study menu across stop and restart, and the note, highlight and dictionary syncs
 * with the cloud store. ShopAccountJobsTest serves as host: its start() does the per-test reset,
 * and its auth, billing, signedIn and bought members are reused here. Screen-to-screen steps are
 * followed by hand: opened builds an activity and returns the intent it starts, and the caller
 * builds the next activity from that intent.
 */
package com.welsato.newfigtreebible.ui;

import static com.welsato.newfigtreebible.ui.LegacyFiles.legacyPsalm23;
import static com.welsato.newfigtreebible.ui.ScreenTexts.idle;
import static com.welsato.newfigtreebible.ui.ScreenTexts.shown;
import static com.welsato.newfigtreebible.ui.ScreenTexts.waitFor;
import static com.welsato.newfigtreebible.ui.ShopAccountJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence._realm.LogosDictionaryDatabase;
import com.welsato.newfigtreebible.persistence._realm.UserDatabase;
import com.welsato.newfigtreebible.persistence.cache.DictionaryRepository;
import com.welsato.newfigtreebible.persistence.highlight.HighlightRepository;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.persistence.notes.Note;
import com.welsato.newfigtreebible.persistence.notes.NoteRepository;
import com.welsato.newfigtreebible.persistence.store.BibleProduct;
import com.welsato.newfigtreebible.persistence.store.StoreItem;
import com.welsato.newfigtreebible.ui._0_main_navigation.MainNavigationActivity;
import com.welsato.newfigtreebible.ui.migration.MigrationActivity;

import io.realm.RealmList;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The start, the legacy migration, the tabs, the cloud sync and the study menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class StartJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit does not run this instance, so its auth and billing fields are filled only when
     * start() calls host.start().
     */
    private final ShopAccountJobsTest host = new ShopAccountJobsTest();

    @Before
    public void start() throws Exception {
        host.start();
    }

    /** Starts the activity and returns the one it opens. */
    private static Intent opened(Class<? extends android.app.Activity> activity, Intent intent) throws Exception {
        // peekNextStartedActivity leaves the intent queued while waiting; getNextStartedActivity
        // then takes it. The target activity is not built here.
        ActivityController<? extends android.app.Activity> started = Robolectric.buildActivity(activity, intent).setup();
        waitFor(() -> shadowOf(started.get()).peekNextStartedActivity() != null);
        return shadowOf(started.get()).getNextStartedActivity();
    }

    private boolean migrated() {
        // Reads the COMPLETE flag in the MIGRATION preferences, which falls back to false when it
        // was never written.
        return context.getSharedPreferences("MIGRATION", 0).getBoolean("COMPLETE", false);
    }

    private static void showsGenesis1(Intent main) throws Exception {
        assertEquals(MainNavigationActivity.class.getName(), main.getComponent().getClassName());
        MainNavigationActivity reader = Robolectric.buildActivity(MainNavigationActivity.class, main).setup().get();
        // The reader counts as at Genesis 1 once the opening words of that chapter appear in its
        // container.
        waitFor(() -> shown(reader.findViewById(R.id.container)).contains("태초에"));
    }

    @Test
    public void aFirstStartWithoutLegacyDataOpensTheReaderAtGenesis1() throws Exception {
        // With no legacy data, landing opens the main screen directly and still sets the
        // completion flag.
        showsGenesis1(opened(LandingActivity.class, null));
        assertTrue(migrated());
    }

    @Test
    public void legacyNotesAndHighlightsAreMigratedAndTheNextStartSkipsTheCheck() throws Exception {
        legacyPsalm23(context);

        // After legacy data is written, landing routes to migration, and migration in turn routes
        // to the main screen.
        Intent migration = opened(LandingActivity.class, null);
        assertEquals(MigrationActivity.class.getName(), migration.getComponent().getClassName());
        showsGenesis1(opened(MigrationActivity.class, migration));
        assertTrue(migrated());
        UserDatabase user = UserDatabase.Companion.getInstance(context);
        // The migrated note keeps its title, and the highlight keeps book 19.
        assertEquals("Psalm 23", user.noteDao().getAllNotes().blockingFirst()[0].getTitle());
        assertEquals(19, (int) user.highlightDao().getAllHighlights().blockingFirst()[0].getBook());

        // With the flag now set, a new start opens the main screen at once, so its intent is read
        // without waiting.
        LandingActivity next = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertEquals(MainNavigationActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsScreenTheBarHidesAndRestoredPurchasesUnlock() throws Exception {
        // Both products are marked owned in billing before the main screen starts, so their
        // restore is under test.
        host.billing.markOwned("rnksv_pass");
        host.billing.markOwned(StoreItem.Companion.storeId(BibleProduct.ID_RKCT));
        MainNavigationActivity main = tab(1);
        waitFor(() -> shown(main.findViewById(R.id.studyMenuRecyclerView)).contains("성경읽기표"));
        assertTrue(shown(main.findViewById(R.id.studyMenuRecyclerView)).contains("로그인하시면"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationView)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        waitFor(() -> shown(main.findViewById(R.id.shopItemsRecyclerView)).contains("RNKSV"));
        tabs.getChildAt(3).performClick();
        waitFor(() -> shown(main.findViewById(R.id.myPageTitle)).contains("로그인 / 회원가입"));
        tabs.getChildAt(0).performClick();
        waitFor(() -> shown(main.findViewById(R.id.container)).contains("태초에"));

        // Restored purchases are recorded locally by product id.
        waitFor(() -> Arrays.asList(host.bought().getPurchasedStoreItem()).containsAll(Arrays.asList(BibleProduct.ID_RNKSV, BibleProduct.ID_RKCT)));
        main.hideNavigation();
        // Visibility is polled rather than read at once after hideNavigation and showNavigation.
        waitFor(() -> main.findViewById(R.id.navigationView).getVisibility() == View.GONE);
        main.showNavigation();
        waitFor(() -> main.findViewById(R.id.navigationView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theStudyMenuStoppedWaitsForItsNextStartToFollowASignIn() throws Exception {
        ActivityController<MainNavigationActivity> controller = Robolectric.buildActivity(MainNavigationActivity.class).setup();
        View menu = controller.get().findViewById(R.id.navigationView);
        ((ViewGroup) ((ViewGroup) menu).getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> shown(controller.get().findViewById(R.id.studyMenuRecyclerView)).contains("로그인하시면"));
        // The menu is stopped before the sign-in. After idling it still shows the sign-in prompt,
        // and only the restart makes it drop the prompt.
        controller.pause().stop();
        host.signedIn();
        idle();
        assertTrue(shown(controller.get().findViewById(R.id.studyMenuRecyclerView)).contains("로그인하시면"));
        controller.restart().resume();
        waitFor(() -> !shown(controller.get().findViewById(R.id.studyMenuRecyclerView)).contains("로그인하시면"));
    }

    @Test
    public void aNoteMadeOfflineReachesTheCloudStoreOnTheNextStartWhileSignedIn() throws Exception {
        FirebaseAuth auth = host.auth;
        String email = host.signedIn();
        String uid = auth.getCurrentUser().getUid();
        auth.signOut();
        String id = UUID.randomUUID().toString();
        // The note is written while signed out, and the user signs back in before the main screen
        // starts.
        UserDatabase.Companion.getInstance(context).noteDao()
                .addNotes(new Note[]{new Note(id, "오프라인", "본문", new Date(), new Date(), new RealmList<>(), false)}).blockingSubscribe();
        auth.signInWithEmailAndPassword(email, "secret1");

        Robolectric.buildActivity(MainNavigationActivity.class).setup();
        Object[] stored = new Object[1];
        // Each round attaches a listener and removes it at once; stored is filled once a snapshot
        // has been delivered, and the uploaded note must carry the user's uid.
        waitFor(() -> {
            FirebaseFirestore.getInstance().collection("notes").document(id)
                    .addSnapshotListener((snapshot, error) -> stored[0] = snapshot.getData()).remove();
            return stored[0] != null;
        });
        assertEquals(uid, ((Map<?, ?>) stored[0]).get("userId"));
    }

    @Test
    public void aNoteChangedInTheCloudKeepsItsLocalHighlights() throws Exception {
        host.signedIn();
        String uid = host.auth.getCurrentUser().getUid();
        NoteRepository notes = UserDatabase.Companion.getInstance(context).noteDao();
        VerseSet highlight = new VerseSet("h1", 19, 23, "1;2", 3, new Date(), ";");
        RealmList<VerseSet> marked = new RealmList<>();
        marked.add(highlight);
        // The local note holds a highlight, while the cloud copy has a newer title and no
        // highlights field. The sync must take the title and keep the local highlight list.
        notes.addNotes(new Note[]{new Note("n1", "시편", "목자", new Date(), new Date(), marked, false)}).blockingSubscribe();
        FirebaseFirestore.getInstance().collection("notes").document("n1").set(Map.of("id", "n1", "userId", uid, "title", "시편 23편", "deleted", false));

        notes.syncToFireStore().subscribe();
        Note note = notes.note("n1").blockingFirst();
        assertEquals("시편 23편", note.getTitle());
        assertEquals("h1", note.getHighlights().get(0).getId());
    }

    @Test
    public void highlightSyncEndsWithoutAUserAndForASecondSubscription() throws Exception {
        HighlightRepository highlights = UserDatabase.Companion.getInstance(context).highlightDao();
        // With no user, the sync emits false and completes; once signed in, two separate
        // subscriptions must each complete.
        highlights.syncToFireStore().test().assertValues(false).assertComplete();

        host.signedIn();
        highlights.syncToFireStore().test().assertComplete();
        highlights.syncToFireStore().test().assertComplete();
    }

    @Test
    public void dictionarySyncRegistersAgainAfterSigningBackInAndKeepsTheServersTime() throws Exception {
        String email = host.signedIn();
        DictionaryRepository dictionary = LogosDictionaryDatabase.Companion.getInstance(context).dictionaryDao();
        // The sync runs, the user signs out and back in, and the sync runs again before the cloud
        // entry is written, so the entry must arrive through the sync registered after the new
        // sign-in.
        dictionary.syncToFirebase(context).subscribe();
        host.auth.signOut();
        host.auth.signInWithEmailAndPassword(email, "secret1");
        dictionary.syncToFirebase(context).subscribe();

        // The server's update time, a minute behind this device's clock.
        Date updated = new Date(System.currentTimeMillis() - 60_000);
        FirebaseFirestore.getInstance().collection("dictionaryGR").document("976").set(Map.of("number", "976", "reading", "비블로스",
                "pos", "명사 여성", "text", "책", "origin", "파피루스", "nativeString", "βίβλος", "updated", updated));
        // Cloud number 976 in dictionaryGR is read back locally under the key "G976".
        assertEquals("책", dictionary.getDictionaryValue("G976").getText());
        // The stored last-update time equals the server's updated field. The one-minute gap tells
        // it apart from this device's clock.
        assertEquals(updated.getTime(), PreferenceManager.getDefaultSharedPreferences(context).getLong("LastUpdatedDicGR", 0));
    }

    /** Writes a note and a highlight to the cloud store, as another device would. */
    private static void toCloud(String uid, String id) {
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        // Notes live in a top-level collection keyed by id, and highlights under the user's own
        // document; book and chapter are written as strings.
        store.collection("notes").document(id).set(Map.of("id", id, "userId", uid, "title", id, "deleted", false));
        store.collection("users").document(uid).collection("highlights").document(id)
                .set(Map.of("id", id, "book", "1", "chapter", "1", "type", 3, "updatedAt", new Date(), "verses", List.of(2)));
    }

    /** Whether the cloud's note and highlight have reached this device. */
    private boolean arrived(String id) {
        UserDatabase user = UserDatabase.Companion.getInstance(context);
        // Both must hold: a local note with this id, and a highlight with this id among those that
        // highlightsBy returns for book 1, chapter 1.
        return Arrays.stream(user.noteDao().getAllNotes().blockingFirst()).anyMatch(note -> note.getId().equals(id))
                && Arrays.stream(user.highlightDao().highlightsBy(1, new Integer[]{1})).map(VerseSet::getId).anyMatch(id::equals);
    }

    @Test
    public void cloudNotesAndHighlightsStillArriveAfterTheMainScreenWasStoppedAndStartedAgain() throws Exception {
        host.signedIn();
        String uid = host.auth.getCurrentUser().getUid();
        toCloud(uid, "before");
        ActivityController<MainNavigationActivity> main = Robolectric.buildActivity(MainNavigationActivity.class).setup();
        waitFor(() -> arrived("before"));
        main.pause().stop();
        // The second pair is written while the main screen is stopped, and it must still reach
        // this device after the restart.
        toCloud(uid, "after");
        main.restart().resume();
        waitFor(() -> arrived("after"));
    }
}
