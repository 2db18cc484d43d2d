/*
 * Reads a reply whose nested "htmlText" object maps to a single HtmlTextDTO. fromJson always
 * returns a new HtmlTextResponseDTO and leaves the receiver unchanged.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.HtmlTextDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

public class HtmlTextResponseDTO implements IBaseDTO {
    @SerializedName("htmlText")
    private HtmlTextDTO htmlTextDTO;

    public HtmlTextDTO getHtmlTextDTO() {
        return htmlTextDTO;
    }

    public void setHtmlTextDTO(HtmlTextDTO htmlTextDTO) {
        this.htmlTextDTO = htmlTextDTO;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // When the "htmlText" key is missing, getHtmlTextDTO on the result returns null, so
        // callers must check it.
        return gs.fromJson(json, HtmlTextResponseDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
