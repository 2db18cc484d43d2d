/*
 * An immutable prize record, filled in a single constructor call. The startDate and endDate fields
 * are stored but have no getter, so nothing outside the class can read the period.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain;

import java.util.Calendar;

/**
 * A prize that can be bought with saved points during its period.
 */
public class Incentive {
	private Long id;
	private String name;
	private String description;
	private String sponsorText;
	private Calendar startDate;
	private Calendar endDate;
	/**
	 * The cost is a primitive int, so it is never null; a missing value shows up as 0.
	 */
	private int points;

	public Incentive(Long id, String name, String description, String sponsorText, Calendar startDate, Calendar endDate, int points) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.sponsorText = sponsorText;
		this.startDate = startDate;
		this.endDate = endDate;
		this.points = points;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getSponsorText() {
		return sponsorText;
	}

	public int getPoints() {
		return points;
	}
}
