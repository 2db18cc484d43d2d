/*
 * Callback pair for login. Success passes the SecurityToken together with the raw login response,
 * and failure passes an Error.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.LoginResponseDTO;

public interface ILoginResultHandler {
    void onLoginResult(SecurityToken securityToken, LoginResponseDTO loginResponseDTO);
    void onLoginError(Error error);
}
