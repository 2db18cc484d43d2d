/*
 * Callback pair for refreshing the user. Success gives the user response, which AccountInfoFactory
 * can copy onto an AccountInfo; failure gives an Error.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.UserResponseDTO;

public interface IRefreshUserResultHandler {
    void onRefreshUserResult(UserResponseDTO userResponseDTO);
    void onRefreshUserError(Error error);
}
