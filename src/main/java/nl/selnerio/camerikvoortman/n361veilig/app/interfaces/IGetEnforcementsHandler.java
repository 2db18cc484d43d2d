/*
 * Callback pair for loading enforcements as RoadEvent entries, the same type the roadworks handler
 * uses. Failure yields an Error.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RoadEvent;

public interface IGetEnforcementsHandler {
    void onGetEnforcementsSuccessfully(ArrayList<RoadEvent> enforcements);
    void onGetEnforcementsFailed(Error error);
}
