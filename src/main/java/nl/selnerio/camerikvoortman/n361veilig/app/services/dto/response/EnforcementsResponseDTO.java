/*
 * Parses the enforcements reply into a list of RoadEventDTO, the same element type
 * RoadWorksResponseDTO uses. fromJson returns a new instance of the runtime class and leaves the
 * receiver unchanged.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.RoadEventDTO;

public class EnforcementsResponseDTO implements IBaseDTO {
    @SerializedName("enforcements")
    ArrayList<RoadEventDTO> enforcements;

    public ArrayList<RoadEventDTO> getEnforcements() {
        return enforcements;
    }

    public void setEnforcements(ArrayList<RoadEventDTO> enforcements) {
        this.enforcements = enforcements;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // A reply without an "enforcements" key yields a null list, not an empty one, so callers
        // must check before iterating.
        return gs.fromJson(json,getClass());
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
