/*
 * Parses the rides reply, mapping its "rides" array to a list of RideDTO. fromJson returns a new
 * RidesResponseDTO and leaves the receiver unchanged.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.RideDTO;

public class RidesResponseDTO implements IBaseDTO  {
    @SerializedName("rides")
    private ArrayList<RideDTO> rides;

    public ArrayList<RideDTO> getRides() {
        return rides;
    }

    public void setRides(ArrayList<RideDTO> rides) {
        this.rides = rides;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // A reply without the "rides" key yields a null list, not an empty one, so callers must
        // check before iterating.
        return gs.fromJson(json,RidesResponseDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }

}
