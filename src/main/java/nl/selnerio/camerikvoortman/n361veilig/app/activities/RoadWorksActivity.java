/*
 * Shows road works both as a list and as markers on a Google map. onCreate wires the listeners,
 * builds the list adapter over an empty list, positions the map and then requests road works from
 * servicesFacade while showing a LOADING state. On success the events are stored in
 * applicationModel and the state becomes READY. refreshList then copies the model's list into the
 * adapter and draws one marker per event. On failure the error goes to handleError. Tapping a row
 * opens RoadWorksDetailsActivity.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.adapters.RoadworkListAdapter;
import nl.selnerio.camerikvoortman.n361veilig.app.components.NTextView;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RoadEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetRoadWorksHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

		public class RoadWorksActivity extends BaseMenuActivity {

			private GoogleMap mMap;
			private ListView rwView;
			private NTextView noRW;

			/**
			 * Starts empty so the adapter can be built before any data arrives; refreshList later
			 * replaces this reference with the model's list.
			 */
			private List<RoadEvent> roadWorkList = new ArrayList<>();

	private RoadworkListAdapter roadworkListAdapter;
	private AdapterView.OnItemClickListener rwItemClickListener;

	private IGetRoadWorksHandler getRoadWorksHandler;

	public RoadWorksActivity() {
		super(R.layout.activity_road_works, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontHelper.applyFont(this, findViewById(R.id.activity_road_works),
				"fonts/HelveticaNeue-light.otf");
		initHandlers();
		initModel();
		initView();
		initMaps();
		getRoadWorks();
	}

	private void initHandlers() {
		rwItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				displayView(position);
			}
		};

		getRoadWorksHandler = new IGetRoadWorksHandler() {
			@Override
			public void onGetRoadworksSuccessfully(ArrayList<RoadEvent> roadworkEvents) {
				// The model is updated before refreshList because refreshList reads the events
				// back from applicationModel rather than from the callback argument.
				ActivityState state = new ActivityState(ActivityState.Type.READY);
				setCurrentState(state);
				applicationModel.setRoadworkList(roadworkEvents);
				refreshList();
			}

			@Override
			public void onGetRoadworksFailed(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
				handleError(error);
			}
		};
	}

	private void initModel() {
	}

	private void initMaps() {
		// The map is looked up only once; if getMap returns null the map stays unset and updateMap
		// then skips all marker drawing.
		if (mMap == null) {
			// Try to obtain the map from the MapFragment.
			mMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.roadworks_map)).getMap();

			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				// Fixed starting centre for the camera at zoom 10; the camera is not moved again
				// when markers are added.
				LatLng grun = new LatLng(53.30235, 6.41475);
				mMap.setMyLocationEnabled(true);
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(grun, 10));
			}
		}
	}
	
		private void initView() {
			rwView = (ListView) findViewById(R.id.rwList);
			roadworkListAdapter = new RoadworkListAdapter(this,
					R.layout.roadwork_list_item, roadWorkList);
			rwView.setAdapter(roadworkListAdapter);
			rwView.setOnItemClickListener(rwItemClickListener);
			noRW = (NTextView) findViewById(R.id.not_found_rw);
			setActionBarTitle(getResources().getString(
					R.string.title_activity_road_works));

		}

		private void refreshList() {
			roadWorkList = applicationModel.getRoadworkList();
			// With an empty list the ListView is hidden and the not-found text is shown; with one
			// or more events it is the other way round.
			if (roadWorkList.isEmpty()) {
				noRW.setVisibility(View.VISIBLE);
				rwView.setVisibility(View.GONE);
			} else {
				noRW.setVisibility(View.GONE);
				rwView.setVisibility(View.VISIBLE);
			}

			// Clear followed by addAll replaces the rows instead of appending them to those of an
			// earlier load.
			roadworkListAdapter.clear();
			roadworkListAdapter.addAll(roadWorkList);
			roadworkListAdapter.notifyDataSetChanged();

			updateMap();
		}

		private void gotoRoadWorksDetailActivity() {
			startOtherActivity(RoadWorksDetailsActivity.class, false);
		}

		/**
		 * position is ignored, so every row opens the details screen in the same way, with no data
		 * about the chosen road work.
		 */
		private void displayView(final int position) {
			gotoRoadWorksDetailActivity();
		}

		private void updateMap() {
			if (mMap != null) {
				// Old markers are removed first so that a repeated refresh does not draw
				// duplicates.
				mMap.clear();

				for (RoadEvent roadwork : roadWorkList) {
					setMarker(roadwork.getLatitude(), roadwork.getLongitude());
				}
			}

		}

		/**
		 * Needs a non-null map; it is only reached through updateMap after its null check. A null
		 * Double would throw when unboxed into LatLng.
		 */
		public void setMarker(Double lat, Double lng) {

			LatLng loc1 = new LatLng(lat, lng);

			mMap.addMarker(new MarkerOptions().position(loc1).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.rw_marker_icon)));
		}

		private void getRoadWorks() {
			// LOADING with a patience message is set before the request; the success handler later
			// switches back to READY.
			ActivityState state = new ActivityState(ActivityState.Type.LOADING);
			state.setMessageResourcecId(R.string.genericPatienceProgressInfoText);
			setCurrentState(state);
			servicesFacade.getRoadWorks(getRoadWorksHandler);
		}

	@Override
	public int getAnalyticsKey() {
		return R.string.ga_key_rw;
	}
}
