/*
 * Describes an incentive with id, name, description, sponsor text and points, converted to and
 * from JSON by Gson. Start and end are kept as millisecond timestamps under the lower-case keys
 * "startdate" and "enddate" and exposed as Calendar objects. The JSON therefore carries plain
 * numbers while callers work with calendars.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressWarnings({"ALL", "unchecked"})
public class IncentiveDTO implements IBaseDTO
{
    // A Long, so an absent id stays null instead of 0.
    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("sponsorText")
    private String sponsorText;
    @SerializedName("startdate")
    private long startDate;
    @SerializedName("enddate")
    private long endDate;
    @SerializedName("points")
    private int points;


    public Long getId()
    {
        return id;
    }
    public void setId(final Long id) {this.id = id;}

    public String getName()
    {
        return name;
    }

    public void setName(final String name) {this.name = name;}

    public String getDescription()
    {
        return description;
    }

    public void setDescription(final String description) {this.description = description;}

    public String getSponsorText()
    {
        return sponsorText;
    }

    public void setSponsorText(final String sponsorText) {this.sponsorText = sponsorText;}

    // Builds a new GregorianCalendar in the default time zone on each call, so changing the
    // returned calendar does not change this object. A start of 0, as when the JSON lacks it,
    // gives the epoch start.
    public Calendar getStartDate()
    {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(startDate);
        return calendar;
    }

    public void setStartDate(final Calendar startDate)
    {
        // Keeps only the instant in milliseconds; the calendar's time zone is not stored.
        this.startDate = startDate.getTimeInMillis();
    }

    public Calendar getEndDate()
    {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(endDate);
        return calendar;
    }

    public void setEndDate(final Calendar endDate)
    {
        this.endDate = endDate.getTimeInMillis();
    }

    public int getPoints()
    {
        return points;
    }

    public void setPoints(final int points) {this.points = points;}


    public IBaseDTO fromJson(final String json)
    {
        Gson gs = new Gson();

        // Always parses to IncentiveDTO, whatever the runtime class of this object.
        return gs.fromJson(json, IncentiveDTO.class);
    }

    public String toJson()
    {
        Gson gs = new Gson();

        return gs.toJson(this);
    }
}
