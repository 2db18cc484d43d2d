/*
 * Sets up process-wide state when the app starts. It keeps a static reference to itself so any
 * code can get a Context, and exposes the shared ApplicationModel and SecurityModel singletons. At
 * start it records whether the network is reachable. It also builds Google Analytics trackers on
 * first request and caches one per TrackerName.
 */
package nl.selnerio.camerikvoortman.n361veilig.app;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import nl.selnerio.camerikvoortman.n361veilig.app.models.ApplicationModel;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModel;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.NetworkUtil;

public class BaseN361Application extends Application {

    private static BaseN361Application instance;

    private static ApplicationModel applicationModel = ApplicationModel.getInstance();
    private static SecurityModel securityModel = SecurityModel.getInstance();

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public BaseN361Application() {
        // The instance is stored in the constructor rather than in onCreate, so getContext already
        // works during super.onCreate. getContext returns null only before the Application object
        // exists.
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static ApplicationModel getApplicationModel() {
        return applicationModel;
    }

    public static SecurityModel getSecurityModel() {
        return securityModel;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Connectivity is sampled once at launch; nothing in this class updates it afterwards.
        applicationModel.setNetworkConnected(NetworkUtil.isInternetAvailable(this));

        // Creates and caches the app tracker at launch; the returned Tracker is not used here.
        getTracker(BaseN361Application.TrackerName.APP_TRACKER);
    }

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Synchronized because mTrackers is a plain HashMap that several threads may reach. Each name
     * gets its own Tracker, but every one is built from the same global_tracker configuration.
     */
    synchronized public Tracker getTracker(BaseN361Application.TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
}
