/*
 * Wraps one PointPositionDTO under the JSON key "pointPosition"; Gson converts it to and from JSON
 * text.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class PositionDTO implements IBaseDTO {

    /**
     * The only constructor, so code must supply the wrapped position when creating one directly.
     */
    public PositionDTO(PointPositionDTO pointPositionDTO) {
        this.pointPositionDTO = pointPositionDTO;
    }

    @SerializedName("pointPosition")
    PointPositionDTO pointPositionDTO;

    public PointPositionDTO getPointPositionDTO() {
        return pointPositionDTO;
    }

    public void setPointPositionDTO(PointPositionDTO pointPositionDTO) {
        this.pointPositionDTO = pointPositionDTO;
    }

    @Override
    public IBaseDTO fromJson(String json) {

        Gson gs = new Gson();

        // Returns a new object of the runtime class; this one is not changed.
        return gs.fromJson(json, this.getClass());
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();

        return gs.toJson(this);
    }
}
