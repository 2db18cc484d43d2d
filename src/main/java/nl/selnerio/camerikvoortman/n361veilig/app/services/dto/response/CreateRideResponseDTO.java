/*
 * Reads the server's reply to a ride upload, which carries the new ride's id under the lowercase
 * key "rideid".
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

public class CreateRideResponseDTO implements IBaseDTO {
    @SerializedName("rideid")
    private String rideId;

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // Returns a new object. getRideId on that object is null when the reply has no "rideid"
        // key.
        return gs.fromJson(json,CreateRideResponseDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
