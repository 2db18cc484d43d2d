package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.DialogUtil;

public class MapsActivity extends BaseMenuActivity {

	/** Variables */
	private GoogleMap mMap;

	/****************************************************************************************************************
	 * Constructor block
	 ****************************************************************************************************************/

	public MapsActivity() {
		super(R.layout.activity_maps, true);
	}

	/****************************************************************************************************************
	 * Methods overridden from base class
	 ****************************************************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/** call super for Andoid framework **/
		super.onCreate(savedInstanceState);

		setUpMapIfNeeded();

	}

	/**
	 * The null check makes repeated calls harmless. getMap can return null, for example when
	 * Google Play services cannot provide a map, and that case shows the error dialog instead.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if (mMap == null) {
			// Try to obtain the map from the MapFragment.
			mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
			// Check if we were successful in obtaining the map.
			if (mMap != null) {

				LatLng holland = new LatLng(53.30235, 6.41475);
				LatLng saxionCollege = new LatLng(53.35238, 6.44909);

				/** Show my location **/
				mMap.setMyLocationEnabled(true);
				// Zoom level 10 centred on the first point, which is a different point from the
				// marker.
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(holland, 10));

				// Add a marker
				mMap.addMarker(new MarkerOptions().position(saxionCollege).icon(BitmapDescriptorFactory.fromResource(R.drawable.sc_marker_icon)));

				// Three points are given, and the first equals the last, so the drawn line goes
				// out and comes back.
				mMap.addPolyline(new PolylineOptions().add(new LatLng(53.29517, 6.53389), new LatLng(53.33086, 6.51226)).add(new LatLng(53.29517, 6.53389)));
			} else {

				/** Map was not created. Show exception dialog */
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						/** Nothing yet **/
					}
				};

				/** Get error dialog and show it */
				DialogUtil.getExceptionDialog(this, getString(R.string.noConncetionGoogleMaps), listener).show();
			}
		}
	}

	@Override
	public int getAnalyticsKey() {
		return R.string.ga_key_maps;
	}
}
