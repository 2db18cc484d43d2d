/*
 * Parses the averages reply, whose "averages" array maps to a list of AveragesDTO. fromJson builds
 * a new object of the runtime class through getClass(), so the receiver only serves as a handle
 * for the call.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.AveragesDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

public class AveragesResponseDTO implements IBaseDTO {
    @SerializedName("averages")
    private ArrayList<AveragesDTO> averages;

    public ArrayList<AveragesDTO> getAverages() {
        return averages;
    }

    public void setAverages(ArrayList<AveragesDTO> averages) {
        this.averages = averages;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // If the "averages" key is absent, Gson leaves the list null rather than empty, so callers
        // must check it before iterating.
        return gs.fromJson(json,getClass());
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }

}
