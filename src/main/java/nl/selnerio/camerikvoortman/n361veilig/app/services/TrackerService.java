/*
 * Runs GPS tracking through Android's LocationManager as one shared instance: start() requests
 * updates from the GPS provider at a chosen interval and passes them to the LocationListener given
 * at creation, stop() removes them, and changeTrackInterval() restarts with a new interval. A GPS
 * status listener is registered once in the constructor and writes whether a fix holds into the
 * shared ApplicationModel. On satellite status events it judges the fix from the age of the
 * model's last known location against the current interval. The fix result therefore depends on
 * both the tracking interval and whatever code stores locations in the model.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import java.util.Date;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.enums.TrackInterval;
import nl.selnerio.camerikvoortman.n361veilig.app.models.ApplicationModel;

public class TrackerService {
    private static final String LOGTAG = TrackerService.class.getSimpleName();
    /**
     * Created by the first getInstance() call; later calls return it and ignore their arguments.
     */
    private static TrackerService instance;
    /**
     * Static; set by the constructor and used there to look up the location service.
     */
    private static Context context;
    private LocationManager locationManager;
    /**
     * Guards start() and stop() so updates are requested at most once and removed only when they
     * were requested.
     */
    private boolean locationManagerRunning;
    private LocationListener locationListener;
    private int trackInterval;       // Tracker interval in milliseconds
    private GpsStatus.Listener gpsStatusListener;
    private ApplicationModel applicationModel = ApplicationModel.getInstance();

    protected TrackerService(LocationListener locationListener, Context applicationContext) {
        this.locationListener = locationListener;
        this.context = applicationContext;

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManagerRunning = false;

        gpsStatusListener = buildGpsStatusListener();
        // Registered for the whole life of the object; stop() does not remove it, so fix status
        // keeps updating while location updates are off.
        locationManager.addGpsStatusListener(gpsStatusListener);
    }

    public static TrackerService getInstance(LocationListener locationListener, Context applicationContext) {
        if (instance == null) {
            instance = new TrackerService(locationListener, applicationContext);
        }
        return instance;
    }

    public void start(TrackInterval trackInterval) {
        if (!locationManagerRunning) {
            Log.d(this.getClass().getSimpleName(), "start()");

            // Remembered so the status listener and changeTrackInterval() can compare against it.
            this.trackInterval = trackInterval.getValue();
            // Updates come at most once per interval, also while the device stands still.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, this.trackInterval, 0, locationListener);
            locationManagerRunning = true;
        }
    }

    public  void stop() {
        if (locationManagerRunning) {
            locationManager.removeUpdates(locationListener);
            locationManagerRunning = false;
        }
    }

    /**
     * Restarts only while running and when the interval differs, because start() ignores calls
     * while already running.
     */
    public void changeTrackInterval(TrackInterval trackInterval) {
        if (locationManagerRunning && this.trackInterval != trackInterval.getValue()) {
            stop();
            start(trackInterval);
        }
    }

    private GpsStatus.Listener buildGpsStatusListener() {
        GpsStatus.Listener listener = new GpsStatus.Listener() {
            @Override
            public void onGpsStatusChanged(int event) {
                switch (event) {
                    case GpsStatus.GPS_EVENT_STARTED:
                        Log.d(LOGTAG, "No GPS fix: event GPS_EVENT_STARTED recieved.");
                        applicationModel.setGpsFixed(false);
                        break;
                    case GpsStatus.GPS_EVENT_STOPPED:
                        Log.d(LOGTAG, "No GPS fix: event GPS_EVENT_STOPPED recieved.");
                        applicationModel.setGpsFixed(false);
                        break;
                    case GpsStatus.GPS_EVENT_FIRST_FIX:
                        Log.d(LOGTAG, "GPS fix: event GPS_EVENT_FIRST_FIX recieved.");
                        applicationModel.setGpsFixed(true);
                        break;
                    case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                        // The fix holds while the last received location is younger than
                        // 2.1 times the tracker interval. Time difference is in milliseconds.
                        if (applicationModel.getLastKnownLocation() != null) {
                            long timeDif = (new Date()).getTime() - applicationModel.getLastKnownLocation().getTime();
                            // Example: an interval of 10000 ms gives a margin of 21000, so a
                            // location 15000 ms old keeps the fix and one 25000 ms old drops it.
                            // Before start() the interval is 0, so any non-negative age reports no
                            // fix.
                            double margin = trackInterval * 2.1;
                            boolean fix = (timeDif < margin);

                            applicationModel.setGpsFixed(fix);
                        } else {
                            // No stored location yet means no fix.
                            applicationModel.setGpsFixed(false);
                        }
                        break;
                }
            }
        };

        return listener;
    }
}
