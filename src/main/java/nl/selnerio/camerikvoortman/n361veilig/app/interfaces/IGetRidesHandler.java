/*
 * Callback pair for loading rides: the Ride list on success, or an Error on failure.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;

public interface IGetRidesHandler {
    void onGetRidesSuccessful(ArrayList<Ride> rides);
    void onGetRidesError(Error error);
}
