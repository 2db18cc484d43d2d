/*
 * Parses the incentives reply, mapping its "incentives" array to a list of IncentiveDTO. fromJson
 * uses getClass(), so it returns a new instance of the runtime class rather than filling this one.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IncentiveDTO;

public class IncentivesResponseDTO implements IBaseDTO {
    @SerializedName("incentives")
    private ArrayList<IncentiveDTO> incentives;

    public ArrayList<IncentiveDTO> getIncentives() {
        return incentives;
    }

    public void setIncentives(ArrayList<IncentiveDTO> incentives) {
        this.incentives = incentives;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // A reply without the "incentives" key leaves the list null rather than empty, so callers
        // must check before iterating.
        return gs.fromJson(json,getClass());
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }

}
