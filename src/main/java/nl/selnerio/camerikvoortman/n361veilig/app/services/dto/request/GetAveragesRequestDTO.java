/*
 * Empty request body for fetching averages. With no fields, toJson yields "{}", and fromJson
 * builds a new instance of the runtime class through getClass().
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request;

import com.google.gson.Gson;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

public class GetAveragesRequestDTO  implements IBaseDTO {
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
