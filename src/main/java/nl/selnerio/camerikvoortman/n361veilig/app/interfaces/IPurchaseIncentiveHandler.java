/*
 * Callback pair for purchasing an incentive. Success passes the single Incentive concerned, and
 * failure passes an Error.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Incentive;

public interface IPurchaseIncentiveHandler {
    void onGetIncentivesSuccessfully(Incentive incentive);
    void onGetIncentivesFailed(Error error);
}
