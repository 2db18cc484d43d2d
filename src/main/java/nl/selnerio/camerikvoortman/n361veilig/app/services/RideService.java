/*
 * Turns GPS fixes into recorded rides and queues finished rides for upload. A single lazily
 * created instance owns a LocationListener and the TrackerService it is registered with; each fix
 * goes through locationChanged, which classifies the fix's distance to the road, sets the tracking
 * interval and opens or closes a ride. While a ride is open the shared ApplicationModel is put in
 * a LOCKED state, and it returns to READY when the ride ends. A finished ride with enough
 * positions joins completedRides, and sendFinishedRides uploads the whole list through the
 * services facade when the user is authenticated.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.activities.ActivityState;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RideLocation;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.config.N361Config;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.enums.DistanceToRoad;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.enums.TrackInterval;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.IServicesFacade;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.ServicesFacade;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.ICreateRideHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.models.ApplicationModel;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModel;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.CreateRideResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.N361Util;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.NetworkUtil;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.UnitConvertor;

public class RideService
{
	private static String LOGTAG = RideService.class.getSimpleName();

	/**
	 * Created on the first getInstance call and reused for the life of the process.
	 */
	private static RideService instance;

	/**
	 * Static and set only on the first getInstance call, so the context passed by any later call
	 * is ignored; it is used to show toasts.
	 */
	private static Context context;

	/**
	 * True between startRide and finishRide; start and stop check it.
	 */
	private boolean rideInProgress;

	private LocationListener locationListener;
	private IServicesFacade servicesFacade;
	/**
	 * Rides waiting for upload; an entry is removed only by a success callback in
	 * sendFinishedRides.
	 */
	private ArrayList<Ride> completedRides;
	private Ride currentRide;
	/**
	 * Guards sendFinishedRides so a second call while uploads are pending only logs.
	 */
	private boolean syncInProgress;
	private TrackerService trackerService;

	/**
	 * Sets the flags and the facade before init, because init hands the new listener to
	 * TrackerService using the static context set just above.
	 */
	public static RideService getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new RideService();
			instance.rideInProgress = false;
			RideService.context = context;
			instance.syncInProgress = false;

			instance.servicesFacade = ServicesFacade.getInstance();
			instance.init();
		}
		return instance;
	}

	/**
	 * All setup is done in getInstance, so an instance made through this constructor has no
	 * listener, tracker or ride list.
	 */
	protected RideService()
	{
	}

	/**
	 * An open ride is finished first, so it is queued and possibly uploaded before tracking ends.
	 */
	public void stop()
	{
		if(rideInProgress)
			finishRide();

		trackerService.stop();

	}

	/**
	 * Tracking starts at the ULTRA_HIGH interval; the call does nothing while a ride is open.
	 */
	public void start()
	{
		if(!rideInProgress)
			trackerService.start(TrackInterval.ULTRA_HIGH);
	}

	/**
	 * Sends every queued ride at once. A ride leaves the list only on a success callback.
	 * syncInProgress is cleared when that empties the list or when a ride fails to send.
	 */
	public void sendFinishedRides()
	{
		if(completedRides.size() < 1)
			return;

		SecurityModel sm = SecurityModel.getInstance();
		if(!sm.isAuthenticated())
		{
			Log.d(getClass().getSimpleName(), "User is not authenticated. Login required to send rides to the server.");
		}
		else if(syncInProgress)
		{
			Log.d(getClass().getSimpleName(),"Tried to send finished rides to server, but this process is already started");
		}
		else
		{
			// Set before any request goes out, so calls made while the uploads are pending are
			// turned away.
			syncInProgress = true;
			ICreateRideHandler createRideHandler = new ICreateRideHandler()
			{
				@Override
				public void onRideCreatedSuccessfully(CreateRideResponseDTO responseDTO, Ride createdRide)
				{
					// Removes the ride the callback reports, which lets callbacks arrive in any
					// order.
					completedRides.remove(createdRide);

					Toast.makeText(
							context,
							"Rit is verwerkt op server",
							Toast.LENGTH_LONG).show();

					if(completedRides.size() == 0)
						syncInProgress = false;
				}

				@Override
				public void onRideCreateError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error e)
				{
					// The ride stays queued; a later call may send it again.
					syncInProgress = false;

					Toast.makeText(
							context,
							"Rit is niet verwerkt op server:" + e.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			};

			// One createRide request per queued ride, all issued without waiting for each other.
			for(int i = 0; i < completedRides.size(); i++)
			{
				servicesFacade.createRide(createRideHandler, completedRides.get(i));
			}
		}
	}

	private boolean hasLocationChangedRecently()
	{
		return true;

	}

	private void init()
	{
		completedRides = new ArrayList<Ride>();

		// Provider status and enable events are only logged. Disabling the provider also shows a
		// toast asking the user to turn GPS on.
		locationListener = new LocationListener()
		{
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras)
			{
				Log.d(getClass().getSimpleName(),"TODO handle: Location provider status [" + provider + "] changed to [" + status + "]");
			}

			@Override
			public void onProviderEnabled(String provider)
			{
				Log.d(getClass().getSimpleName(),"TODO handle: Location provider enabled");
			}

			@Override
			public void onProviderDisabled(String provider)
			{
				Log.d(getClass().getSimpleName(),"TODO handle: Location provider disabled");

				Toast.makeText(
						context,
						"Uw GPS staat uit. Deze app heeft uw GPS nodig om uw rijgegevens te analyseren",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onLocationChanged(Location location)
			{
				// locationChanged runs first and writes the km/h speed into this same Location
				// object, so the model stores the converted speed.
				locationChanged(location);
				ApplicationModel.getInstance().setLastKnownLocation(location);
			}
		};

		// The tracker gets this listener, so fixes arrive at onLocationChanged.
		trackerService = TrackerService.getInstance(locationListener, context);

	}

	private void saveRideLocation(Location location)
	{
		RideLocation rideLocation = new RideLocation(location);
		// currentRide exists only after startRide, so callers record a location only while a ride
		// is open.
		currentRide.getLocations().add(rideLocation);
	}

	/**
	 * Creates a new Ride with the current time as its start and locks the UI with the
	 * rideInProgress message; it does nothing if a ride is already open.
	 */
	private void startRide()
	{
		if(!rideInProgress)
		{
			rideInProgress = true;
			currentRide = new Ride();
			currentRide.setStartTime(new Timestamp(Calendar.getInstance().getTimeInMillis()));

			ActivityState state = new ActivityState(ActivityState.Type.LOCKED);
			state.setMessageResourcecId(R.string.rideInProgress);
			ApplicationModel.getInstance().setCurrentApplicationState(state);
		}
	}

	/**
	 * Stamps the end time and clears the flag. A ride with fewer positions than
	 * MINIMUM_POSITIONS_PER_RIDE is dropped rather than queued. An upload is tried only when
	 * internet is available, and the UI then returns to READY.
	 */
	private void finishRide()
	{
		if(rideInProgress)
		{
			currentRide.setEndTime(new Timestamp(Calendar.getInstance().getTimeInMillis()));
			rideInProgress = false;

			if(currentRide.getLocations().size() >= N361Config.MINIMUM_POSITIONS_PER_RIDE)
				completedRides.add(currentRide);

			// The network check uses the context held by N361Config, not the static context of
			// this class.
			if(NetworkUtil.isInternetAvailable(N361Config.getInstance().getContext()))
			{
				sendFinishedRides();
			}

			ActivityState state = new ActivityState(ActivityState.Type.READY);
			ApplicationModel.getInstance().setCurrentApplicationState(state);
		}
	}

	/**
	 * Expects km/h; locationChanged converts the speed before calling.
	 */
	private boolean minimumSpeedThresholdReached(float speedInKmH)
	{
		return speedInKmH >= N361Config.MINIMUM_SPEED_THRESHOLD;
	}

	/**
	 * Overwrites the fix's speed with km/h and then branches on its distance to the road.
	 * JUST_OUT_OF_RANGE and NEAR_ROAD lower the interval to HIGH or VERY_HIGH and close any open
	 * ride. ON_ROAD either extends the open ride or, at or above the speed threshold, starts one
	 * at ULTRA_HIGH.
	 */
	private void locationChanged(Location location)
	{
		float speedInKmHour = UnitConvertor.speedFromMetersPerSecondToKmPerHour(location.getSpeed());
		// Later code, including the speed threshold check, reads this km/h value from the same
		// object.
		location.setSpeed(speedInKmHour);

		DistanceToRoad distanceToRoad = N361Util.getDistanceToRoad(location);
		Log.d(LOGTAG, "Distance to road status: " + distanceToRoad.name());

		switch(distanceToRoad)
		{
			case NO_WHERE_NEAR:
				break;
			case FAR_OUT_OF_RANGE:
				break;
			case OUT_OF_RANGE:
				break;
			case JUST_OUT_OF_RANGE:
				trackerService.changeTrackInterval(TrackInterval.HIGH);

				if(rideInProgress)
					finishRide();
				break;
			case NEAR_ROAD:
				trackerService.changeTrackInterval(TrackInterval.VERY_HIGH);

				if(rideInProgress)
					finishRide();
				break;
			case ON_ROAD:

				if(rideInProgress)
				{
					if(!hasLocationChangedRecently())
					{
						finishRide();
						trackerService.changeTrackInterval(TrackInterval.VERY_HIGH);
					}
					else
						saveRideLocation(location);
				}

				else
				{
					if(minimumSpeedThresholdReached(location.getSpeed()))
					{
						trackerService.changeTrackInterval(TrackInterval.ULTRA_HIGH);
						// startRide must come before saveRideLocation, because saveRideLocation
						// adds to currentRide, which startRide creates.
						startRide();
						saveRideLocation(location);
					}
					else
						trackerService.changeTrackInterval(TrackInterval.VERY_HIGH);
				}
				break;
		}

	}
}
