/*
 * Empty request body for enforcements. It declares no fields, so toJson gives "{}", and fromJson
 * returns a new instance of the runtime class.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request;

import com.google.gson.Gson;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

public class GetEnforcementsRequestDTO implements IBaseDTO {
    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        return gs.fromJson(json,getClass());
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
