/*
 * A Gson mapping of the user object sent by the server, readable only through getters. Its fields
 * match AccountInfo's, so each getter feeds the matching setter there. The points and version are
 * boxed and become null when the key is missing. The creation date stays as text and is not parsed
 * here.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

/**
 * The "user" object of UserResponseDTO and LoginResponseDTO.
 */
public class AccountInfoDTO implements IBaseDTO {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("gender")
    private String gender;
    @SerializedName("ageGroup")
    private String ageGroup;
    @SerializedName("vehicleType")
    private String vehicleType;
    /**
     * Carries the token returned at login; it is null when the reply has no authToken key.
     */
    @SerializedName("authToken")
    private String authToken;
    /**
     * The key is username in lower case, not the field name.
     */
    @SerializedName("username")
    private String userName;
    @SerializedName("creationDate")
    private String creationDate;
    @SerializedName("totalPoints")
    private Integer totalPoints;
    @SerializedName("usedPoints")
    private Integer usedPoints;
    @SerializedName("version")
    private Integer version;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public Integer getTotalPoints() {
        return totalPoints;
    }

    public Integer getUsedPoints() {
        return usedPoints;
    }

    public Integer getVersion() {
        return version;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // Returns a new object; keys in the JSON that have no matching field are ignored.
        return gs.fromJson(json, AccountInfoDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
