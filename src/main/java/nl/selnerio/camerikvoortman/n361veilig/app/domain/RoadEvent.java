/*
 * An immutable road event, filled in a single constructor call. The endDate and periodText fields
 * are stored but have no getter.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain;

import java.util.Calendar;

/**
 * Something happening on or along the road for a period, such as roadworks or a speed check.
 */
public class RoadEvent {
	/**
	 * The coordinates are boxed Doubles, so either one may be null. Check before unboxing them or
	 * using them for a map position.
	 */
	private Double longitude;
	private Double latitude;
	private Calendar startDate;
	private Calendar endDate;
	private String locationText;
	private String periodText;
	private String description;

	/**
	 * Takes longitude before latitude.
	 */
	public RoadEvent(Double longitude, Double latitude, Calendar startDate, Calendar endDate, String locationText, String periodText, String description) {
		// The arguments are easy to swap, because longitude comes first, ahead of latitude.
		this.longitude = longitude;
		this.latitude = latitude;
		this.startDate = startDate;
		this.endDate = endDate;
		this.locationText = locationText;
		this.periodText = periodText;
		this.description = description;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public String getLocationText() {
		return locationText;
	}

	public String getDescription() {
		return description;
	}
}
