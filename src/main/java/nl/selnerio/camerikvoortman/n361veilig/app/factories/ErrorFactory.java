/*
 * Turns an error response DTO into the Error domain object that the handler interfaces receive in
 * their failure callbacks.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.factories;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.ErrorResponseDTO;

public class ErrorFactory {
    public static Error toDomainObject(ErrorResponseDTO errorResponseDTO) {
        Error error = new Error();

        // A null response still yields a non-null Error that carries only a fixed message, so the
        // result can go straight to a failure callback without a null check.
        if (errorResponseDTO != null) {
            error.setCode(errorResponseDTO.getCode());
            error.setMessage(errorResponseDTO.getMessage());
            error.setExceptionMessage(errorResponseDTO.getExceptionMessage());
            error.setExceptionType(errorResponseDTO.getExceptionType());
            error.setStackTrace(errorResponseDTO.getStackTrace());
        } else {
            error.setMessage("Null ErrorResponseDTO received");
        }

        return error;
    }
}
