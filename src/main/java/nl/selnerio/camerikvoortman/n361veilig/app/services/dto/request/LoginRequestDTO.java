/*
 * A request body of user name and password that outside code can only write, serialized by toJson.
 * With neither field set, toJson gives {}, because Gson drops null fields.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

/**
 * Login credentials. Also sent empty as the request object of GET calls.
 */
public class LoginRequestDTO implements IBaseDTO {

    /**
     * The key is username in lower case; the field name is not what gets sent.
     */
    @SerializedName("username")
    private String userName;
    @SerializedName("password")
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // Returns a new object parsed from the string; the one this is called on stays unchanged.
        return gs.fromJson(json, LoginRequestDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
