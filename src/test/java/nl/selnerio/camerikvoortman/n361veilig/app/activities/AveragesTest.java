/*
 * Drives the monthly averages screen end to end under Robolectric. Each test starts the app, logs
 * a user in and stores rides dated in chosen months. It then opens the averages screen from the
 * drawer, checks the rows, and follows a row click into the detail screen to check its texts,
 * thumb and share intent. createRide builds rides whose fastest fix alone decides whether they
 * stay under the section's 80 km/h, so a month's percentage is the share of its rides under the
 * limit. Lists load asynchronously, so each list check first waits through TestApp.await.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.sql.Timestamp;
import java.util.Calendar;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.TestApp;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RideLocation;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.ServicesFacade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Averages (drawer item 1) and an average's detail, with rides put on the stand-in through ServicesFacade.createRide.
 */
@RunWith(RobolectricTestRunner.class)
public class AveragesTest {

    /** Course points 2 and 3 of the N361 (N361Util, data.json): the section allowed 80 km/h lies between them. */
    private static final double[] FROM = {53.29517, 6.53389};
    private static final double[] TO = {53.33086, 6.51226};

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void averagesListEachMonthAndTappingOneOpensItsDetail() throws Exception {
        // The first user's February ride at 95 km/h must not appear in the second user's list, yet
        // it counts in the all-users February figure: 1 good ride of 2 gives 50% in
        // percentage_all.
        TestApp.createUserAndLogIn("averages.other@example.nl", "geheim123");
        createRide(2019, Calendar.FEBRUARY, 3, 95);
        TestApp.createUserAndLogIn("averages.list@example.nl", "geheim123");
        createRide(2019, Calendar.FEBRUARY, 5, 70);
        createRide(2019, Calendar.JANUARY, 20, 95);

        // Rows come newest month first: February (one ride at 70 km/h, 1 of 1 under 80, so 100%
        // and gold) above January (only a 95 km/h ride, so 0% and down).
        AverageActivity averages = TestApp.openFromDrawer(1, AverageActivity.class);
        ListView list = (ListView) averages.findViewById(R.id.list_averages);
        TestApp.await(() -> list.getAdapter().getCount() == 2);
        // populateItems lays out child views so getChildAt returns rows; without it the list has
        // no children to read.
        shadowOf(list).populateItems();
        assertRow(list.getChildAt(0), "feb.", "100%", R.drawable.thumb_gold);
        assertRow(list.getChildAt(1), "jan.", "0%", R.drawable.thumb_down);

        AverageDetailActivity detail = openDetail(averages, list, 0);
        assertEquals("februari 2019", text(detail, R.id.average_period));
        assertEquals("100%", text(detail, R.id.percentage));
        assertEquals("50%", text(detail, R.id.percentage_all));
        assertEquals(detail.getString(R.string.scoring_text_rest, 2), text(detail, R.id.average_text));
        assertEquals(detail.getString(R.string.good_average, "100%", 1), text(detail, R.id.average_explanation_text));
        assertEquals(R.drawable.thumb_gold, drawableOf(detail.findViewById(R.id.thumb)));

        // The facebook button starts a chooser whose EXTRA_INTENT is the ACTION_SEND carrying the
        // share text with month and percentage.
        detail.findViewById(R.id.facebook).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Mijn gemiddelde op de N361 voor februari is 100%. Doe jij ook mee? Kijk op www.verkeersapp.example",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboveSeventyFiveIsGoldAboveFiftyIsUpTheRestIsDown() throws Exception {
        TestApp.createUserAndLogIn("averages.bands@example.nl", "geheim123");
        createRide(2018, Calendar.JUNE, 1, 70);
        // Worked: May has days 1 to 3 at 70 and day 4 at 95, so 3 of 4 rides keep the limit,
        // giving 75%. April's 70 and 95 give 50%, and June's single 70 gives 100%.
        for (int day = 1; day <= 4; day++) {
            createRide(2018, Calendar.MAY, day, day == 4 ? 95 : 70);
        }
        createRide(2018, Calendar.APRIL, 1, 70);
        createRide(2018, Calendar.APRIL, 2, 95);

        AverageActivity averages = TestApp.openFromDrawer(1, AverageActivity.class);
        ListView list = (ListView) averages.findViewById(R.id.list_averages);
        TestApp.await(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).populateItems();
        // The arrays are indexed by row, newest month first: June, May, April. The 75% row gets
        // thumb_up and the 50% row thumb_down, so gold and up start strictly above 75 and 50.
        String[] percentages = {"100%", "75%", "50%"};
        int[] thumbs = {R.drawable.thumb_gold, R.drawable.thumb_up, R.drawable.thumb_down};
        String[] explanations = {averages.getString(R.string.good_average, "100%", 1),
                averages.getString(R.string.medium_average, "75%"), averages.getString(R.string.bad_average)};
        for (int row = 0; row < 3; row++) {
            assertEquals(percentages[row], ((TextView) list.getChildAt(row).findViewById(R.id.average_percentage)).getText().toString());
            assertEquals(thumbs[row], drawableOf(list.getChildAt(row).findViewById(R.id.thumbs_image)));
            // openDetail consumes the next started activity, so each loop pass clicks a row and
            // reads the intent that click produced.
            AverageDetailActivity detail = openDetail(averages, list, row);
            assertEquals(explanations[row], text(detail, R.id.average_explanation_text));
            assertEquals(thumbs[row], drawableOf(detail.findViewById(R.id.thumb)));
        }
    }

