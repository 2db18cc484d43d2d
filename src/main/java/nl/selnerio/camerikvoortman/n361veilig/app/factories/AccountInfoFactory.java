/*
 * Copies the account fields of a user response onto an AccountInfo object the caller already
 * holds, so that object is refreshed in place rather than replaced by a new one.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.factories;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.UserResponseDTO;

public class AccountInfoFactory {
    /**
     * Overwrites eleven fields of accountInfo and returns nothing, so the caller keeps its own
     * reference. Both arguments and the nested account DTO must be non-null, or the first getter
     * chain throws a NullPointerException.
     */
    public static void enrichDomainObject(AccountInfo accountInfo, UserResponseDTO userResponseDTO) {
        accountInfo.setId(userResponseDTO.getAccountInfoDTO().getId());
        accountInfo.setName(userResponseDTO.getAccountInfoDTO().getName());
        accountInfo.setGender(userResponseDTO.getAccountInfoDTO().getGender());
        accountInfo.setAgeGroup(userResponseDTO.getAccountInfoDTO().getAgeGroup());
        accountInfo.setVehicleType(userResponseDTO.getAccountInfoDTO().getVehicleType());
        accountInfo.setAuthToken(userResponseDTO.getAccountInfoDTO().getAuthToken());
        accountInfo.setUserName(userResponseDTO.getAccountInfoDTO().getUserName());
        accountInfo.setCreationDate(userResponseDTO.getAccountInfoDTO().getCreationDate());
        accountInfo.setTotalPoints(userResponseDTO.getAccountInfoDTO().getTotalPoints());
        accountInfo.setUsedPoints(userResponseDTO.getAccountInfoDTO().getUsedPoints());
        accountInfo.setVersion(userResponseDTO.getAccountInfoDTO().getVersion());
    }
}
