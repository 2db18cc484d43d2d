/*
 * Checks the last-rides screen and a ride's detail under Robolectric. ride() turns compact fixes
 * of course segment, fraction and speed into a Ride with points on the N361 course, and
 * TestApp.storeRide saves it for the logged-in user. The tests open the list from the drawer, wait
 * for it to load, click a row and build the detail from the started intent. The detail is checked
 * for per-section rows, verdict, thumb, start and end map markers and share intent. A user without
 * rides sees the no-rides text instead of the list.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.TestApp;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RideLocation;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.ServicesFacade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Last rides (drawer item 0) and a ride's detail, with rides put on the stand-in through ServicesFacade.createRide.
 */
@RunWith(RobolectricTestRunner.class)
public class RidesTest {

    /** The N361's course as N361Util and data.json hold it, course point 1 first. */
    private static final double[][] COURSE = {{53.25500, 6.55400}, {53.29517, 6.53389}, {53.33086, 6.51226},
            {53.36400, 6.48800}, {53.39200, 6.44000}, {53.41200, 6.37500}};

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void lastRidesListsEachRideAndTappingOneOpensItsDetail() throws Exception {
        TestApp.createUserAndLogIn("rides.list@example.nl", "geheim123");
        // good: 45 and 48 km/h in section 1 (50), 75 in section 2 (80)
        TestApp.storeRide(ride(2024, Calendar.MARCH, 12, 8, 5, new double[][]{{1, 0.3, 45}, {1, 0.7, 48}, {2, 0.5, 75}}));
        // not good: 85 km/h in section 3 (60), 70 in section 4 (80)
        Ride bad = ride(2024, Calendar.MARCH, 14, 17, 40, new double[][]{{3, 0.2, 55}, {3, 0.5, 85}, {4, 0.3, 70}, {4, 0.7, 65}});
        // bad is kept in a variable so the marker checks can compare against its first and last
        // stored locations.
        TestApp.storeRide(bad);

        LastMadeRideActivity list = TestApp.openFromDrawer(0, LastMadeRideActivity.class);
        final ListView rides = (ListView) list.findViewById(R.id.list_last_rides);
        TestApp.await(() -> rides.getAdapter().getCount() == 2);
        shadowOf(rides).populateItems();
        // The newest ride comes first, and the hour has no leading zero ("8:05"). The ride that
        // keeps every section gets thumb_up; the one exceeding a section gets thumb_down.
        assertRow(rides.getChildAt(0), "14", "mrt.", "14 maart", "17:40", R.drawable.thumb_down);
        assertRow(rides.getChildAt(1), "12", "mrt.", "12 maart", "8:05", R.drawable.thumb_up);

        shadowOf(rides).performItemClick(0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LastMadeRideDetailActivity.class.getName(), next.getComponent().getClassName());
        LastMadeRideDetailActivity detail = Robolectric.buildActivity(LastMadeRideDetailActivity.class, next).setup().get();

        assertEquals("14", text(detail, R.id.sc_day));
        assertEquals("mrt.", text(detail, R.id.sc_month));
        assertEquals("donderdag 14 maart", text(detail, R.id.date_of_ride));
        assertEquals("17:40", text(detail, R.id.start_time_ride));
        LinearLayout sections = (LinearLayout) detail.findViewById(R.id.scores_layout);
        // Only sections the ride has fixes in get a row: sections 3 and 4 here, in course order.
        assertEquals(2, sections.getChildCount());
        // Section 3 peaked at 85 over its 60 limit, so its text is max_speed_plus without a number
        // and it gets no mark. Section 4's highest fix, 70 of 70 and 65, stays under 80 and earns
        // v_teken.
        assertSection(sections.getChildAt(0), R.drawable.speed_limit_60, detail.getString(R.string.max_speed_plus), 0);
        assertSection(sections.getChildAt(1), R.drawable.speed_limit_80, detail.getString(R.string.max_speed, 70), R.drawable.v_teken);
        assertEquals(detail.getString(R.string.not_good_ride_title), text(detail, R.id.detail_conclusion_title));
        assertEquals(detail.getString(R.string.not_good_ride), text(detail, R.id.detail_conclusion_text));
        assertEquals(R.drawable.thumb_down, drawableOf(detail, R.id.rating_thumb));

        GoogleMap map = ((MapFragment) detail.getFragmentManager().findFragmentById(R.id.lmr_map)).getMap();
        List<MarkerOptions> markers = map.getMarkers();
        // There are only two markers: the start at the first fix and the end at the last one
        // (index 3), whatever lies between.
        assertEquals(2, markers.size());
        assertMarker(markers.get(0), bad.getLocations().get(0), R.drawable.start_marker);
        assertMarker(markers.get(1), bad.getLocations().get(3), R.drawable.end_marker);

        detail.findViewById(R.id.facebook).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void goodRideDetailShowsTheGoodVerdictAndMarksEveryKeptSection() throws Exception {
        TestApp.createUserAndLogIn("rides.good@example.nl", "geheim123");
        // 72 in section 2 (80) and 58 in section 3 (60) both keep the limit, so each row shows its
        // number and a mark, and the verdict is good.
        TestApp.storeRide(ride(2024, Calendar.APRIL, 2, 7, 30, new double[][]{{2, 0.4, 72}, {3, 0.5, 58}}));

        LastMadeRideActivity list = TestApp.openFromDrawer(0, LastMadeRideActivity.class);
        final ListView rides = (ListView) list.findViewById(R.id.list_last_rides);
        TestApp.await(() -> rides.getAdapter().getCount() == 1);
        shadowOf(rides).populateItems();
        shadowOf(rides).performItemClick(0);
        LastMadeRideDetailActivity detail = Robolectric.buildActivity(LastMadeRideDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        LinearLayout sections = (LinearLayout) detail.findViewById(R.id.scores_layout);
        assertSection(sections.getChildAt(0), R.drawable.speed_limit_80, detail.getString(R.string.max_speed, 72), R.drawable.v_teken);
        assertSection(sections.getChildAt(1), R.drawable.speed_limit_60, detail.getString(R.string.max_speed, 58), R.drawable.v_teken);
        assertEquals(detail.getString(R.string.good_ride_title), text(detail, R.id.detail_conclusion_title));
        assertEquals(detail.getString(R.string.good_ride), text(detail, R.id.detail_conclusion_text));
        assertEquals(R.drawable.thumb_up, drawableOf(detail, R.id.rating_thumb));
    }

    @Test
    public void withoutRidesTheNoRidesTextShows() throws Exception {
        TestApp.createUserAndLogIn("rides.none@example.nl", "geheim123");

        LastMadeRideActivity list = TestApp.openFromDrawer(0, LastMadeRideActivity.class);
        final View noRides = list.findViewById(R.id.no_rides);
        // no_rides becomes visible once the empty result arrives; waiting on it avoids checking
        // the loading state.
        TestApp.await(() -> noRides.getVisibility() == View.VISIBLE);

        assertEquals(list.getString(R.string.label_no_rides), ((TextView) noRides).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.list_last_rides).getVisibility());
    }

    /**
     * A ride as RideTrackingBGService records it: fixes {course segment (1-based), fraction along it, km/h}, one
     * every 30 seconds from the given start.
     */
    private static Ride ride(int year, int month, int day, int hour, int minute, double[][] fixes) {
        Calendar start = Calendar.getInstance();
        // clear() resets seconds and milliseconds so start times are exact to the minute, which
        // the "17:40" and "8:05" checks rely on.
        start.clear();
        start.set(year, month, day, hour, minute);
        Ride ride = new Ride();
        ride.setStartTime(new Timestamp(start.getTimeInMillis()));
        for (int i = 0; i < fixes.length; i++) {
            // Segments are 1-based: segment s runs from COURSE[s − 1] to COURSE[s], so with six
            // course points the valid values are 1 to 5; 0 or 6 would index outside the array.
            double[] from = COURSE[(int) fixes[i][0] - 1];
            double[] to = COURSE[(int) fixes[i][0]];
            // A fraction from 0 to 1 places the fix on the straight line between the two points,
            // with 0 at the segment's start.
            double f = fixes[i][1];
            ride.getLocations().add(new RideLocation(from[0] + f * (to[0] - from[0]), from[1] + f * (to[1] - from[1]),
                    start.getTimeInMillis() + i * 30000L, (float) fixes[i][2], 340f, 5d, 8f, null));
        }
        // The end time is 30 s per fix after the start, e.g. 120 s for the four-fix bad ride.
        ride.setEndTime(new Timestamp(start.getTimeInMillis() + fixes.length * 30000L));
        return ride;
    }


    private static void assertRow(View row, String day, String month, String date, String time, int thumb) {
        assertEquals(day, ((TextView) row.findViewById(R.id.day_of_ride)).getText().toString());
        assertEquals(month, ((TextView) row.findViewById(R.id.month_of_ride)).getText().toString());
        assertEquals(date, ((TextView) row.findViewById(R.id.date_of_ride)).getText().toString());
        assertEquals(time, ((TextView) row.findViewById(R.id.start_time_ride)).getText().toString());
        assertEquals(thumb, shadowOf(((ImageView) row.findViewById(R.id.thumbs_image)).getDrawable()).getCreatedFromResId());
    }

    /**
     * A section row: its speed sign, its maximum text and its mark (0: none).
     */
    private static void assertSection(View row, int sign, String maximum, int mark) {
        assertEquals(sign, shadowOf(((ImageView) row.findViewById(R.id.speed_sign)).getDrawable()).getCreatedFromResId());
        assertEquals(maximum, ((TextView) row.findViewById(R.id.max_speed_desc)).getText().toString());
        ImageView rating = (ImageView) row.findViewById(R.id.section_rating);
        // mark 0 means the row's rating image must have no drawable at all.
        if (mark == 0) {
            assertNull(rating.getDrawable());
        } else {
            assertEquals(mark, shadowOf(rating.getDrawable()).getCreatedFromResId());
        }
    }

    private static void assertMarker(MarkerOptions marker, RideLocation at, int icon) {
        assertEquals(at.getLatitude(), marker.getPosition().latitude, 1e-9);
        assertEquals(at.getLongitude(), marker.getPosition().longitude, 1e-9);
        // Marker icons are compared by resource id, and positions within a 1e-9 tolerance of the
        // stored location.
        assertEquals(icon, marker.getIcon().getResourceId());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int drawableOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
