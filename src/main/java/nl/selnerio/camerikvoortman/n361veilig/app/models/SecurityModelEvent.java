/*
 * Event keys that SecurityModel dispatches when a session is established, ended or updated, or
 * when authentication is required.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.models;

public enum SecurityModelEvent implements IBaseModelEvent {
    USER_AUTHENTICATED,
    USER_UN_AUTHENTICATED,
    ACCOUNT_INFO_UPDATED,
    AUTHENTICATION_REQUIRED
}
