/*
 * Adds a traject string and a check date to Position. It passes the string "GPS" to Position's
 * constructor.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain;

import java.util.Date;

public class SpeedCheck extends Position {
	public SpeedCheck() {
		super("GPS");
	}
	
	private String traject;
	private Date checkDate;
	
	
	public String getTraject() {
		return traject;
	}
	public void setTraject(String traject) {
		this.traject = traject;
	}
	public Date getCheckDate() {
		return checkDate;
	}
	public void setCheckDate(Date checkDate) {
		this.checkDate = checkDate;
	}
}
