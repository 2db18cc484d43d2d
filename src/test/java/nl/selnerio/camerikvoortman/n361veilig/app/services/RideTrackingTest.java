/*
 * Feeds simulated GPS positions to the LocationManager of TestApp.trackingService while
 * MainActivity is open, and checks its locked overlay and the rides stored on the server. onRoad
 * places positions along the first stretch of the course by fraction, and offRoad places one off
 * it. fix stamps each position with a rising elapsed time and idles the main looper, so the
 * service and the screen have handled it before the next assertion. ridesOnServer reads the
 * logged-in user's latest rides through ServicesFacade and blocks until they arrive.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services;

import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.TestApp;
import nl.selnerio.camerikvoortman.n361veilig.app.activities.LastMadeRideActivity;
import nl.selnerio.camerikvoortman.n361veilig.app.activities.MainActivity;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SpeedSectionScore;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.ServicesFacade;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetRidesHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the ride tracking service with GPS fixes through its LocationManager while MainActivity is bound to it.
 */
@RunWith(RobolectricTestRunner.class)
public class RideTrackingTest {

    /** The first stretch of the N361's course, from its first to its second point. */
    private static final double[] ROAD_FROM = {53.25500, 6.55400};
    private static final double[] ROAD_TO = {53.29517, 6.53389};

    private LocationManager locationManager;
    /**
     * Elapsed realtime of the last simulated position; JUnit makes a new instance per test, so
     * each test starts again at 0.
     */
    private long elapsedNanos;
    /**
     * Set by openMain; assertLocked reads its views, so openMain must run first.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        locationManager = (LocationManager) TestApp.trackingService.getSystemService(Context.LOCATION_SERVICE);
        // Enabled before each test so the service has an active GPS provider; fix reads the
        // interval of the service's GPS request.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void rideOnTheRoadLocksTheAppAndEndsUnderLastRidesWithItsScores() throws Exception {
        TestApp.createUserAndLogIn("rider1@example.nl", "geheim123");
        openMain();

        // Six positions at fractions 0.1 to 0.6 of the stretch, and the screen must be locked
        // after every one of them.
        float[] metersPerSecond = {10, 12, 13, 12, 11, 10};
        for (int i = 0; i < metersPerSecond.length; i++) {
            onRoad(0.1 + i * 0.1, metersPerSecond[i]);
            assertLocked(true);
        }
        assertEquals(main.getString(R.string.rideInProgress),
                ((TextView) main.findViewById(R.id.htv_locked_message)).getText().toString());

        // Leaving the road ends the ride, unlocks the screen and starts sending the ride in the
        // background.
        offRoad();
        assertLocked(false);
        TestApp.await(() -> ridesOnServer().size() == 1);

        // The drawer's first item is expected to start LastMadeRideActivity, which is then built
        // from that intent.
        shadowOf((ListView) main.findViewById(R.id.menu_items_list)).performItemClick(0);
        LastMadeRideActivity lastRides = Robolectric.buildActivity(LastMadeRideActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) lastRides.findViewById(R.id.list_last_rides);
        TestApp.await(() -> list.getAdapter().getCount() == 1);
        Ride ride = (Ride) list.getItemAtPosition(0);
        // All six positions sent during the ride are stored with it.
        assertEquals(6, ride.getLocations().size());
        assertTrue(ride.getScore() > 0);
        // the whole ride lies in the first speed section (50 km/h); its top speed, 13 m/s, is 46.8 km/h
        SpeedSectionScore section = ride.getSpeedSectionScores().get(0);
        assertEquals(1, ride.getSpeedSectionScores().size());
        assertEquals(50, section.getAllowedSpeed());
        // 46.8 km/h is expected to be stored rounded, as 47.
        assertEquals(47, section.getMaxSpeedDriven());
    }

    @Test
    public void rideOfFewerThanFiveFixesIsNotSent() throws Exception {
        TestApp.createUserAndLogIn("rider2@example.nl", "geheim123");
        openMain();

        // Four positions, one fewer than the five that the next tests show to be enough for a ride
        // to be sent.
        for (int i = 0; i < 4; i++) {
            onRoad(0.1 + i * 0.1, 15);
        }
        offRoad();

        assertLocked(false);
        // The ride ended but was never sent, so the server holds no ride for this user.
        assertTrue(ridesOnServer().isEmpty());
    }

    @Test
    public void standingStillOnTheRoadForThirtyFixesEndsTheRide() throws Exception {
        TestApp.createUserAndLogIn("rider3@example.nl", "geheim123");
        openMain();
        // One moving position starts the ride before the car stops.
        onRoad(0.5, 15);

        // a standing car's fixes wander a few metres around the spot
        for (int i = 1; i < 30; i++) {
            onRoad(0.5 + (i % 2) * 0.003, 0);
        }
        // One moving and 29 standing positions leave the ride running.
        assertLocked(true);
        onRoad(0.5, 0);

        // The 30th standing position ends the ride; of the 31 positions sent, 30 are stored with
        // it.
        assertLocked(false);
        TestApp.await(() -> ridesOnServer().size() == 1);
        assertEquals(30, ridesOnServer().get(0).getLocations().size());
    }

    @Test
    public void rideFinishedWhileLoggedOutIsSentAfterLogIn() throws Exception {
        // No user is logged in while this ride is made and finished.
        openMain();
        for (int i = 0; i < 5; i++) {
            onRoad(0.1 + i * 0.1, 15);
        }
        offRoad();

        // Logging in afterwards is what sends the kept ride to the server.
        TestApp.createUserAndLogIn("rider4@example.nl", "geheim123");

        TestApp.await(() -> ridesOnServer().size() == 1);
    }

    @Test
    public void rideFinishedOfflineIsSentWhenTheNetworkComesBack() throws Exception {
        TestApp.createUserAndLogIn("rider5@example.nl", "geheim123");
        openMain();
        for (int i = 0; i < 5; i++) {
            onRoad(0.1 + i * 0.1, 15);
        }
        // The network drops before the ride ends, so the finished ride cannot be sent at that
        // moment.
        changeNetwork(false);
        offRoad();

        // Restoring the network and announcing it lets the kept ride go out.
        changeNetwork(true);

        TestApp.await(() -> ridesOnServer().size() == 1);
    }

    @Test
    public void gpsTurnedOffShowsAWarning() throws Exception {
        openMain();

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Idling delivers the provider change, which shows the warning toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("GPS staat uit"));
        int toasts = ShadowToast.shownToastCount();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Turning GPS back on shows no further toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void menuGpsItemShowsWhileThereIsNoFix() throws Exception {
        openMain();
        // the host opens no options menu by itself: build it as the framework does when the menu opens
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.gps_settings).isVisible());

        // A first satellite position after 1200 ms hides the GPS settings item.
        shadowOf(locationManager).simulateGnssStatusFirstFix(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.findItem(R.id.gps_settings).isVisible());

        // the satellite status still comes, but the last fix is an hour old
        fix(53.27, 6.60, 0, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
        fix(53.27, 6.60, 0, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
        // An empty status only triggers the check again; the item's visibility follows from how
        // old the last position is.
        shadowOf(locationManager).simulateGnssStatus(new GnssStatus.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.findItem(R.id.gps_settings).isVisible());

        // a device that stands still keeps getting fixes on the same spot
        fix(53.27, 6.60, 0, System.currentTimeMillis());
        shadowOf(locationManager).simulateGnssStatus(new GnssStatus.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.findItem(R.id.gps_settings).isVisible());
    }

    @Test
    public void repeatedStartCommandKeepsOneLocationRequest() {
        // Start id 2 stands for a second start of the running service.
        TestApp.trackingService.onStartCommand(new Intent(), 0, 2);

        // The second start still leaves a single GPS location request.
        assertEquals(1, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    /**
     * Opens MainActivity, which binds to the tracking service in onStart.
     */
    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the bind made in onStart connect, so the service reports to this activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fix on the first stretch of the road, at the given fraction of its length.
     */
    private void onRoad(double fraction, float metersPerSecond) {
        // Linear interpolation between the stretch's ends: fraction 0.5 gives 53.25500 + 0.5 ×
        // 0.04017 = 53.275085 and 6.55400 − 0.5 × 0.02011 = 6.543945.
        fix(ROAD_FROM[0] + fraction * (ROAD_TO[0] - ROAD_FROM[0]), ROAD_FROM[1] + fraction * (ROAD_TO[1] - ROAD_FROM[1]),
                metersPerSecond, System.currentTimeMillis());
    }

