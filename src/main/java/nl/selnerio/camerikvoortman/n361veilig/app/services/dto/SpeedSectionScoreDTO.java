/*
 * Holds one speed section score: an id, the allowed speed as a whole number and the highest speed
 * driven as a float, converted to and from JSON by Gson.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"ALL", "unchecked"})
public class SpeedSectionScoreDTO implements IBaseDTO {

    // The fields are package-private, so classes in this package can read them without the
    // getters.
    @SerializedName("id")
    long id;
    @SerializedName("allowedSpeed")
    int allowedSpeed;
    @SerializedName("maxSpeedDriven")
    float maxSpeedDriven;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAllowedSpeed() {
        return allowedSpeed;
    }

    public void setAllowedSpeed(int allowedSpeed) {
        this.allowedSpeed = allowedSpeed;
    }

    public float getMaxSpeedDriven() {
        return maxSpeedDriven;
    }

    public void setMaxSpeedDriven(float maxSpeedDriven) {
        this.maxSpeedDriven = maxSpeedDriven;
    }


    @Override
    public IBaseDTO fromJson(final String json) {
        Gson gs = new Gson();

        // Builds a new object of the runtime class; absent keys leave the numbers at 0.
        return gs.fromJson(json, this.getClass());
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();

        return gs.toJson(this);
    }
}
