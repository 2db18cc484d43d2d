/*
 * A request body filled through setters and written with toJson. It has no getters, so outside
 * code can only write to it. Because unset fields are dropped, one class serves both a full create
 * and a partial update.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

/**
 * Body of both account creation and account update. Fields never set stay null, and Gson leaves
 * them out of toJson.
 */
public class CreateAccountRequestDTO implements IBaseDTO {

    /**
     * The JSON key is username in lower case, while the field is userName; the server sees only
     * the key.
     */
    @SerializedName("username")
    private String userName;
    @SerializedName("password")
    private String password;
    @SerializedName("name")
    private String name;
    @SerializedName("ageGroup")
    private String ageGroup;
    @SerializedName("vehicleType")
    private String vehicleType;
    @SerializedName("gender")
    private String gender;
    /**
     * Version is a boxed Integer, so it can stay null and be left out of the body when it is not
     * set.
     */
    @SerializedName("version")
    private Integer version;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // A new object is returned; this one is not filled.
        return gs.fromJson(json, CreateAccountRequestDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
