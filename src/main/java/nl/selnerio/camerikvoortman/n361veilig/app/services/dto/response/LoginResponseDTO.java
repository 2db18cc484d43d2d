/*
 * Extends UserResponseDTO, so one login reply gives both the account under "user", held in the
 * inherited field, and the token under "token". Gson includes superclass fields when reading and
 * when writing.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

public class LoginResponseDTO extends UserResponseDTO implements IBaseDTO {
    @SerializedName("token")
    private String authenticationToken;

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // Overrides the parent's version so the result is a LoginResponseDTO that carries the
        // token, not a bare UserResponseDTO.
        return gs.fromJson(json, LoginResponseDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
