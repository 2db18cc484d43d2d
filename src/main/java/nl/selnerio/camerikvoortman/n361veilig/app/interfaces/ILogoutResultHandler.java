/*
 * Callback pair for logout: the status response on success, or an Error on failure.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.StatusResponseDTO;

public interface ILogoutResultHandler {
    void onLogoutResult(StatusResponseDTO statusResponseDTO);
    void onLogoutError(Error error);
}
