/*
 * A Gson mapping of a reply whose only field is a status text.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

/**
 * A reply that only carries a status text, e.g. after a logout or a password reset.
 */
public class StatusResponseDTO implements IBaseDTO {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // Other keys in the body are ignored, and a body without "status" leaves getStatus
        // returning null.
        return gs.fromJson(json, StatusResponseDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
