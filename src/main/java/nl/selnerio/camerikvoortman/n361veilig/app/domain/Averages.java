/*
 * Pairs a user Average and a total Average with a period stored as a YYYYMM integer, for example
 * 201403. The constructor derives the year and the Dutch short and long month names from that
 * period. For 201403 these are year 2014 and the March names in the nl-NL locale. The derived
 * fields are only computed in the constructor.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Averages {
	
	private int period;
	private String period_month;
	private int period_year;
	private String period_month_long;
	private Average userAverage;
	private Average totalAverage;
	
	public Averages(int period, Average userAverage, Average totalAverage) {
		super();
		// The raw period is kept even when it cannot be parsed. In that case both month names stay
		// null and period_year stays 0.
		this.period = period;
		
		// 1. Bind the year and month in YYYYMM format
		String strPeriod = String.valueOf(period);

		// 2. Only parse periods in YYYYMM format
		if(strPeriod.length() == 6) {
			
			// 3. Format Month
			DateFormat formatter = new SimpleDateFormat("MMM", new Locale("nl", "NL"));
			// The digits after the year give the month, so 201403 yields "03", which parses to 3.
			int month = Integer.parseInt(strPeriod.substring(4));
			GregorianCalendar calendar = new GregorianCalendar();
			// The day is set to 1 before the month changes. Otherwise a current day such as 31
			// would roll into the next month when the target month is shorter, under the lenient
			// default calendar.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			// Calendar months count from zero, so 3 becomes 2. An out-of-range month such as 13
			// rolls over under leniency instead of failing.
			calendar.set(Calendar.MONTH, month-1);
			period_month = formatter.format(calendar.getTime());
			
			// 4. Format Year
			period_year = Integer.parseInt(strPeriod.substring(0, 4));
			
			// 5. Format the full month name from period
			DateFormat formatter1 = new SimpleDateFormat("MMMM", new Locale("nl", "NL"));
			// The same month digits are parsed again for the full-name formatter; the value
			// matches the earlier parse.
			month = Integer.parseInt(strPeriod.substring(4));
			GregorianCalendar calendar1 = new GregorianCalendar();
			calendar1.set(Calendar.DAY_OF_MONTH, 1);
			calendar1.set(Calendar.MONTH, month-1);
			period_month_long = formatter1.format(calendar1.getTime());
		}
		
		
		this.userAverage = userAverage;
		this.totalAverage = totalAverage;
	}

	public int getPeriod() {
		return period;
	}

	/**
	 * Changing the period here does not update the month names or the year, which keep their
	 * constructor values.
	 */
	public void setPeriod(int period) {
		this.period = period;
	}

	public Average getUserAverage() {
		return userAverage;
	}

	public void setUserAverage(Average userAvc) {
		this.userAverage = userAvc;
	}

	public Average getTotalAverage() {
		return totalAverage;
	}

	public void setTotalAverage(Average totalAvc) {
		this.totalAverage = totalAvc;
	}

	public String getMonth() {
		return period_month;
	}

	public void setMonth(String month) {
		this.period_month = month;
	}

	public int getPeriod_year() {
		return period_year;
	}

	public void setPeriod_year(int year) {
		this.period_year = year;
	}

	public String getPeriod_month_long() {
		return period_month_long;
	}

	public void setPeriod_month_long(String period_month_long) {
		this.period_month_long = period_month_long;
	}
	
}
