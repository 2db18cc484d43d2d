/*
 * Extends android.location.Location with a nullable database-style id and a geohash string. It
 * offers constructors that copy an existing fix or build one from separate boxed values.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain;

import android.location.Location;

public class RideLocation extends Location {
	private Long id;
	private String geoHash;

	/**
	 * Copies the fix from the given Location; id and geoHash start as null.
	 */
	public RideLocation(Location l) {
		super(l);
	}

	public RideLocation(Double latitude, Double longitude, Long timestamp, Float speed, Float bearing, Double altitude, Float accuracy, String geoHash) {
		// The provider is always the string "GPS".
		super("GPS");
		this.setGeoHash(geoHash);
		// The setters take primitives, so a null latitude, longitude, timestamp, speed, bearing,
		// altitude or accuracy throws NullPointerException on unboxing.
		this.setLatitude(latitude);
		this.setLongitude(longitude);		
		this.setTime(timestamp);
		this.setSpeed(speed);
		this.setBearing(bearing);
		this.setAltitude(altitude);
		this.setAccuracy(accuracy);
	}

	public RideLocation(Long id, Double latitude, Double longitude, Long timestamp, Float speed, Float bearing, Double altitude, Float accuracy, String geoHash) {
		// Reuses the field constructor, then sets the id it does not cover.
		this(latitude, longitude, timestamp, speed, bearing, altitude, accuracy, geoHash);
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGeoHash() {
		return geoHash;
	}

	public void setGeoHash(String geoHash) {
		this.geoHash = geoHash;
	}

}
