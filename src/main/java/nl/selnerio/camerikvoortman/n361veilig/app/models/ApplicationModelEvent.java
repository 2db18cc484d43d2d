/*
 * Event keys that ApplicationModel passes to dispatchEvent. Listeners register for each constant
 * through BaseModel.addEventListener.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.models;

public enum ApplicationModelEvent implements IBaseModelEvent {
    CURRENT_APPLICATION_STATE_CHANGED,
    SCORES_CHANGED,
    SELECTED_RIDE_CHANGED,
    GPS_FIX_STATUS_CHANGED,
    GPS_ON_OFF_STATUS_CHANGED,
    NETWORK_CONNECTION_STATUS_CHANGED,
    LAST_KNOWN_LOCATION_CHANGED,
}
