/*
 * Callback pair for creating a ride. Success delivers both the raw response DTO and the Ride
 * domain object, and failure delivers an Error.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.CreateRideResponseDTO;

public interface ICreateRideHandler {
    void onRideCreatedSuccessfully(CreateRideResponseDTO createRideResponseDTO, Ride ride);
    void onRideCreateError(Error error);
}
