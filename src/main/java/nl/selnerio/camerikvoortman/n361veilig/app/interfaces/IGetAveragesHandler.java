/*
 * Callback pair for loading averages: a list of Averages on success, or an Error when the request
 * fails.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Averages;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;

public interface IGetAveragesHandler {
    void onGetAveragesSuccessfully(ArrayList<Averages> averages);
    void onGetAveragesFailed(Error error);
}
