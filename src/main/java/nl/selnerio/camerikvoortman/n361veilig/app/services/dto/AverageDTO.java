/*
 * Holds ride statistics read from or written to JSON with Gson: points earned, a rating as text,
 * how many rides were analysed and how many were good, and a percentage. AveragesDTO nests two of
 * these.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"ALL", "unchecked"})
public class AverageDTO implements IBaseDTO
{
    @SerializedName("pointsEarned")
    private int pointsEarned;
    @SerializedName("rating")
    private String rating;
    @SerializedName("numRidesAnalyzed")
    private int numRidesAnalyzed;
    @SerializedName("numRidesGood")
    private int numRidesGood;
    @SerializedName("percentage")
    private float percentage;

    public int getNumRidesAnalyzed()
    {
        return numRidesAnalyzed;
    }

    public void setNumRidesAnalyzed(final int numRidesAnalyzed)
    {
        this.numRidesAnalyzed = numRidesAnalyzed;
    }

    public int getNumRidesGood()
    {
        return numRidesGood;
    }

    public void setNumRidesGood(final int numRidesGood)
    {
        this.numRidesGood = numRidesGood;
    }

    public int getPointsEarned()
    {
        return pointsEarned;
    }

    public void setPointsEarned(final int pointsEarned)
    {
        this.pointsEarned = pointsEarned;
    }

    public float getPercentage()
    {
        return percentage;
    }

    public void setPercentage(final float percentage)
    {
        this.percentage = percentage;
    }

    public String getRating()
    {
        return rating;
    }

    public void setRating(final String rating)
    {
        this.rating = rating;
    }

    // Builds a new object from the JSON using the runtime class, so a subclass parses as itself;
    // this object is left unchanged. Keys missing from the JSON leave the numbers at 0 and the
    // rating null.
    public IBaseDTO fromJson(final String json)
    {
        Gson gs = new Gson();

        return gs.fromJson(json, this.getClass());
    }

    // Uses the @SerializedName keys above.
    public String toJson()
    {
        Gson gs = new Gson();

        return gs.toJson(this);
    }
}
