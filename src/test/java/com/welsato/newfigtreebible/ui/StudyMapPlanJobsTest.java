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
import com.welsato.newfigtreebible.ui._2_study_map.CityDetailActivity;
import com.welsato.newfigtreebible.ui._2_study_map.MapDetailActivity;
import com.welsato.newfigtreebible.ui._2_study_map.MapListActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 17 and 18: maps and reading plans, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class StudyMapPlanJobsTest {

    static ViewGroup markers(MapDetailActivity map) {
        TileView tileView = (TileView) ((ViewGroup) map.findViewById(R.id.mapContainer)).getChildAt(0);
        return tileView.getMarkerLayout();
    }

    @Test
    public void mapMarkersFromTheSpotFileOpenTheCityPage() {
        MapListActivity maps = Robolectric.buildActivity(MapListActivity.class).setup().get();
        assertTrue(list(maps, R.id.mapListRecyclerView).startsWith("이스라엘의 경계\n아브라함의 여정\n"));
        tap(maps, R.id.mapListRecyclerView, "이스라엘의 경계");
        Intent intent = shadowOf(maps).peekNextStartedActivity();
        assertEquals("map_border", intent.getStringExtra("Map Asset Name"));

        ActivityController<MapDetailActivity> controller = Robolectric.buildActivity(MapDetailActivity.class, intent).setup();
        MapDetailActivity map = controller.get();
        assertEquals("현재 이스라엘\n", shown(map.findViewById(R.id.button3)));
        assertEquals(View.GONE, map.findViewById(R.id.button4).getVisibility());
        // The first path is drawn at first; a button adds or takes away its path.
        assertEquals(View.VISIBLE, map.findViewById(R.id.toggleBar1).getVisibility());
        assertEquals(View.INVISIBLE, map.findViewById(R.id.toggleBar2).getVisibility());
        click(map, R.id.button2);
        click(map, R.id.button1);
        assertEquals(View.INVISIBLE, map.findViewById(R.id.toggleBar1).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.toggleBar2).getVisibility());
        ViewGroup spots = markers(map);
        assertEquals(1, spots.getChildCount());
        assertEquals("Judah", spots.getChildAt(0).getTag());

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

}
