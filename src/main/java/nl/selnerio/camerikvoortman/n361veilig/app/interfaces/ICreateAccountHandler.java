/*
 * Callback pair for account creation. On success the implementer receives the raw login response
 * together with the account info and security token; on failure it receives an Error.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.LoginResponseDTO;

public interface ICreateAccountHandler {
    void onSucces(LoginResponseDTO loginResponseDTO, AccountInfo accountInfo, SecurityToken securityToken);
    void onError(Error error);
}
