package nl.selnerio.camerikvoortman.n361veilig.app;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.StandInServer;
import nl.selnerio.camerikvoortman.n361veilig.app.models.ApplicationModel;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one stand-in backend for the whole run, fresh app models for every test, and waiting for the app's
 * background requests.
 */
public class TestApp {

    private static StandInServer server;

    /**
     * Starts the stand-in backend once and points the app at it; gives the app new models, as a new process has.
     */
    public static void start() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
        }
        System.setProperty("n361.servicesUrl", server.getBaseUrl());

        setStatic(ApplicationModel.class, "instance", null);
        setStatic(SecurityModel.class, "instance", null);
        setStatic(BaseN361Application.class, "applicationModel", ApplicationModel.getInstance());
        setStatic(BaseN361Application.class, "securityModel", SecurityModel.getInstance());
    }

    /**
     * Runs the main looper until the condition holds, while the app's requests run on their own threads.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
