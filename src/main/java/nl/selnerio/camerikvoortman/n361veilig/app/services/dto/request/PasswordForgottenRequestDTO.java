/*
 * A request body with one field. After setUserName("x") it serializes to {"username":"x"}; if the
 * field is never set, it serializes to {}.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

/**
 * Asks the server to reset the password of the given user name (an e-mail address).
 */
public class PasswordForgottenRequestDTO implements IBaseDTO {

    @SerializedName("username")
    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // Gives back a new instance and leaves this one unchanged.
        return gs.fromJson(json, PasswordForgottenRequestDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
