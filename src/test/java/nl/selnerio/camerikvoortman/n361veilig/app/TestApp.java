/*
 * Shared setup for the Robolectric tests. start resets the app's singleton models, reconnects the
 * application to them and wires in a live RideTrackingBGService, while one backend server lasts
 * for the whole JVM. The other helpers drive the app's own ServicesFacade and screens, then block
 * in await, which idles the main looper until a callback has set a flag. start must run before
 * anything touches ApplicationModel or SecurityModel. Calling it again within a test resets the
 * models but keeps SharedPreferences, which imitates a new app start.
 */
package nl.selnerio.camerikvoortman.n361veilig.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.StandInServer;
import nl.selnerio.camerikvoortman.n361veilig.app.activities.MainActivity;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.ServicesFacade;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.ICreateAccountHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.ICreateRideHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.models.ApplicationModel;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModel;
import nl.selnerio.camerikvoortman.n361veilig.app.services.RideTrackingBGService;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.CreateRideResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.LoginResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.NetworkUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one stand-in backend for the whole run, fresh app models for every test, and waiting for the app's
 * background requests.
 */
public class TestApp {

    /**
     * Static, so every test class in the same JVM shares it; accounts created by earlier tests
     * stay on it.
     */
    private static StandInServer server;

    /**
     * The ride tracking service of this test, started as StartupActivity starts it.
     */
    public static RideTrackingBGService trackingService;

    /**
     * Starts the stand-in backend once and points the app at it; gives the app new models, as a new process has.
     */
    public static void start() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
        }
        // Set on every call. AccountJobsTest.getSelf reads the same property to reach the server
        // directly.
        System.setProperty("n361.servicesUrl", server.getBaseUrl());

        // The singletons are nulled first so that getInstance builds new ones. The new ones are
        // then written into BaseN361Application, so the application and the code calling
        // getInstance share the same objects. In the other order, the application would keep the
        // previous test's models.
        setStatic(ApplicationModel.class, "instance", null);
        setStatic(SecurityModel.class, "instance", null);
        setStatic(BaseN361Application.class, "applicationModel", ApplicationModel.getInstance());
        setStatic(BaseN361Application.class, "securityModel", SecurityModel.getInstance());
        Application app = RuntimeEnvironment.getApplication();
        // as BaseN361Application.onCreate does for its model
        ApplicationModel.getInstance().setNetworkConnected(NetworkUtil.isInternetAvailable(app));

        // The host's part: Robolectric neither runs a started service nor hands a bound one over by itself.
        trackingService = Robolectric.buildService(RideTrackingBGService.class).create().startCommand(0, 0).get();
        // Any later bindService to this component receives the binder of this same instance.
        // Because start runs per test, each test binds to a fresh service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RideTrackingBGService.class),
                trackingService.onBind(new Intent(app, RideTrackingBGService.class)));
    }

    /**
     * Creates a user on the stand-in through the app's ServicesFacade and logs it in, as CreateAccountActivity does.
     */
    public static AccountInfo createUserAndLogIn(String userName, String password) throws Exception {
        // One-element arrays let the anonymous handler pass its results out through final locals.
        final AccountInfo[] created = new AccountInfo[1];
        final SecurityToken[] token = new SecurityToken[1];
        ServicesFacade.getInstance().createAccount(new ICreateAccountHandler() {
            @Override
            public void onSucces(LoginResponseDTO response, AccountInfo accountInfo, SecurityToken securityToken) {
                created[0] = accountInfo;
                token[0] = securityToken;
            }

            @Override
            public void onError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                // The handler runs while await idles the main looper, so this failure stops the
                // test on the test thread.
                fail("account not created: " + error);
            }
        }, userName, password, "Test Rijder", userName, "AGE_25_34", "CAR", "MALE");
        await(() -> created[0] != null);
        // The token and the account are set by the same callback, so both are present once
        // created[0] is.
        SecurityModel.getInstance().authenticateUser(token[0], created[0]);
        return created[0];
    }

    /**
     * Sends a ride to the stand-in through the app's ServicesFacade.createRide, as RideTrackingBGService sends it.
     */
    public static void storeRide(Ride ride) throws Exception {
        final boolean[] stored = new boolean[1];
        ServicesFacade.getInstance().createRide(new ICreateRideHandler() {
            @Override
            public void onRideCreatedSuccessfully(CreateRideResponseDTO response, Ride created) {
                stored[0] = true;
            }

            @Override
            public void onRideCreateError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                fail("ride not stored: " + error);
            }
        }, ride);
        // Returns only after the success callback has run; an error fails the test from inside the
        // handler.
        await(() -> stored[0]);
    }

    /**
     * Taps the drawer item at the position on a new MainActivity and opens the screen it starts.
     */
    public static <T extends Activity> T openFromDrawer(int position, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks by adapter position, so the expected screen depends on the order of the drawer's
        // item array.
        shadowOf((ListView) main.findViewById(R.id.menu_items_list)).performItemClick(position);
        // Consumes the intent; if the click started nothing it is null, and the next line throws.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, while the app's requests run on their own threads.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // A 15-second deadline for the whole wait, counted from the call.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs every task queued on the main looper, which is where the app's request
            // callbacks are delivered. The condition is therefore checked only after they have had
            // a chance to run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // fail throws an AssertionError, which is what ends this endless loop on timeout.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // Gives the background request threads time to finish before the looper is idled
            // again.
            Thread.sleep(20);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Throws NoSuchFieldException if the field is renamed, so the tests stop at once instead
        // of running against stale models.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The field is static, so the target object is null.
        field.set(null, value);
    }
}
