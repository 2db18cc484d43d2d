/*
 * Holds one IncentiveDTO under the JSON key "incentive", converted to and from JSON by Gson.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"ALL", "unchecked"})
public class PurchaseDTO implements IBaseDTO
{
    @SerializedName("incentive")
    private IncentiveDTO incentive;

    public IncentiveDTO getIncentive()
    {
        return incentive;
    }

    public void setIncentive(final IncentiveDTO incentive) {this.incentive = incentive;}


    public IBaseDTO fromJson(final String json)
    {
        Gson gs = new Gson();

        // Always parses to PurchaseDTO, with the nested incentive built by Gson as well.
        return gs.fromJson(json, PurchaseDTO.class);
    }

    public String toJson()
    {
        Gson gs = new Gson();

        return gs.toJson(this);
    }
}
