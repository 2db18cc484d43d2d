/*
 * Describes one ride for Gson: id, a list of positions, start and end times, distance, start and
 * end points, a score and a list of speed section scores. Times and distance stay strings exactly
 * as in the JSON; nothing here converts or checks them. Gson fills the typed lists from the
 * declared element types.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings({"ALL", "unchecked"})
public class RideDTO implements IBaseDTO {

    @SerializedName("id")
    private String id;
    // Null when the JSON has no "positions" key; the getter returns this list itself, so changes
    // made through it change this object.
    @SerializedName("positions")
    private ArrayList<RidePositionDTO> positions;
    // The JSON key is "starttime" in lower case, as is "endtime" below.
    @SerializedName("starttime")
    private String startTime;
    @SerializedName("endtime")
    private String endTime;
    @SerializedName("distance")
    private String distance;
    @SerializedName("startPoint")
    private PositionDTO startPoint;
    @SerializedName("endPoint")
    private PositionDTO endPoint;
    @SerializedName("score")
    private int score;
    @SerializedName("speedSectionScores")
    private ArrayList<SpeedSectionScoreDTO> speedSectionScores;


    public PositionDTO getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(PositionDTO startPoint) {
        this.startPoint = startPoint;
    }

    public PositionDTO getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(PositionDTO endPoint) {
        this.endPoint = endPoint;
    }

    public ArrayList<SpeedSectionScoreDTO> getSpeedSectionScores() {
        return speedSectionScores;
    }

    public void setSpeedSectionScores(ArrayList<SpeedSectionScoreDTO> speedSectionScores) {
        this.speedSectionScores = speedSectionScores;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();

        // Returns a new object of the runtime class built from the JSON; this object keeps its
        // values.
        return gs.fromJson(json, this.getClass());
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();

        // Gson leaves out null fields by default, so unset lists and points do not appear in the
        // output.
        return gs.toJson(this);
    }



    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(final String distance) {
        this.distance = distance;
    }

    public int getScore() {
        return score;
    }

    public void setScore(final int score) {
        this.score = score;
    }

    public ArrayList<RidePositionDTO> getPositions() {
        return positions;
    }

    public void setPositions(final ArrayList<RidePositionDTO> positions) {
        this.positions = positions;
    }
}
