/*
 * Holds no fields, so toJson writes "{}". fromJson ignores the receiver and returns a new
 * LogoutRequestDTO whatever keys the input contains, because Gson skips unknown keys.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request;

import com.google.gson.Gson;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

/**
 * An empty request class for logout.
 */
public class LogoutRequestDTO implements IBaseDTO {
    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        return gs.fromJson(json, LogoutRequestDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
