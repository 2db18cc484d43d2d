/*
 * Reads a reply that holds the account under the key "user" into an AccountInfoDTO.
 * LoginResponseDTO extends this class and adds the token.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

public class UserResponseDTO implements IBaseDTO {

    /**
     * The field is private, but Gson still reads and writes it, including for LoginResponseDTO,
     * which inherits it.
     */
    @SerializedName("user")
    private AccountInfoDTO accountInfoDTO;

    public AccountInfoDTO getAccountInfoDTO() {
        return accountInfoDTO;
    }

    public void setAccountInfoDTO(AccountInfoDTO accountInfoDTO) {
        this.accountInfoDTO = accountInfoDTO;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        return gs.fromJson(json, UserResponseDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
