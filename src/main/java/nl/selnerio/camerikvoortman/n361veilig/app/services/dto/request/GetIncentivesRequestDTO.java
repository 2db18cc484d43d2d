/*
 * Empty request for incentives. With no fields, toJson always writes "{}", and fromJson returns a
 * new GetIncentivesRequestDTO that has nothing to fill in.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request;

import com.google.gson.Gson;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

public class GetIncentivesRequestDTO implements IBaseDTO {
    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        return gs.fromJson(json, GetIncentivesRequestDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
