/*
 * Reports whether a network connection is currently up, by asking the system ConnectivityManager.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * True when the device has an active network that is connected. Needs the
	 * ACCESS_NETWORK_STATE permission.
	 */
	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

		// getActiveNetworkInfo gives null when there is no default network, so that case returns
		// false rather than throwing.
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