    /**
     * A ride of three fixes in the 80 km/h section, the fastest at the given km/h, stored through the app's
     * ServicesFacade.createRide as RideTrackingBGService sends it.
     */
    private static void createRide(int year, int month, int day, float fastest) throws Exception {
        Calendar start = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds so the start is exactly 9:00 in the default time
        // zone; set alone would keep the current seconds and milliseconds.
        start.clear();
        start.set(year, month, day, 9, 0);
        Ride ride = new Ride();
        ride.setStartTime(new Timestamp(start.getTimeInMillis()));
        // Only the middle fix varies; 65 and 60 stay under 80, so the ride keeps the limit exactly
        // when fastest does.
        float[] speeds = {65, fastest, 60};
        for (int i = 0; i < speeds.length; i++) {
            // f is 0.25, 0.5 and 0.75, placing the fixes a quarter, half and three quarters of the
            // way from FROM to TO, strictly inside the 80 km/h section.
            double f = 0.25 * (i + 1);
            ride.getLocations().add(new RideLocation(FROM[0] + f * (TO[0] - FROM[0]), FROM[1] + f * (TO[1] - FROM[1]),
                    start.getTimeInMillis() + i * 30000L, speeds[i], 340f, 5d, 8f, null));
        }
        // Fixes are 30 s apart, so three fixes end 90 s after the start.
        ride.setEndTime(new Timestamp(start.getTimeInMillis() + speeds.length * 30000L));

        TestApp.storeRide(ride);
    }


    private static AverageDetailActivity openDetail(AverageActivity averages, ListView list, int row) {
        // The row click must start AverageDetailActivity; that intent then builds the detail, so
        // any extras the list put in it reach the detail.
        shadowOf(list).performItemClick(row);
        Intent next = shadowOf(averages).getNextStartedActivity();
        assertEquals(AverageDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AverageDetailActivity.class, next).setup().get();
    }

    private static void assertRow(View row, String month, String percentage, int thumb) {
        assertEquals(month, ((TextView) row.findViewById(R.id.month_of_average)).getText().toString());
        assertEquals(percentage, ((TextView) row.findViewById(R.id.average_percentage)).getText().toString());
        assertEquals(thumb, drawableOf(row.findViewById(R.id.thumbs_image)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int drawableOf(View image) {
        // getCreatedFromResId returns the resource id the drawable was created from, so icons are
        // compared by R.drawable id.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
