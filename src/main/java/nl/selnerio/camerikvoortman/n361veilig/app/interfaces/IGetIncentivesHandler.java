/*
 * Callback pair for loading incentives: the full Incentive list on success, or an Error otherwise.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Incentive;

public interface IGetIncentivesHandler {
    void onGetIncentivesSuccessfully(ArrayList<Incentive> incentive);
    void onGetIncentivesFailed(Error error);
}
