package nl.selnerio.camerikvoortman.n361veilig.app.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfoUtil {

    /**
     * Returns the unique device ID, for example, the IMEI for GSM and the MEID or ESN for CDMA
     * phones. Falls back to the Android id, or an empty string if that is not available either.
     */
    public static String getUniqueDeviceId( Context context ) {

        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // getDeviceId needs the READ_PHONE_STATE permission and returns null on devices without
        // telephony.
        String deviceID = mTelephonyMgr.getDeviceId();

        if (deviceID == null) {
            if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) != null) {
                // The suffix marks the value as the fallback, so it can be told apart from a
                // telephony id.
                deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + " (Android Id)";
            } else {    // Still null
                // An empty string, not null, is returned when both sources are missing.
                deviceID = "";
            }
        }
        return deviceID;
    }

    /**
     * Returns the Android release version of the device.
     */
    public static String getDeviceInfo() {

        String androidVersion = Build.VERSION.RELEASE;
        return androidVersion;
    }
}
