/*
 * Holds one ride, either while it is being recorded or as the server returned it. The no-argument
 * constructor only creates an empty location list. Every other field, the section scores included,
 * stays null, or 0 for the score, until it is set. The getters return the lists themselves, so
 * adding to getLocations() changes the ride.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain;

import android.location.Location;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * One ride over the N361: the fixes recorded while driving it and, once the server has rated it,
 * its score per speed section.
 */
public class Ride {
	private String id;
	private Timestamp startTime;
	private Timestamp endTime;
	/**
	 * The distance is kept as text, exactly as passed in, and is never parsed to a number here.
	 */
	private String distance;
	private int score;
	/**
	 * The recording constructor always sets this list; the server constructor may leave it null if
	 * null is passed.
	 */
	private ArrayList<RideLocation> locations;
	private ArrayList<SpeedSectionScore> speedSectionScores;
	private Location startPoint;
	private Location endPoint;

	/**
	 * A ride being recorded: no fixes yet, locations can be added straight away.
	 */
	public Ride() {
		this.locations = new ArrayList<RideLocation>();
	}

	/**
	 * A ride as the server returns it.
	 */
	public Ride(String id, Timestamp startTime, Timestamp endTime, String distance, int score,
			ArrayList<RideLocation> locations, ArrayList<SpeedSectionScore> speedSectionScores,
			Location startPoint, Location endPoint) {
		this.id = id;
		this.startTime = startTime;
		this.endTime = endTime;
		this.distance = distance;
		this.score = score;
		// Both lists are stored as given, not copied, so later changes by the caller show through
		// this Ride.
		this.locations = locations;
		this.speedSectionScores = speedSectionScores;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public ArrayList<RideLocation> getLocations() {
		return locations;
	}

	public ArrayList<SpeedSectionScore> getSpeedSectionScores() {
		return speedSectionScores;
	}

	public int getScore() {
		return score;
	}

	public Location getStartPoint() {
		return startPoint;
	}

	public Location getEndPoint() {
		return endPoint;
	}
}
