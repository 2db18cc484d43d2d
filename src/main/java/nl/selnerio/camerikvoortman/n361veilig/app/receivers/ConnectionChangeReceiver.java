/*
 * Mirrors the device's active-network state into the shared ApplicationModel each time a
 * connectivity broadcast arrives.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import nl.selnerio.camerikvoortman.n361veilig.app.models.ApplicationModel;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
		
		if(activeInfo != null)
		{
			// An active network can still be unconnected (for example while connecting), so
			// isConnected decides the flag, not the mere presence of an active network.
			ApplicationModel.getInstance().setNetworkConnected(activeInfo.isConnected());
		}
		else
		{
			// With no active network, getActiveNetworkInfo returns null.
			ApplicationModel.getInstance().setNetworkConnected(false);
		}
	}

}
