/*
 * Exercises the N361 Veilig screens under Robolectric: the drawer entry and three menu rows, the
 * speed check list, the info text, and the roadworks list with its map markers and detail screen.
 * Most tests read what the real services facade delivers and wait with TestApp.await for
 * asynchronous loads. The empty-case test swaps the facade singleton for a dynamic proxy through
 * reflection. setUp keeps the real instance and tearDown puts it back; without that restore, later
 * tests would get the empty answers.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.TestApp;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RoadEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.IServicesFacade;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.ServicesFacade;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetEnforcementsHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetRoadWorksHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The N361 Veilig menu and its screens: speed checks, info and roadworks, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class N361SafeTest {

    /**
     * Captured in setUp before any test replaces it; tearDown restores it, and the proxy forwards
     * all other calls to it.
     */
    private IServicesFacade realFacade;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        realFacade = ServicesFacade.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        setFacade(realFacade);
    }

    @Test
    public void drawerOpensN361SafeWhoseRowsOpenTheirScreens() throws Exception {
        // Logged out, MainActivity shows the logged-out drawer; tapDrawerItem finds the row by
        // title, so its position does not matter.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        N361SafeActivity safe = open(N361SafeActivity.class, tapDrawerItem(main, "N361 Veilig"));

        // Each click starts one activity; nextScreen takes it off the queue, so the next assertion
        // sees only the following click's intent.
        safe.findViewById(R.id.speedCheckLine).performClick();
        assertEquals(EnforcementsActivity.class.getName(), nextScreen(safe).getComponent().getClassName());
        safe.findViewById(R.id.infoLine).performClick();
        assertEquals(InfoActivity.class.getName(), nextScreen(safe).getComponent().getClassName());
        safe.findViewById(R.id.roadworkLine).performClick();
        assertEquals(RoadWorksActivity.class.getName(), nextScreen(safe).getComponent().getClassName());

        // Logged in, the drawer holds other items in another order.
        TestApp.createUserAndLogIn("t5-n361@example.nl", "geheim123");
        // The already open MainActivity rebuilds its drawer after login, so the test waits until
        // it holds 7 rows before tapping again.
        TestApp.await(() -> ((ListView) main.findViewById(R.id.menu_items_list)).getCount() == 7);
        assertEquals(N361SafeActivity.class.getName(), tapDrawerItem(main, "N361 Veilig").getComponent().getClassName());
    }

    @Test
    public void speedChecksShowOneRowPerCurrentEnforcement() throws Exception {
        EnforcementsActivity activity = Robolectric.buildActivity(EnforcementsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.enforcements_list);
        // The list fills after an asynchronous fetch; waiting for a non-zero count avoids
        // asserting on the empty initial state.
        TestApp.await(() -> list.getCount() > 0);
        shadowOf(list).populateItems();

        // data.json: today from 7:00 and in two days are current; three days ago is past.
        assertEquals(2, list.getCount());
        // Rows are compared by day of month and Dutch short month against dates computed now, so
        // the checks hold on any run day.
        assertRow(list.getChildAt(0), daysFromNow(0), "Groningen - Adorp");
        assertRow(list.getChildAt(1), daysFromNow(2), "Winsum - Baflo");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_enforcements).getVisibility());
    }

    @Test
    public void infoShowsTheInfoText() throws Exception {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TextView text = (TextView) activity.findViewById(R.id.explainApp);

        TestApp.await(() -> text.getText().toString().contains("De N361 loopt van Groningen"));
        // No literal "<p>" in the shown text means the screen renders the markup instead of
        // displaying it.
        assertFalse(text.getText().toString().contains("<p>"));
    }

    @Test
    public void roadworksShowOneRowAndMarkerPerCurrentRoadworkAndOpenDetails() throws Exception {
        RoadWorksActivity activity = Robolectric.buildActivity(RoadWorksActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.rwList);
        TestApp.await(() -> list.getCount() > 0);
        shadowOf(list).populateItems();

        // data.json: one running, one starting in three days; the third ended ten days ago.
        assertEquals(2, list.getCount());
        // Location texts go through the checkTraject format string, so only the inserted route
        // name is fixed here.
        assertEquals(activity.getString(R.string.checkTraject, "Winsum - Sauwerd"), text(list.getChildAt(0), R.id.location_rw));
        assertEquals("Vernieuwen van het asfalt. Het verkeer wordt over een rijstrook geleid met verkeerslichten.",
                text(list.getChildAt(0), R.id.description_rw));
        assertEquals(activity.getString(R.string.checkTraject, "Mensingeweer - Eenrum"), text(list.getChildAt(1), R.id.location_rw));
        assertEquals(View.GONE, activity.findViewById(R.id.not_found_rw).getVisibility());

        // There is one marker per shown roadwork, in list order; positions are compared within a
        // 1e-9 tolerance.
        GoogleMap map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.roadworks_map)).getMap();
        assertEquals(2, map.getMarkers().size());
        assertEquals(53.3130, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(6.5231, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(53.3780, map.getMarkers().get(1).getPosition().latitude, 1e-9);

        // Clicking the second row must start RoadWorksDetailsActivity; open asserts the target and
        // builds the screen from that intent.
        shadowOf(list).performItemClick(1);
        open(RoadWorksDetailsActivity.class, nextScreen(activity));
    }

    @Test
    public void noCurrentEventsShowTheEmptyTexts() throws Exception {
        // The backend answers with empty lists, handed to the screens' own handlers as the facade does.
        setFacade((IServicesFacade) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IServicesFacade.class}, (proxy, method, args) -> {
                    // answer holds the success callback for the two fetch methods; any other
                    // method returns straight away with the real facade's result.
                    Runnable answer;
                    if (method.getName().equals("getEnforcements")) {
                        answer = () -> ((IGetEnforcementsHandler) args[0]).onGetEnforcementsSuccessfully(new ArrayList<RoadEvent>());
                    } else if (method.getName().equals("getRoadWorks")) {
                        answer = () -> ((IGetRoadWorksHandler) args[0]).onGetRoadworksSuccessfully(new ArrayList<RoadEvent>());
                    } else {
                        try {
                            // Reflection wraps the real method's exceptions; rethrowing the cause
                            // lets callers see the original exception type.
                            return method.invoke(realFacade, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                    // The callback is posted to the main looper instead of run inline, so it
                    // arrives after the fetch call returns, as an asynchronous answer would; the
                    // fetch call itself returns null.
                    new Handler(Looper.getMainLooper()).post(answer);
                    return null;
                }));

        EnforcementsActivity enforcements = Robolectric.buildActivity(EnforcementsActivity.class).setup().get();
        RoadWorksActivity roadworks = Robolectric.buildActivity(RoadWorksActivity.class).setup().get();
        // idle runs the posted answers; without it the screens would still show their initial
        // state.
        shadowOf(Looper.getMainLooper()).idle();

        // With empty lists, both screens show their empty text, hide the list, and the map gets no
        // markers.
        assertEquals(View.VISIBLE, enforcements.findViewById(R.id.no_enforcements).getVisibility());
        assertEquals(View.GONE, enforcements.findViewById(R.id.enforcements_list).getVisibility());
        assertEquals(View.VISIBLE, roadworks.findViewById(R.id.not_found_rw).getVisibility());
        assertEquals(View.GONE, roadworks.findViewById(R.id.rwList).getVisibility());
        assertEquals(0, ((MapFragment) roadworks.getFragmentManager().findFragmentById(R.id.roadworks_map)).getMap().getMarkers().size());
    }

    /**
     * Taps the drawer row with the given title and returns the screen it starts.
     */
    private static Intent tapDrawerItem(Activity activity, String title) {
        ListView drawer = (ListView) activity.findViewById(R.id.menu_items_list);
        ShadowListView shadow = shadowOf(drawer);
        // populateItems must run before clickFirstItemContainingText, which searches the laid-out
        // child rows.
        shadow.populateItems();
        shadow.clickFirstItemContainingText(title);
        return nextScreen(activity);
    }

    private static Intent nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void assertRow(View row, Calendar day, String route) {
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(row, R.id.sc_day));
        // Locale nl-NL gives Dutch month abbreviations, matching what the screen shows, e.g.
        // "mrt." for March.
        assertEquals(new SimpleDateFormat("MMM", new Locale("nl", "NL")).format(day.getTime()), text(row, R.id.sc_month));
        assertEquals(route, text(row, R.id.sc_traject));
    }

    private static Calendar daysFromNow(int days) {
        // Uses the current clock, so the expected day follows the same date the screen reads.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void setFacade(IServicesFacade facade) throws Exception {
        // The facade singleton lives in the private static field "instance"; setting it with a
        // null target replaces it for every later getInstance call.
        Field instance = ServicesFacade.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, facade);
    }
}
