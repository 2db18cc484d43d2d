/*
 * Holds app-wide UI state in one lazily created instance: cached lists of rides, averages,
 * incentives, roadworks and enforcements, the current selections, the GPS and network flags, the
 * last location and the current activity state. The setters for the selected ride, activity state,
 * GPS flags, network flag and location notify listeners registered through BaseModel by
 * dispatching an ApplicationModelEvent. The other setters store values without any event, so code
 * that depends on lists, prices or incentives must read them again itself. The rides, averages,
 * incentives and roadworks accessors copy on the way in and out, while the enforcements list is
 * stored and returned as given.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.models;

import android.location.Location;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.activities.ActivityState;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Averages;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Incentive;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RoadEvent;

public class ApplicationModel extends BaseModel {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ApplicationModel instance = null;
    private static String LOGTAG = ApplicationModel.class.getSimpleName();

    private List<Ride> rideList;
    private Ride selectedRide;
    private List<Averages> averageList;
    private List<Incentive> incentiveList;
    private List<RoadEvent> roadworkList;
    private List<RoadEvent> enforcementsList;
    private Averages selectedAverage;
    private ActivityState currentApplicationState;
    private int choosenIncentive;
    private int selectedPrice;
    private boolean gpsTurnedOn;
    private boolean gpsFixed;
    private boolean networkConnected;
    private Location lastKnownLocation;

    public Ride getSelectedRide() {
        return selectedRide;
    }

    public void setSelectedRide(Ride selectedRide) {
        // Compares by reference, so passing the same Ride object again dispatches nothing. An
        // equal but distinct object still counts as a change and fires SELECTED_RIDE_CHANGED.
        if(this.selectedRide != selectedRide) {
            this.selectedRide = selectedRide;
            dispatchEvent(ApplicationModelEvent.SELECTED_RIDE_CHANGED);
        }
    }

    public static ApplicationModel getInstance() {
        if (instance == null) instance = new ApplicationModel();
        return instance;
    }

    /**
     * Clears only the ride and average lists by replacing them with empty ones. Incentives,
     * roadworks, enforcements, selections, flags and the activity state keep their values, and no
     * event is dispatched.
     */
    public void reset() {
        rideList = new ArrayList<>();
        averageList = new ArrayList<>();
    }

    /**
     * Starts with empty lists so the copying getters never receive null, with all status flags
     * false and the activity state READY. Selections and the last location start as null or zero.
     */
    public ApplicationModel() {
        rideList = new ArrayList<>();
        averageList = new ArrayList<>();
        incentiveList = new ArrayList<>();
        roadworkList = new ArrayList<>();
        enforcementsList = new ArrayList<>();
        gpsTurnedOn = false;
        gpsFixed = false;
        networkConnected = false;

        currentApplicationState = new ActivityState(ActivityState.Type.READY);
    }

    public ActivityState getCurrentApplicationState() {
        return currentApplicationState;
    }

    /**
     * Returns a fresh copy on each call. Changes to the returned list do not reach the model, so
     * setRideList is the only way to store a new list.
     */
    public List<Ride> getRideList() {
        return new ArrayList<>(rideList);
    }

    /**
     * Copies the given list, so later changes by the caller are not seen. A null argument throws
     * from the ArrayList constructor.
     */
    public void setRideList(List<Ride> rideList) {
        this.rideList = new ArrayList<>(rideList);
    }

    public List<Averages> getAverageList() {
        return new ArrayList<>(averageList);
    }

    public void setAverageList(List<Averages> averageList) {
        this.averageList = new ArrayList<>(averageList);
    }

    public List<Incentive> getIncentiveList() {
        return new ArrayList<>(incentiveList);
    }

    public void setIncentiveList(List<Incentive> incentiveList) {
        this.incentiveList = new ArrayList<>(incentiveList);
    }

    public List<RoadEvent> getRoadworkList() {
        return new ArrayList<>(roadworkList);
    }

    public void setRoadworkList(List<RoadEvent> roadworkList) {
        this.roadworkList = new ArrayList<>(roadworkList);
    }

    /**
     * Unlike the other list getters, hands out the stored list itself, so a caller's edits change
     * the model's list directly.
     */
    public List<RoadEvent> getEnforcementsList() {
        return enforcementsList;
    }

    /**
     * Stores the caller's list reference without copying. A null is accepted here and is later
     * returned as it is.
     */
    public void setEnforcementsList(List<RoadEvent> enforcementsList) {
        this.enforcementsList = enforcementsList;
    }

    /**
     * Shorthand for a state change that may not lift a lock.
     */
    public void setCurrentApplicationState(ActivityState currentApplicationState) {
        setCurrentApplicationState(currentApplicationState, false);
    }

    public void setCurrentApplicationState(ActivityState currentApplicationState, boolean freeFromLockStatus) {
        // Identity check: passing the same ActivityState object does nothing, but a new object of
        // the same type is stored and dispatched again.
        if (this.currentApplicationState != currentApplicationState) {
            // A locked application only leaves the LOCKED state when explicitly overridden.
            if (currentApplicationState.getType() == ActivityState.Type.LOCKED || this.currentApplicationState.getType() != ActivityState.Type.LOCKED || freeFromLockStatus) {
                this.currentApplicationState = currentApplicationState;
                dispatchEvent(ApplicationModelEvent.CURRENT_APPLICATION_STATE_CHANGED);
            } else {
                Log.d(LOGTAG, "Request to change application state to " + currentApplicationState.getType().name() + " denied: application locked.");
            }
        }
    }

    public int getChoosenIncentive() {
        return choosenIncentive;
    }

    public void setChoosenIncentive(int choosenIncentive) {
        this.choosenIncentive = choosenIncentive;
    }

    public Averages getSelectedAverage() {
        return selectedAverage;
    }

    public void setSelectedAverage(Averages selectedAverage) {
        this.selectedAverage = selectedAverage;
    }

    public int getSelectedPrice() {
        return selectedPrice;
    }

    public void setSelectedPrice(int selectedPrice) {
        this.selectedPrice = selectedPrice;
    }

    public boolean isGpsFixed() { return gpsFixed; }

    /**
     * Dispatches GPS_FIX_STATUS_CHANGED only on a real true/false flip. The field is set before
     * the dispatch, so listeners reading isGpsFixed see the new value.
     */
    public void setGpsFixed(boolean gpsFixed) {
        if (this.gpsFixed != gpsFixed) {
            this.gpsFixed = gpsFixed;
            dispatchEvent(ApplicationModelEvent.GPS_FIX_STATUS_CHANGED);
            Log.d(LOGTAG, "GPS fix status changed to: " + gpsFixed);
        }
    }

    public boolean isGpsTurnedOn() { return gpsTurnedOn; }

    /**
     * Follows the same flip-only rule as setGpsFixed, with its own event.
     */
    public void setGpsTurnedOn(boolean gpsTurnedOn) {
        if (this.gpsTurnedOn != gpsTurnedOn) {
            this.gpsTurnedOn = gpsTurnedOn;
            dispatchEvent(ApplicationModelEvent.GPS_ON_OFF_STATUS_CHANGED);
            Log.d(LOGTAG, "GPS on/off status changed to: " + gpsTurnedOn);
        }
    }

    public boolean isNetworkConnected() { return networkConnected; }

    /**
     * Follows the same flip-only rule as the GPS setters, so repeated reports of an unchanged
     * connection state stay silent.
     */
    public void setNetworkConnected(boolean networkConnected) {
        if (this.networkConnected != networkConnected) {
            this.networkConnected = networkConnected;
            dispatchEvent(ApplicationModelEvent.NETWORK_CONNECTION_STATUS_CHANGED);
            Log.d(LOGTAG, "Network connection status changed to: " + networkConnected);
        }
    }

    public Location getLastKnownLocation() { return lastKnownLocation; }

    /**
     * Unlike the flag setters, dispatches LAST_KNOWN_LOCATION_CHANGED on every call, even for the
     * same Location or a null one.
     */
    public void setLastKnownLocation(Location lastKnownLocation) {
        this.lastKnownLocation = lastKnownLocation;
        dispatchEvent(ApplicationModelEvent.LAST_KNOWN_LOCATION_CHANGED);
    }

}
