/*
 * Groups a user's average and a total average, each an AverageDTO, with integer period, month and
 * year values, converted to and from JSON by Gson.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"ALL", "unchecked"})
public class AveragesDTO implements IBaseDTO
{
    @SerializedName("period")
    private int period;
    // Parsed recursively by Gson from the nested JSON object; null when the key is absent.
    @SerializedName("userAverage")
    private AverageDTO userAverage;
    @SerializedName("totalAverage")
    private AverageDTO totalAverage;
    @SerializedName("month")
    private int month;
    @SerializedName("year")
    private int year;

    public int getPeriod()
    {
        return period;
    }

    public void setPeriod(final int period)
    {
        this.period = period;
    }

    public AverageDTO getUserAverage()
    {
        return userAverage;
    }

    public void setUserAverage(final AverageDTO userAverage)
    {
        this.userAverage = userAverage;
    }

    public AverageDTO getTotalAverage()
    {
        return totalAverage;
    }

    public void setTotalAverage(final AverageDTO totalAverage)
    {
        this.totalAverage = totalAverage;
    }

    public int getMonth()
    {
        return month;
    }

    public void setMonth(final int month)
    {
        this.month = month;
    }

    public int getYear()
    {
        return year;
    }

    public void setYear(final int year)
    {
        this.year = year;
    }

    // Returns a new object of the runtime class built from the JSON, nested averages included;
    // this object is not filled in. Absent integer keys come out as 0.
    public IBaseDTO fromJson(final String json)
    {
        Gson gs = new Gson();

        return gs.fromJson(json, this.getClass());
    }

    public String toJson()
    {
        Gson gs = new Gson();

        return gs.toJson(this);
    }
}
