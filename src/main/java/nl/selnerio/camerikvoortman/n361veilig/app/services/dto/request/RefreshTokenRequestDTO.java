/*
 * Wraps a single token string for a refresh call, written to JSON under the key "token". Both
 * directions use Gson instances built by GSONUtil instead of the plain new Gson() used by the
 * other DTOs.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.util.GSONUtil;

public class RefreshTokenRequestDTO implements IBaseDTO {

    @SerializedName("token")
    private String tokenString;

    public String getTokenString() {
        return tokenString;
    }

    public void setTokenString(String tokenString) {
        this.tokenString = tokenString;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        // Reading and writing call different GSONUtil factory methods. When the JSON shape
        // changes, the settings of both must be checked.
        Gson gs = GSONUtil.CreateGsonDeserializeObject();
        return gs.fromJson(json,RefreshTokenRequestDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = GSONUtil.CreateGsonSerializeObject();
        return gs.toJson(this);
    }
}
