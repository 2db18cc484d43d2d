/*
 * Carries a finished ride to the server as JSON: start and end times, the device's OS name and
 * version, and the recorded positions. The time setters take Long timestamps and store them
 * already formatted by DTOConversionUtil, so the object itself only ever holds strings, which Gson
 * writes under the annotated keys.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.RidePositionDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.DTOConversionUtil;

public class CreateRideRequestDTO implements IBaseDTO {

    /**
     * The JSON keys for the times are lowercase ("endtime", "starttime") while the Java fields are
     * camel case, and these annotations keep the two in step.
     */
    @SerializedName("endtime")
    String endTime;
    @SerializedName("os")
    String os;
    @SerializedName("osVersion")
    String osVersion;
    @SerializedName("positions")
    ArrayList<RidePositionDTO> positions;
    @SerializedName("starttime")
    String startTime;

    public String getStartTime() {
        return startTime;
    }

    /**
     * Converts when set, so getStartTime returns the formatted string, not the Long that was
     * passed in.
     */
    public void setStartTime(Long startTime) {
        this.startTime = DTOConversionUtil.standardDateFormatFromTS(startTime);
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = DTOConversionUtil.standardDateFormatFromTS(endTime);
    }

    public ArrayList<RidePositionDTO> getPositions() {
        return positions;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up in toJson.
     */
    public void setPositions(ArrayList<RidePositionDTO> positions) {
        this.positions = positions;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Returns a new instance and leaves this one unchanged. The time strings are taken from the
     * JSON as they are, without the setter's conversion.
     */
    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        return gs.fromJson(json, CreateRideRequestDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