    /**
     * A fix some 3 km east of the road.
     */
    private void offRoad() {
        fix(53.27, 6.60, 15, System.currentTimeMillis());
    }

    /**
     * Sends a GPS fix to the service's location listener. The host drops fixes that come sooner than the
     * service's requested interval, so each fix is stamped that interval after the one before, as the GPS
     * delivers them.
     */
    private void fix(double latitude, double longitude, float metersPerSecond, long time) {
        // Uses the first GPS request's interval; get(0) throws if the service has not requested
        // updates yet.
        elapsedNanos += TimeUnit.MILLISECONDS.toNanos(
                shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(metersPerSecond);
        location.setTime(time);
        location.setElapsedRealtimeNanos(elapsedNanos);
        // Idling right after makes the service and the screen handle this position before the
        // caller asserts.
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertLocked(boolean locked) {
        // The locked overlay and the content area always take opposite visibilities.
        assertEquals(locked ? View.VISIBLE : View.GONE, main.findViewById(R.id.fl_locked_state).getVisibility());
        assertEquals(locked ? View.GONE : View.VISIBLE, main.findViewById(R.id.activity_content_area).getVisibility());
    }

    /**
     * Connects the device's network, or leaves it with no active network, and announces it, as the system does.
     */
    private void changeNetwork(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network, or null for no active network at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
                : null);
        // Receivers only learn of the change through this broadcast, and the idle delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The logged in user's rides as the stand-in holds them.
     */
    private List<Ride> ridesOnServer() throws Exception {
        // A list the anonymous handler can add to, since a captured local must be effectively
        // final.
        final List<List<Ride>> result = new ArrayList<>();
        ServicesFacade.getInstance().getLatestRides(new IGetRidesHandler() {
            @Override
            public void onGetRidesSuccessful(ArrayList<Ride> rides) {
                result.add(rides);
            }

            @Override
            public void onGetRidesError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                fail("rides not read: " + error);
            }
        }, 0);
        TestApp.await(() -> !result.isEmpty());
        // Returns the first list the callback delivered; a failure callback fails the test
        // instead.
        return result.get(0);
    }
}
