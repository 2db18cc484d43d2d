/*
 * A Gson mapping of one road event from the server. The getters return the raw values. The dates
 * stay as long milliseconds, and the caller converts them to the Calendar values that RoadEvent
 * takes.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A roadwork or an enforcement as the server lists it. Dates are epoch milliseconds, so a missing
 * key gives 0.
 */
public class RoadEventDTO implements IBaseDTO {

    /**
     * The coordinates are boxed, so a missing key gives null, not 0 as it does for the dates.
     */
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("startDate")
    private long startDate;
    @SerializedName("endDate")
    private long endDate;
    @SerializedName("locationText")
    private String locationText;
    @SerializedName("periodText")
    private String periodText;
    @SerializedName("description")
    private String description;

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Check for 0 before converting, or a missing date turns into the very start of the epoch.
     */
    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getLocationText() {
        return locationText;
    }

    public String getPeriodText() {
        return periodText;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        return gs.fromJson(json, RoadEventDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
