/*
 * Shows the user's latest rides and opens the detail screen for a tapped ride. onCreate builds the
 * handlers, binds the adapter to an empty list, sets a loading state and requests the rides. The
 * result handler stores the rides in applicationModel and switches to READY. refreshRidesList then
 * replaces the adapter contents and shows either the list or the no-rides text. A tap stores that
 * ride as the selected ride in applicationModel and opens LastMadeRideDetailActivity, which reads
 * it back.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.adapters.RideItemListAdapter;
import nl.selnerio.camerikvoortman.n361veilig.app.components.NTextView;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetRidesHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class LastMadeRideActivity extends BaseMenuActivity {

	private ListView rideItemsListView;
	private AdapterView.OnItemClickListener rideItemClickListener;
	private RideItemListAdapter rideItemListAdapter;
	private IGetRidesHandler getRidesHandler;
	/**
	 * Starts empty so the adapter can be built before any data arrives; refreshRidesList later
	 * replaces it with the model's list.
	 */
	private List<Ride> rides = new ArrayList<Ride>();
	private NTextView noRidesMade;

	public LastMadeRideActivity() {
		super(R.layout.activity_last_made_ride, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontHelper.applyFont(this, findViewById(R.id.activity_last_made_ride), "fonts/HelveticaNeue-light.otf");
		initHandlers();
		initModel();
		initView();
		fillList();
	}

	private void initHandlers() {
		rideItemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes rides, which refreshRidesList keeps in step with what the
				// adapter shows. The selection stays in applicationModel for the detail screen's
				// initModel.
				applicationModel.setSelectedRide(rides.get(position));
				gotoLMRDetailsActivity();
			}
		};
		getRidesHandler = new IGetRidesHandler() {
			
			@Override
			public void onGetRidesSuccessful(ArrayList<Ride> response) {
				handleRidesResultInfo(response);
				
			}
			
			@Override
			public void onGetRidesError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
				handleError(error);				
			}
		};
	}

	private void initModel() {
	}

	private void initView() {
		rideItemsListView = (ListView) findViewById(R.id.list_last_rides);
		// The adapter gets the initial empty list here; later data reaches it only through clear
		// and addAll.
		rideItemListAdapter = new RideItemListAdapter(this, R.layout.ride_list_item, rides);
		rideItemsListView.setAdapter(rideItemListAdapter);
		rideItemsListView.setOnItemClickListener(rideItemClickListener);
		noRidesMade = (NTextView) findViewById(R.id.no_rides);
		setActionBarTitle(getResources().getString(R.string.title_activity_last_made_ride));
	}

	private void refreshRidesList() {
		// Reassigned before the adapter is refilled, so that the click listener's
		// rides.get(position) reads the same list the adapter now displays.
		rides = applicationModel.getRideList();
		// An empty result hides the list and shows the no-rides text; any rides reverse that.
		if(rides.isEmpty()) {
			rideItemsListView.setVisibility(View.GONE);
			noRidesMade.setVisibility(View.VISIBLE);
		} else {
			rideItemsListView.setVisibility(View.VISIBLE);
			noRidesMade.setVisibility(View.GONE);
		}
		// Clearing first keeps a repeated result from being appended to earlier rows.
		rideItemListAdapter.clear();
		rideItemListAdapter.addAll(rides);
		rideItemListAdapter.notifyDataSetChanged();
	}
	
	private void gotoLMRDetailsActivity(){
		startOtherActivity(LastMadeRideDetailActivity.class, false);
	}
	
	private void fillList() {
		ActivityState state = new ActivityState(ActivityState.Type.LOADING);
		state.setMessageResourcecId(R.string.genericPatienceProgressInfoText);
		setCurrentState(state);
		servicesFacade.getLatestRides(getRidesHandler, 0);
	}
	
	private void handleRidesResultInfo(ArrayList<Ride> response) {
		//Current state is ready to show the last made rides
		ActivityState state = new ActivityState(ActivityState.Type.READY);
		setCurrentState(state);
		// Stored before the refresh because refreshRidesList reads the list back from the model
		// rather than from this parameter.
		applicationModel.setRideList(response);
		refreshRidesList();
	}

	@Override
	public int getAnalyticsKey() {
		return R.string.ga_key_lmr;
	}
}
