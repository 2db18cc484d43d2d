/*
 * A Gson mapping of one recorded fix, built on the device through the constructor and written out
 * with toJson. Latitude, longitude, bearing and accuracy are stored exactly as the caller formats
 * them as text; this class does no rounding or conversion. Unlike the other DTOs, fromJson parses
 * into this.getClass(), so a subclass gets its own type back.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One fix of a ride. Coordinates, timestamp (epoch milliseconds), bearing and accuracy travel as
 * text; speed is in km/h.
 */
@SuppressWarnings({"ALL", "unchecked"})
public class RidePositionDTO implements IBaseDTO {

    // A null id is left out of the JSON that toJson writes.
    @SerializedName("id")
    private Long id;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("timestamp")
    private String timestamp;
    // Speed and altitude are boxed, but the constructor always sets them from primitives. Only an
    // object parsed by fromJson can have them null.
    @SerializedName("speed")
    private Float speed;
    @SerializedName("bearing")
    private String bearing;
    @SerializedName("altitude")
    private Double altitude;
    @SerializedName("accuracy")
    private String accuracy;
    @SerializedName("geoHash")
    private String geoHash;

    /**
     * The timestamp is stored as its decimal text, e.g. 1400000000000 becomes "1400000000000".
     */
    public RidePositionDTO(Long id, String latitude, String longitude, long timestamp, float speed, String bearing, double altitude, String accuracy, String geoHash) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        // Reading the timestamp back as a number needs Long.parseLong on this text.
        this.timestamp = String.valueOf(timestamp);
        this.speed = speed;
        this.bearing = bearing;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.geoHash = geoHash;
    }

    public Long getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Float getSpeed() {
        return speed;
    }

    public String getBearing() {
        return bearing;
    }

    public Double getAltitude() {
        return altitude;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getGeoHash() {
        return geoHash;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // Because the type comes from the runtime class, the result can be cast back to the
        // caller's own DTO class.
        return gs.fromJson(json, this.getClass());
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
