/*
 * Smoke test that opens every activity declared in the manifest for one logged-in user. It reads
 * the activity list from the package manager. Before each screen it restores the login captured at
 * the start and fills ApplicationModel with what the three detail screens expect to find there.
 * Each activity is taken through its full Robolectric lifecycle, and settle then waits for
 * AsyncTask work and drains the main looper, so callbacks from later results run too. Any
 * throwable is rethrown as an AssertionError naming the screen that failed.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;

import nl.selnerio.camerikvoortman.n361veilig.app.TestApp;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Average;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Averages;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Incentive;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RideLocation;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SpeedSectionScore;
import nl.selnerio.camerikvoortman.n361veilig.app.models.ApplicationModel;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    /**
     * Opens every activity of the manifest for a logged-in user, each with what its callers put in the models first,
     * and lets the requests it makes to the stand-in come back.
     */
    @Test
    public void everyScreenOfTheManifestOpens() throws Exception {
        AccountInfo account = TestApp.createUserAndLogIn("schermen@n361.example", "geheim123");
        SecurityModel securityModel = SecurityModel.getInstance();
        SecurityToken token = securityModel.getSecurityToken();
        ApplicationModel applicationModel = ApplicationModel.getInstance();

        Application app = RuntimeEnvironment.getApplication();
        // GET_ACTIVITIES is needed, or the activities array of the package info is left unset.
        ActivityInfo[] screens = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // the 23 activity classes of the app that are not abstract
        assertEquals(23, screens.length);
        for (ActivityInfo screen : screens) {
            // asSubclass throws if a manifest entry is not an Activity subclass.
            Class<? extends Activity> type = Class.forName(screen.name).asSubclass(Activity.class);
            // LogOutActivity logs out as it opens; the next screen gets the login back
            securityModel.authenticateUser(token, account);
            if (type == AverageDetailActivity.class) {
                // as AverageActivity sets it when an average is tapped
                applicationModel.setSelectedAverage(new Averages(201405, new Average(4, 3, 30), new Average(120, 70, 700)));
            } else if (type == LastMadeRideDetailActivity.class) {
                // as LastMadeRideActivity sets it when a ride is tapped
                applicationModel.setSelectedRide(ride());
            } else if (type == IncentiveConfirmationActivity.class) {
                // as GetIncentiveActivity leaves the list and the tapped position
                ArrayList<Incentive> incentives = new ArrayList<Incentive>();
                incentives.add(new Incentive(1L, "Tankbon", "Tankbon van 20 euro", "Tankstation Noord", Calendar.getInstance(), Calendar.getInstance(), 100));
                applicationModel.setIncentiveList(incentives);
                applicationModel.setSelectedPrice(0);
            }
            try {
                // setup runs create, start, post-create, resume and makes the activity visible.
                Robolectric.buildActivity(type).setup();
                // Inside the try, so failures raised while background results are handed to the
                // screen are also reported against this screen.
                settle();
            } catch (Throwable e) {
                throw new AssertionError(type.getSimpleName() + " does not open", e);
            }
        }
    }

    /**
     * A ride on the N361 as the stand-in scores them: a section under, at and over its limit.
     */
    private Ride ride() {
        // Allowed 50 driven 45, allowed 80 driven 80, allowed 60 driven 85: one section of each
        // kind for the detail screen.
        ArrayList<SpeedSectionScore> sections = new ArrayList<SpeedSectionScore>();
        sections.add(new SpeedSectionScore(1, 50, 45f));
        sections.add(new SpeedSectionScore(2, 80, 80f));
        sections.add(new SpeedSectionScore(3, 60, 85f));
        Location start = new Location("gps");
        start.setLatitude(53.25500);
        start.setLongitude(6.55400);
        Location end = new Location("gps");
        end.setLatitude(53.36400);
        end.setLongitude(6.48800);
        long now = System.currentTimeMillis();
        // The ride runs from 900000 ms, fifteen minutes, before now until now.
        return new Ride("1", new Timestamp(now - 900000), new Timestamp(now), "12.3", 0, new ArrayList<RideLocation>(), sections, start, end);
    }

    /**
     * Waits until the app's background requests are done and their results are handed to the screens.
     */
    private void settle() throws Exception {
        // The cast relies on AsyncTask's shared pool being a ThreadPoolExecutor, so its active
        // count and queue can be read.
        final ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Done only when no task runs and none waits, so a task queued behind another is not
        // missed.
        TestApp.await(() -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty());
        // Runs everything posted to the main thread, such as onPostExecute, that the finished
        // tasks left behind.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
