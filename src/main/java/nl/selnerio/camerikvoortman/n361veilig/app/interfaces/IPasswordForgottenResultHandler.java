/*
 * Callback pair for a password-forgotten request: a plain message string, or an Error.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;

public interface IPasswordForgottenResultHandler {
    void onPasswordForgottenResult(String message);
    void onPasswordForgottenError(Error error);
}
