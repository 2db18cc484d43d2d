/*
 * Callback pair for loading roadworks as RoadEvent entries, the type it shares with enforcements.
 * Failure yields an Error.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RoadEvent;

public interface IGetRoadWorksHandler {
    void onGetRoadworksSuccessfully(ArrayList<RoadEvent> roadworks);
    void onGetRoadworksFailed(Error error);
}
