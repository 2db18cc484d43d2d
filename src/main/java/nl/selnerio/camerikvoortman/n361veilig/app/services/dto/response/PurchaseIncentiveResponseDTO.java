/*
 * Reads the reply to an incentive purchase, whose nested "purchase" object maps to one
 * PurchaseDTO. fromJson always returns a new PurchaseIncentiveResponseDTO.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.PurchaseDTO;

public class PurchaseIncentiveResponseDTO implements IBaseDTO {
    @SerializedName("purchase")
    private PurchaseDTO purchase;

    public PurchaseDTO getPurchase() {
        return purchase;
    }

    public void setPurchase(PurchaseDTO purchase) {
        this.purchase = purchase;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // When the "purchase" key is absent, getPurchase on the result returns null, so callers
        // must check it before use.
        return gs.fromJson(json,PurchaseIncentiveResponseDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
