/*
 * Empty request for HTML text. It has no fields, so toJson gives "{}", and fromJson returns a
 * fresh GetHtmlTextRequestDTO while leaving this one untouched.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request;

import com.google.gson.Gson;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

public class GetHtmlTextRequestDTO implements IBaseDTO {

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        return gs.fromJson(json, GetHtmlTextRequestDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
