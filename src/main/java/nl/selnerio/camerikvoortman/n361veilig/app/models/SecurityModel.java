/*
 * Keeps the signed-in session in one lazily created instance: the security token, the account info
 * and an authenticated flag. When the token is missing from memory it is loaded from
 * LocalStorageTask on demand, and authenticateUser writes it there. Changes are announced to
 * BaseModel listeners through SecurityModelEvent keys.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.models;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.services.task.LocalStorageTask;

public class SecurityModel extends BaseModel {

    private static SecurityModel instance;

    private SecurityToken securityToken;
    private AccountInfo accountInfo;
    private boolean isAuthenticated;

    public static SecurityModel getInstance() {
        if (instance == null) instance = new SecurityModel();
        return instance;
    }

    private SecurityModel() {
    }

    public SecurityToken getSecurityToken() {
        // Only a null in-memory token triggers a storage read, and a token found there is then
        // cached. If storage also yields null, the next call reads storage again.
        if(securityToken == null){
            securityToken = LocalStorageTask.getSecurityToken();
        }

        return securityToken;
    }

    public boolean isAuthenticated() {
        // Requires both an earlier authenticateUser call in this process and an available token. A
        // stored token alone does not make the user authenticated.
        return this.isAuthenticated && getSecurityToken() != null;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        dispatchEvent(SecurityModelEvent.ACCOUNT_INFO_UPDATED);
    }

    public void authenticateUser(SecurityToken securityToken, AccountInfo accountInfo) {
        // If either argument is null, nothing changes and nothing is dispatched. Otherwise the
        // token is persisted and the logged-out marker cleared before listeners receive
        // USER_AUTHENTICATED.
        if (securityToken != null && accountInfo != null) {
            this.securityToken = securityToken;
            LocalStorageTask.saveSecurityToken(securityToken);
            LocalStorageTask.saveExplicitlyLoggedOutOnLastSession(false);
            this.accountInfo = accountInfo;
            this.isAuthenticated = true;
            dispatchEvent(SecurityModelEvent.USER_AUTHENTICATED);
        }
    }

    public void logout() {
        // Clears the account info and the flag but keeps the token field and the stored token, so
        // getSecurityToken still returns it. isAuthenticated turns false through the flag alone.
        this.accountInfo = null;
        this.isAuthenticated = false;
        dispatchEvent(SecurityModelEvent.USER_UN_AUTHENTICATED);
    }

    /**
     * Changes no state. It only tells listeners that the user is unauthenticated and then that
     * authentication is required, in that order.
     */
    public void alertUnAuthenticated() {
        dispatchEvent(SecurityModelEvent.USER_UN_AUTHENTICATED);
        dispatchEvent(SecurityModelEvent.AUTHENTICATION_REQUIRED);
    }

}
