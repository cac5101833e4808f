/*
 * Drives the map and reading-plan screens under Robolectric, reusing the looper-draining helpers
 * of the highlight and note tests. The map test goes from the map list to a map's path buttons and
 * markers, then to a city page, and counts the markers again after returning. The city and plan
 * pages are checked to follow their shared subject, or drop their view-model observers, across a
 * stop and restart. Plan tests sign up a fresh random user through FirebaseAuth, so each run
 * writes under its own Subscription/uid path. read then fetches back what the screens stored
 * there.
 */
package com.welsato.newfigtreebible.ui;

import static com.welsato.newfigtreebible.ui.StudyHighlightNoteJobsTest.click;
import static com.welsato.newfigtreebible.ui.StudyHighlightNoteJobsTest.list;
import static com.welsato.newfigtreebible.ui.StudyHighlightNoteJobsTest.next;
import static com.welsato.newfigtreebible.ui.ScreenTexts.shown;
import static com.welsato.newfigtreebible.ui.StudyHighlightNoteJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.qozix.tileview.TileView;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository;
import com.welsato.newfigtreebible.ui._1_bible.BibleReadPopupActivity;
import com.welsato.newfigtreebible.ui._2_study_map.CityDetailActivity;
import com.welsato.newfigtreebible.ui._2_study_map.MapDetailActivity;
import com.welsato.newfigtreebible.ui._2_study_map.MapListActivity;
import com.welsato.newfigtreebible.ui._2_study_map.SelectedCity;
import com.welsato.newfigtreebible.ui._2_study_map.SpotDetail;
import com.welsato.newfigtreebible.ui._2_study_readingtable.ReadingTableDetailActivity;
import com.welsato.newfigtreebible.ui._2_study_readingtable.ReadingTableListActivity;
import com.welsato.newfigtreebible.ui._2_study_readingtable.SubscriptionActivity;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.Subject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Maps and reading plans, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class StudyMapPlanJobsTest {

    /**
     * The first child of the map container is cast to the TileView. Its marker layout holds the
     * marker views, which carry the spot name as their tag, as Judah below.
     */
    static ViewGroup markers(MapDetailActivity map) {
        TileView tileView = (TileView) ((ViewGroup) map.findViewById(R.id.mapContainer)).getChildAt(0);
        return tileView.getMarkerLayout();
    }

    @Test
    public void mapMarkersFromTheSpotFileOpenTheCityPage() {
        MapListActivity maps = Robolectric.buildActivity(MapListActivity.class).setup().get();
        assertTrue(list(maps, R.id.mapListRecyclerView).startsWith("이스라엘의 경계\n아브라함의 여정\n"));
        tap(maps, R.id.mapListRecyclerView, "이스라엘의 경계");
        // Unlike getNext, peek leaves the intent queued. It is reused here to build the map screen
        // with the map-name extra.
        Intent intent = shadowOf(maps).peekNextStartedActivity();
        assertEquals("map_border", intent.getStringExtra("Map Asset Name"));

        ActivityController<MapDetailActivity> controller = Robolectric.buildActivity(MapDetailActivity.class, intent).setup();
        MapDetailActivity map = controller.get();
        // On this map the third path button is labelled and the fourth is hidden.
        assertEquals("현재 이스라엘\n", shown(map.findViewById(R.id.button3)));
        assertEquals(View.GONE, map.findViewById(R.id.button4).getVisibility());
        // The first path is drawn at first; a button adds or takes away its path.
        assertEquals(View.VISIBLE, map.findViewById(R.id.toggleBar1).getVisibility());
        assertEquals(View.INVISIBLE, map.findViewById(R.id.toggleBar2).getVisibility());
        // Button 2 draws its path and button 1 takes the first path away, so the two toggle bars
        // swap visibility.
        click(map, R.id.button2);
        click(map, R.id.button1);
        assertEquals(View.INVISIBLE, map.findViewById(R.id.toggleBar1).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.toggleBar2).getVisibility());
        ViewGroup spots = markers(map);
        assertEquals(1, spots.getChildCount());
        assertEquals("Judah", spots.getChildAt(0).getTag());

        // The marker opens the city page. Its heading is the Korean name; its list starts with the
        // English name and description, followed by name entries and verse references.
        spots.getChildAt(0).performClick();
        CityDetailActivity city = next(map, CityDetailActivity.class);
        assertEquals("유다\n", shown(city.findViewById(R.id.cityName)));
        String page = list(city, R.id.cityRecyclerView);
        assertTrue(page, page.startsWith("Judah\n야곱의 아들 유다의 자손이 받은 땅으로"));
        assertTrue(page, page.contains("יְהוּדָה\n유다 (야곱의 넷째 아들, 그 지파와 땅)\n"));
        assertTrue(page, page.contains("마1:2\n아브라함은 이삭을 낳고"));

        // Back from the city page the map shows its markers once.
        controller.pause().stop().restart().resume();
        assertEquals(1, markers(map).getChildCount());
    }

    @Test
    public void aPlanEntryWithoutAStartDateEndsThePlanListWithAnError() {
        // A random address gives each run a new user, so its subscription data does not carry over
        // between runs.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(UUID.randomUUID() + "@example.com", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The observer subscribes before the write, so it sees how the stream reacts to the
        // change.
        TestObserver<Pair<String, Date>[]> plans = new SubscriptionRepository().subscriptionInfo().test();
        // Only tableName is written under the plan's Info node and startedAt is absent, so reading
        // that entry's start date fails and the stream ends with ParseException.
        FirebaseDatabase.getInstance().getReference().child("Subscription/" + uid + "/Info/john-3/tableName").setValue("요한복음 3장");
        plans.assertError(ParseException.class);
    }

    @Test
    public void aCityPageStoppedFollowsTheSelectedCityWhenStartedAgain() {
        // The selected-city subject is shared. The page shows its current value at start and must
        // show a later value only once it is started again.
        Subject<SpotDetail> selected = SelectedCity.companion.getInstance().getSelectedSubject();
        selected.onNext(new SpotDetail("", "Judah", "유다", 0, 0, Collections.emptyList(), Collections.emptyList(), ""));
        ActivityController<CityDetailActivity> controller = Robolectric.buildActivity(CityDetailActivity.class).setup();
        // While the page is stopped, a new city on the subject leaves the heading unchanged; after
        // restart the page shows the latest city.
        controller.pause().stop();
        selected.onNext(new SpotDetail("", "Bethel", "벧엘", 0, 0, Collections.emptyList(), Collections.emptyList(), ""));
        assertEquals("유다\n", shown(controller.get().findViewById(R.id.cityName)));
        controller.restart().resume();
        assertEquals("벧엘\n", shown(controller.get().findViewById(R.id.cityName)));
    }

    /**
     * Reads one value at a database path with a single-value listener. The result goes into a
     * one-element array because the anonymous listener cannot assign a local variable. What is
     * returned is whatever onDataChange had set by the time the listener was added; it is null for
     * a path holding nothing, which the unsubscribe checks rely on.
     */
    static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value[0];
    }

    @Test
    public void aPlanPageStoppedEndsItsSubscriptionsAndStartedAgainShowsThePlan() {
        // Opens the plan detail directly by its table id extra, john-3.
        Intent intent = new Intent().putExtra(ReadingTableDetailActivity.Companion.getTableIdKey(), "john-3");
        ActivityController<ReadingTableDetailActivity> controller = Robolectric.buildActivity(ReadingTableDetailActivity.class, intent).setup();
        controller.pause().stop();
        // Once stopped, no observer is left on the view model's loading value.
        assertFalse(controller.get().getViewModel().getLoading().hasObservers());
        controller.restart().resume();
        // After restart the page loads again and lists the two-day schedule.
        assertEquals("1일차\n요 3:1~21\n2일차\n요 3:22~36\n", list(controller.get(), R.id.scheduleRecyclerView));
    }

    @Test
    public void planSubscribedReadDayByDayAndUnsubscribed() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(UUID.randomUUID() + "@example.com", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        ReadingTableListActivity tables = Robolectric.buildActivity(ReadingTableListActivity.class).setup().get();
        tap(tables, R.id.readingTableListRecyclerView, "요한복음 3장");
        ReadingTableDetailActivity detail = next(tables, ReadingTableDetailActivity.class);
        assertEquals("요한복음 3장을 두 번에 나누어 읽습니다.\n", shown(detail.findViewById(R.id.readingTableDetailDescription)));
        assertEquals("1일차\n요 3:1~21\n2일차\n요 3:22~36\n", list(detail, R.id.scheduleRecyclerView));
        // Subscribing finishes the detail screen and stores today's date, in yyyyMMdd form, under
        // Info/startedAt.
        click(detail, R.id.startSubscribe);
        assertTrue(detail.isFinishing());
        String today = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        assertEquals(today, read("Subscription/" + uid + "/Info/john-3/startedAt"));

        // Opened again, the same row now leads to the subscription screen, not the detail, because
        // the plan is subscribed.
        tables = Robolectric.buildActivity(ReadingTableListActivity.class).setup().get();
        tap(tables, R.id.readingTableListRecyclerView, "요한복음 3장");
        SubscriptionActivity plan = next(tables, SubscriptionActivity.class);
        // Day 1 is dated today and day 2 tomorrow, so the calendar must end with tomorrow's MM/dd
        // followed by day 2's label and passage.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertTrue(list(plan, R.id.subscriptionCalendar).endsWith(new SimpleDateFormat("MM/dd").format(tomorrow.getTime()) + "\n2일차\n요 3:22~36\n"));

        // The date picked in the dialog becomes day 1 and the next day becomes day 2. startedAt is
        // rewritten in the same yyyyMMdd form.
        click(plan, R.id.changeStartedDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("03/05\n1일차\n요 3:1~21\n03/06\n2일차\n요 3:22~36\n", list(plan, R.id.subscriptionCalendar));
        assertEquals("20240305", read("Subscription/" + uid + "/Info/john-3/startedAt"));

        // Tapping day 2 starts the popup reader for a result, with that day's passage as the chunk
        // extra.
        tap(plan, R.id.subscriptionCalendar, "2일차");
        Intent reading = shadowOf(plan).getNextStartedActivityForResult().intent;
        assertEquals(BibleReadPopupActivity.class.getName(), reading.getComponent().getClassName());
        assertEquals("요 3:22~36", reading.getStringExtra("Reading Table Chunk"));
        // The reader answers "read" with the result its reading-complete button sets.
        shadowOf(plan).receiveResult(reading, SubscriptionActivity.Companion.getResultCode(),
                new Intent().putExtra(SubscriptionActivity.Companion.getResultExtraKey(), true));
        // A true flag in the result marks day 2 as read on the calendar and stores a non-empty
        // readAt under readings/john-3/2.
        assertEquals("03/05\n1일차\n요 3:1~21\n03/06\n2일차 읽음\n요 3:22~36\n", list(plan, R.id.subscriptionCalendar));
        assertFalse(read("Subscription/" + uid + "/readings/john-3/2/readAt").toString().isEmpty());

        // Unsubscribing finishes the screen and removes both the plan's Info node and its readings
        // node.
        click(plan, R.id.unsubscribe);
        assertTrue(plan.isFinishing());
        assertNull(read("Subscription/" + uid + "/Info/john-3"));
        assertNull(read("Subscription/" + uid + "/readings/john-3"));
    }
}
