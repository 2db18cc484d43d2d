/*
 * A Gson mapping of one HTML text. Only Gson fills the fields; callers read them through getters.
 * fromJson ignores the current object and returns a new one parsed from the string. toJson writes
 * the fields under the keys named in the annotations.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The nested "htmlText" object of HtmlTextResponseDTO.
 */
public class HtmlTextDTO implements IBaseDTO {

    @SerializedName("id")
    private Long id;
    @SerializedName("type")
    private String type;
    @SerializedName("text")
    private String text;
    @SerializedName("version")
    private Integer version;

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public Integer getVersion() {
        return version;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // A null or empty string gives null instead of an object.
        return gs.fromJson(json, HtmlTextDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
