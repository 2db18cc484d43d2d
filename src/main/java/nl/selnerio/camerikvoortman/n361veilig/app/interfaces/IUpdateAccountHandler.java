/*
 * Callback pair for updating an account: a login response DTO on success, or an Error on failure.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.LoginResponseDTO;

public interface IUpdateAccountHandler {
    void onSuccess(LoginResponseDTO loginResponseDTO);
    void onError(Error error);
}
