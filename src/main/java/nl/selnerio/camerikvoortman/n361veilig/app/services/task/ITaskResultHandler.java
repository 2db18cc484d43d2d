/*
 * Callback pair: onTaskResult receives a parsed domain object, and onTaskError receives a failure.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.task;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.ErrorResponseDTO;

public interface ITaskResultHandler {
    public void onTaskResult(Object result);
    public void onTaskError(ErrorResponseDTO error);
}
