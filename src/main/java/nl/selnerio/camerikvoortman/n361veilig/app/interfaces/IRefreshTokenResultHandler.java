/*
 * Callback pair for refreshing a token, with the same shape as the login handler: a SecurityToken
 * plus the login response on success, otherwise an Error.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.LoginResponseDTO;

public interface IRefreshTokenResultHandler {
    void onRefreshTokenResult(SecurityToken securityToken, LoginResponseDTO loginResponseDTO);
    void onRefreshTokenError(Error error);
}
