/*
 * Holds fixed tuning constants for GPS updates, tracking intervals in milliseconds, distance
 * thresholds and speed checks, plus a lazily created singleton. The singleton keeps no state of
 * its own: it only hands out the application Context and the backend base URL.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain.config;

import android.content.Context;

import nl.selnerio.camerikvoortman.n361veilig.app.BaseN361Application;

public class N361Config {

    public static final int GPS_MIN_UPDATE_DISTANCE = 10; // 10 Meter
    /**
     * Intervals are in milliseconds, e.g. 1000 * 60 * 20 = 1,200,000 ms. The TrackInterval enum
     * takes its values from them.
     */
    public static final int TRACK_INTERVAL_VERY_LOW = 1000 * 60 * 20; // 20 Minuten
    public static final int TRACK_INTERVAL_LOW = 1000 * 60 * 10; // 10 Minuten
    public static final int TRACK_INTERVAL_MEDIUM = 1000 * 60 * 3; // 3 Minuten
    public static final int TRACK_INTERVAL_HIGH = 1000 * 30; // 30 Seconden
    public static final int TRACK_INTERVAL_VERY_HIGH = 1000 * 15;  // 15 Seconden
    public static final int TRACK_INTERVAL_ULTRA_HIGH = 1000 * 5;  // 5 Seconden
    public static final int MINIMUM_POSITIONS_PER_RIDE = 5;
    /**
     * The five distance thresholds rise from 100 to 30000.
     */
    public static final int DISTANCE_ON_ROAD = 100;
    public static final int DISTANCE_NEAR_ROAD = 1500;
    public static final int DISTANCE_JUST_OUT_OF_RANGE = 3000;
    public static final int DISTANCE_OUT_OF_RANGE = 15000;
    public static final int DISTANCE_FAR_OUT_OF_RANGE = 30000;
    public static final int MINIMUM_SPEED_THRESHOLD = 25;
    public static final double MINIMUM_SPEED_AUTO_STOP = 0.1d;
    public static final int NUM_POSITIONS_TO_CHECK_AUTO_STOP = 30;

    private static N361Config instance = null;
    private static String servicesUrl = "https://www.roadsafety.example";

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static N361Config getInstance() {
	if (instance == null)
	    instance = new N361Config();
	return instance;
    }

    /**
     * Reads the Context from BaseN361Application each time instead of keeping its own copy.
     */
    public Context getContext() {
	return BaseN361Application.getContext();
    }

    /**
     * The system property n361.servicesUrl, when set, points the app at another backend.
     */
    public String getServicesBaseUrl() {
	// Without the property, the value falls back to the default held in servicesUrl.
	return System.getProperty("n361.servicesUrl", servicesUrl);
    }

}
