/*
 * A Gson mapping of a latitude and longitude pair, which toLocation turns into an Android
 * Location.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A bare coordinate, the "pointPosition" inside PositionDTO.
 */
public class PointPositionDTO implements IBaseDTO {

    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    /**
     * A new Location with provider "GPS" and only latitude and longitude set.
     */
    public Location toLocation() {
        // Each call builds a new Location, so changing it has no effect on this DTO.
        Location location = new Location("GPS");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        return gs.fromJson(json, PointPositionDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
