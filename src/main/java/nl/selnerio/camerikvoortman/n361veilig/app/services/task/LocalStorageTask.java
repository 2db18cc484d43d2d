/*
 * Stores the login token and an explicit-logout flag in the private SharedPreferences file
 * "n361LocalData", using the context held by N361Config. Token and id are encrypted with
 * CryptoUtil before storage and decrypted on read. The flag is stored as a Gson JSON string. Reads
 * are forgiving: a missing entry, or a failure, yields null or false rather than an exception.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.task;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.config.N361Config;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.util.GSONUtil;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.CryptoUtil;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.StringUtil;

public class LocalStorageTask {

    private static final N361Config  n361Config    = N361Config.getInstance();
    private static final String      TAG           = LocalStorageTask.class.getSimpleName();

    public static void saveSecurityToken(SecurityToken securityToken) {
        // Mode 0 is Context.MODE_PRIVATE. Every method here must use this same file name.
        SharedPreferences n361LocalData = n361Config.getContext().getSharedPreferences("n361LocalData", 0);
        SharedPreferences.Editor e = n361LocalData.edit();

        try {
            e.putString("securityToken", CryptoUtil.encrypt(securityToken.getToken()));
            e.putString("securityId", CryptoUtil.encrypt(securityToken.getId()));
            // commit writes synchronously. If either encrypt call throws, commit is never reached
            // and nothing is written.
            e.commit();
        } catch (Exception e1) {
            Log.e(TAG, "Error while saving token to SharedPreferences", e1);
        }

        Log.d(TAG, "Token saved");
    }

    public static SecurityToken getSecurityToken() {
        SecurityToken result = null;

        try {
            SharedPreferences n361LocalData = n361Config.getContext().getSharedPreferences("n361LocalData", 0);

            String encryptedToken = n361LocalData.getString("securityToken", null);
            String encryptedId = n361LocalData.getString("securityId", null);

            // A token is rebuilt only when both entries exist; one missing entry yields null.
            if (encryptedToken != null && encryptedId != null) {
                String token = CryptoUtil.decrypt(encryptedToken);
                String id = CryptoUtil.decrypt(encryptedId);

                result = new SecurityToken();
                result.setToken(token);
                result.setId(id);
            }
        } catch (Exception e) {
            // Any decrypt or access failure also yields null, so callers treat it as "not logged
            // in".
            Log.e(TAG, "Error while retrieving security token from SharedPreferences", e);
            result = null;
        }

        return result;
    }

    public static boolean getExplicitlyLoggedOutOnLastSession() {
        SharedPreferences n361LocalData = n361Config.getContext().getSharedPreferences("n361LocalData", 0);
        // The key is spelled "explixitLogOut", and the save method uses the same spelling; both
        // must change together.
        String sessionJson = n361LocalData.getString("explixitLogOut", "");

        boolean result = false;

        // A missing or empty entry means false.
        if (!StringUtil.isNullOrEmpty(sessionJson)) {
            try {
                Gson gson = GSONUtil.CreateGsonDeserializeObject();
                // Stored JSON "null" would make Gson return null, and unboxing it throws inside
                // this try, so result stays false.
                result = gson.fromJson(sessionJson, Boolean.class);
            } catch (Exception e1) {
                Log.e(TAG, "Error while retrieving indicator explicit log out from SharedPreferences", e1);
            }
        }

        return result;
    }

    public static void saveExplicitlyLoggedOutOnLastSession(boolean explicitlyLoggedOut) {
        SharedPreferences n361LocalData = n361Config.getContext().getSharedPreferences("n361LocalData", 0);
        SharedPreferences.Editor e = n361LocalData.edit();

        try {
            // The default Date serializer is irrelevant here; the Boolean is stored as the text
            // true or false.
            Gson gson = GSONUtil.CreateGsonSerializeObject();
            String boolJson = gson.toJson(Boolean.valueOf(explicitlyLoggedOut));
            e.putString("explixitLogOut", boolJson);
            e.commit();
        } catch (Exception e1) {
            Log.e(TAG, "Error while saving indicator explicit log out to SharedPreferences", e1);
        }
    }
}
