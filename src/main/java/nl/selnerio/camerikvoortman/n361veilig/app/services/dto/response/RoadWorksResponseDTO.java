/*
 * Parses the road works reply, whose "roadworks" array maps to a list of RoadEventDTO, the same
 * element type EnforcementsResponseDTO uses. fromJson returns a new instance of the runtime class.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.RoadEventDTO;

public class RoadWorksResponseDTO implements IBaseDTO {
    @SerializedName("roadworks")
    ArrayList<RoadEventDTO> roadworks;

    public ArrayList<RoadEventDTO> getRoadworks() {
        return roadworks;
    }

    public void setRoadworks(ArrayList<RoadEventDTO> roadworks) {
        this.roadworks = roadworks;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // A missing "roadworks" key leaves the list null rather than empty, so callers must check
        // before iterating.
        return gs.fromJson(json,getClass());
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
