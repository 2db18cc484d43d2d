/*
 * Runs as an Android Service that watches GPS fixes, records rides on the road and uploads them.
 * onCreate fetches the LocationManager and starts a repeating upload timer. Each onStartCommand
 * rebuilds the listeners and registers them. Fixes flow into handleLocationChanged, which updates
 * fix status, picks a tracking interval from the distance to the road, and opens, extends or
 * closes the current ride. Finished rides go into a concurrent queue and are uploaded one at a
 * time, oldest first, under a lock shared by the timer thread and the upload callbacks. A bound
 * client gets the service through LocalBinder and registers one TrackingServiceUpdateListener that
 * receives GPS, location and ride status.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services;

import android.app.Service;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RideLocation;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.config.N361Config;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.enums.DistanceToRoad;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.enums.TrackInterval;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.IServicesFacade;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.ServicesFacade;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.ICreateRideHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IRefreshUserResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.CreateRideResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.task.LocalStorageTask;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.N361Util;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.NetworkUtil;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.UnitConvertor;

public class RideTrackingBGService extends Service
{
	private final static String LOGTAG = RideTrackingBGService.class.getSimpleName();

	/**
	 * Concurrent because the timer thread reads it while callbacks and location handling add to
	 * and poll it.
	 */
	private Queue<Ride> completedRides;

	private LocationManager locationManager;
	private LocationListener locationListener;
	private GnssStatus.Callback gpsStatusListener;

	private TrackingServiceUpdateListener listener;

	private boolean rideInProgress;

	private Ride currentRide;
	private Location lastKnownLocation;
	/**
	 * The interval in effect; starts at MEDIUM and is changed only through changeTrackInterval.
	 */
	private TrackInterval trackInterval;

	private IServicesFacade servicesFacade;
	private ICreateRideHandler createRideHandler;

	private AccountInfo accountInfo;
	private IRefreshUserResultHandler refreshUserResultHandler;

	/**
	 * Cached fix state, so listeners hear only changes.
	 */
	private boolean gpsFixed;

	/**
	 * 600000 ms is ten minutes, used both as the first delay and as the repeat period of the
	 * upload timer.
	 */
	private static final int TIMERDELAY = 600000;
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * True while one ride upload is in flight; read and written only while holding
	 * sendingRideMonitor.
	 */
	private Boolean sendingRideLock;
	private final Object sendingRideMonitor = new Object();

	/**
	 * The same binder is returned to every client, giving in-process access to this service
	 * object.
	 */
	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder
	{
		public RideTrackingBGService getService()
		{
			return RideTrackingBGService.this;
		}
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		Log.d(LOGTAG, "onBind() called");
		return mBinder;
	}

	/**
	 * Runs before onCreate, when no Context exists yet, so the LocationManager is fetched later in
	 * onCreate.
	 */
	public RideTrackingBGService()
	{
		super();
		completedRides = new ConcurrentLinkedQueue<Ride>();
		trackInterval = TrackInterval.MEDIUM;
		servicesFacade = ServicesFacade.getInstance();
		gpsFixed = false;
		sendingRideLock = false;
	}

	@Override
	public void onCreate()
	{
		Log.d(LOGTAG, "Ride tracking background service created");

		locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

		this.startTimer();
	}

	@Override
	public void onDestroy()
	{

		stopTracking();

		this.stoptimertask();

		Log.d(LOGTAG, "Ride tracking background service destroyed");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startid)
	{
		Log.d(LOGTAG, "Ride tracking background service start request");

		// Listeners are built on every start command and must exist before startTracking registers
		// them. The listeners of an earlier start command are unregistered first.
		if(locationListener != null)
			stopTracking();
		// Builds a new success/error handler too, so each start command replaces the callbacks
		// used by later uploads.
		initListeners();

		startTracking();

		// Checked right after registering, so a stale last location from an earlier run is
		// reported as no fix.
		determineGPSConnectionStatus();

		// START_STICKY asks the system to restart the service after it is killed.
		return START_STICKY;
	}

	private void initListeners()
	{
		gpsStatusListener = buildGpsStatusListener();
		locationListener = buildLocationListener();
		// Because only one upload is in flight, the ride that finishes is the queue head that was
		// peeked when it was sent.
		createRideHandler = new ICreateRideHandler()
		{
			@Override
			public void onRideCreatedSuccessfully(CreateRideResponseDTO responseDTO, Ride createdRide)
			{
				synchronized(sendingRideMonitor)
				{
					// Removes the sent ride from the head of the queue. The lock is cleared in the
					// same block, so no other thread sees an empty lock with the old head still
					// queued.
					completedRides.poll();
					sendingRideLock = false;
				}

				Log.d(LOGTAG, "Ride successfully send to server, start [" + createdRide.getStartTime() + "], end ["
						+ createdRide.getEndTime() + "]");
				// Chains to the next queued ride, so a backlog drains one ride after another
				// without waiting for the timer.
				attemptToSendFinishedRides();
			}

			@Override
			public void onRideCreateError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error e)
			{
				synchronized(sendingRideMonitor)
				{
					// The failed ride stays at the head of the queue and is retried by the next
					// finishRide or timer tick.
					sendingRideLock = false;
				}

				Log.e(LOGTAG, "Error sending ride to server. Error: message:" + e.getMessage() + ", exception message: "
						+ e.getExceptionMessage());
			}
		};
	}

	private void startTracking()
	{
		locationManager.registerGnssStatusCallback(gpsStatusListener);
		requestLocationUpdates();

		Log.d(LOGTAG, "Tracking started");
	}

	private void stopTracking()
	{
		locationManager.unregisterGnssStatusCallback(gpsStatusListener);
		locationManager.removeUpdates(locationListener);

		Log.d(LOGTAG, "Stopping tracking");
	}

	/**
	 * The interval is fixed at registration, so a change needs the listener removed and registered
	 * again; an unchanged interval skips that re-registration.
	 */
	private void changeTrackInterval(TrackInterval trackInterval)
	{
		if(this.trackInterval != trackInterval)
		{
			this.trackInterval = trackInterval;

			locationManager.removeUpdates(locationListener);
			requestLocationUpdates();

			Log.d(LOGTAG, "Tracking interval changed to " + trackInterval.name());
		}
	}

	private void requestLocationUpdates()
	{
		// The interval value is the minimum time between updates in milliseconds. No minimum
		// distance is set, so a standing device still gets a fix each interval.
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER,
				trackInterval.getValue(),
				0f,
				locationListener);
	}

	private void handleLocationChanged(Location location)
	{
		//We do have a fix!
		lastKnownLocation = location;
		// The listener and lastKnownLocation hold this same object, whose speed is overwritten
		// with km/h a few lines below.
		informListenerOnLastKnownLocation(location);
		handleGpsFixStatusUpdate(true);

		float speedInKmHour = UnitConvertor.speedFromMetersPerSecondToKmPerHour(location.getSpeed());
		location.setSpeed(speedInKmHour);

		DistanceToRoad distanceToRoad = N361Util.getDistanceToRoad(location);
		Log.d(LOGTAG, "Distance to road status: " + distanceToRoad.name());

		// The farther the fix is from the road, the slower the polling: VERY_LOW, LOW, MEDIUM,
		// HIGH, then VERY_HIGH near the road. Every case except ON_ROAD closes an open ride.
		switch(distanceToRoad)
		{
			case NO_WHERE_NEAR:
				changeTrackInterval(TrackInterval.VERY_LOW);

				if(rideInProgress)
					finishRide();
				break;
			case FAR_OUT_OF_RANGE:
				changeTrackInterval(TrackInterval.LOW);

				if(rideInProgress)
					finishRide();
				break;
			case OUT_OF_RANGE:
				changeTrackInterval(TrackInterval.MEDIUM);

				if(rideInProgress)
					finishRide();
				break;
			case JUST_OUT_OF_RANGE:
				changeTrackInterval(TrackInterval.HIGH);

				if(rideInProgress)
					finishRide();
				break;
			case NEAR_ROAD:
				changeTrackInterval(TrackInterval.VERY_HIGH);

				if(rideInProgress)
					finishRide();
				break;
			case ON_ROAD:
				if(rideInProgress)
				{
					// Checked before this fix is saved, so the standstill test looks only at
					// earlier fixes of the ride.
					if(standingStillTooLong())
					{
						Log.d(LOGTAG, "Detected stand still: closing ride");
						finishRide();
						changeTrackInterval(TrackInterval.VERY_HIGH);
					}
					else

						saveRideLocation(location);

				}
				else
				{
					//speed has been converted to km/h above
					if(location.getSpeed() >= N361Config.MINIMUM_SPEED_THRESHOLD)
					{
						changeTrackInterval(TrackInterval.ULTRA_HIGH);
						// startRide creates currentRide, so it must run before saveRideLocation.
						startRide();
						saveRideLocation(location);
					}
					else
						changeTrackInterval(TrackInterval.VERY_HIGH);
				}
				break;
		}

		// Sent after every fix, so the listener may hear the same status again right after the
		// startRide or finishRide notice.
		informListenerOnRideStatus(rideInProgress);
	}

	private void saveRideLocation(Location location)
	{
		RideLocation rideLocation = new RideLocation(location);
		currentRide.getLocations().add(rideLocation);
	}

	private void startRide()
	{
		if(!rideInProgress)
		{
			rideInProgress = true;
			currentRide = new Ride();
			currentRide.setStartTime(new Timestamp(Calendar.getInstance().getTimeInMillis()));

			Log.d(LOGTAG, "Starting ride");
			informListenerOnRideStatus(true);
		}
	}

	/**
	 * A ride with fewer positions than MINIMUM_POSITIONS_PER_RIDE is logged and dropped. In both
	 * cases the listener is told the ride ended, and an upload is tried.
	 */
	private void finishRide()
	{
		if(rideInProgress)
		{
			currentRide.setEndTime(new Timestamp(Calendar.getInstance().getTimeInMillis()));
			rideInProgress = false;

			if(currentRide.getLocations().size() >= N361Config.MINIMUM_POSITIONS_PER_RIDE)
				completedRides.add(currentRide);
			else
				Log.d(LOGTAG, "Ride to short, not sending it to the server");

			informListenerOnRideStatus(false);
			attemptToSendFinishedRides();
		}
	}

	/**
	 * Called from finishRide, the upload callbacks and the timer thread. It checks, in order, that
	 * the queue has rides, that a network is available, that a security token is stored, and that
	 * no upload holds the lock. It uses peek rather than poll, so the ride stays queued until the
	 * server confirms it.
	 */
	public void attemptToSendFinishedRides()
	{
		if(completedRides.size() < 1)
			return;

		Log.d(LOGTAG, "Attempting to send oldest of [" + completedRides.size() + "] completed rides to server");

		if(!NetworkUtil.isInternetAvailable(this))
		{
			Log.d(LOGTAG, "Not possible to send completed rides to server: no network connection");
		}
		else
		{
			SecurityToken securityToken = LocalStorageTask.getSecurityToken();
			if(securityToken == null || securityToken.getToken() == null)
			{
				Log.e(LOGTAG, "Not possible to send completed rides to server: User is not authenticated. Login required to send rides to the server.");
			}
			else
			{
				synchronized(sendingRideMonitor)
				{
					if(sendingRideLock == false)
					{
						sendingRideLock = true;
						Ride ride = completedRides.peek();
						if(ride != null)
							servicesFacade.createRide(createRideHandler, ride);
					}
					else
						Log.d(LOGTAG, "Not possible to send ride to server because of lock: attempting again later.");
				}
			}
		}
	}

	/**
	 * Reports a standstill when every recent fix has a speed at or below MINIMUM_SPEED_AUTO_STOP;
	 * one faster fix returns false. It reads a copy of the list so its indexes stay fixed while it
	 * scans. If NUM_POSITIONS_TO_CHECK_AUTO_STOP were 5, a ride with 12 fixes gives stopIndex 6
	 * and checks indexes 11 down to 7, which is five fixes. A ride with exactly 5 fixes gives
	 * stopIndex 0 and checks only indexes 4 to 1.
	 */
	private boolean standingStillTooLong()
	{
		if(currentRide == null || currentRide.getLocations() == null)
			return false;

		ArrayList<RideLocation> locationSnapshot = new ArrayList<RideLocation>(currentRide.getLocations());

		int totalFixes = locationSnapshot.size();

		if(totalFixes >= N361Config.NUM_POSITIONS_TO_CHECK_AUTO_STOP)
		{
			int stopIndex = Math.max(
					totalFixes - 1 - N361Config.NUM_POSITIONS_TO_CHECK_AUTO_STOP,
					0);
			for(int i = totalFixes - 1; i > stopIndex; i--)
			{
				RideLocation location = locationSnapshot.get(i);
				if(location.getSpeed() > N361Config.MINIMUM_SPEED_AUTO_STOP)
					return false;
			}

			Log.d(LOGTAG, "Finishing ride because of standstill");
			return true;
		}
		return false;
	}

	private GnssStatus.Callback buildGpsStatusListener()
	{
		GnssStatus.Callback listener = new GnssStatus.Callback()
		{
			// onFirstFix reports a fix right away. Satellite updates re-check the age of the last
			// fix, which is how a lost fix is noticed.
			@Override
			public void onFirstFix(int ttffMillis)
			{
				//We do have a fix!
				handleGpsFixStatusUpdate(true);
			}

			@Override
			public void onSatelliteStatusChanged(GnssStatus status)
			{
				determineGPSConnectionStatus();
			}
		};
		return listener;
	}

	/**
	 * Treats GPS as fixed when the last fix is younger than twice the interval plus 20 ms. With a
	 * 1000 ms interval the margin is 2020 ms, so a fix 2500 ms old counts as lost. Before any fix
	 * arrives nothing is reported, so gpsFixed stays false.
	 */
	private void determineGPSConnectionStatus()
	{
		if(lastKnownLocation != null)
		{
			long timeDif = new Date().getTime() - lastKnownLocation.getTime();
			//extra margin of 20ms;
			double millis = trackInterval.getValue() * 2 + 20;
			boolean fixed = (timeDif < millis);
			if(!fixed)
				Log.d(LOGTAG, "No GPS fix: last known pos [" + timeDif + "] ms ago, margin [" + millis + "] ms");
			else
				Log.d(LOGTAG, "GPS fix: last known pos [" + timeDif + "] ms ago, margin [" + millis + "] ms");

			handleGpsFixStatusUpdate(fixed);
		}
	}

	private LocationListener buildLocationListener()
	{
		LocationListener listener = new LocationListener()
		{

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras)
			{
			}

			@Override
			public void onProviderEnabled(String provider)
			{
				// Only the GPS provider's on/off events reach the listener.
				if(provider.equalsIgnoreCase("gps"))
				{
					Log.d(LOGTAG, "GPS is on");
					informListenerOnGPSOnOF(true);
				}
			}

			@Override
			public void onProviderDisabled(String provider)
			{
				if(provider.equalsIgnoreCase("gps"))
				{
					Log.d(LOGTAG, "GPS turned of");
					informListenerOnGPSOnOF(false);
				}
			}

			@Override
			public void onLocationChanged(Location location)
			{
				handleLocationChanged(location);
			}

		};
		return listener;
	}

	public boolean isRideInProgress()
	{
		return rideInProgress;
	}

	/**
	 * Replaces any earlier listener; only one is held at a time.
	 */
	public void setListener(TrackingServiceUpdateListener listener)
	{
		this.listener = listener;
		Log.d(LOGTAG, "Ride tracking background service listener registered");

		handleListenerAttached();
	}

	/**
	 * Pushes the current state at once, so a newly bound client does not wait for the next change.
	 * Before onCreate has run, locationManager is null and the GPS on/off report is skipped.
	 */
	private void handleListenerAttached()
	{
		if(locationManager != null)
		{
			boolean providerAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			informListenerOnGPSOnOF(providerAvailable);
		}

		informListenerOnGPSFixStatus(gpsFixed);
		informListenerOnLastKnownLocation(lastKnownLocation);
		informListenerOnRideStatus(rideInProgress);
	}

	private void handleGpsFixStatusUpdate(boolean fixed)
	{
		if(this.gpsFixed != fixed)
		{
			this.gpsFixed = fixed;
			informListenerOnGPSFixStatus(this.gpsFixed);
		}
	}

	/**
	 * Each inform method does nothing when no listener is registered, so tracking runs the same
	 * whether or not a client is bound.
	 */
	private void informListenerOnRideStatus(boolean rideInProgress)
	{
		if(listener != null)
			this.listener.onRideActivityStatusUpdateAvailable(rideInProgress);
	}

	private void informListenerOnGPSOnOF(boolean gpsOn)
	{
		if(listener != null)
			this.listener.onGPSOnOffStatusChanged(gpsOn);
	}

	private void informListenerOnGPSFixStatus(boolean fixStatus)
	{
		if(listener != null)
			this.listener.onGPSFixStatusChanged(fixStatus);
	}

	private void informListenerOnLastKnownLocation(Location location)
	{
		if(listener != null)
			this.listener.onLastKnownLocationChanged(location);
	}

	/**
	 * Status callbacks a bound client implements to follow GPS, location and ride state.
	 */
	public interface TrackingServiceUpdateListener
	{
		public void onRideActivityStatusUpdateAvailable(boolean rideInProgress);

		public void onLastKnownLocationChanged(Location lastKnownLocation);

		public void onGPSOnOffStatusChanged(boolean gpsOn);

		public void onGPSFixStatusChanged(boolean gpsFixed);
	}

	/**
	 * Timer runs its task on its own background thread, which is why attemptToSendFinishedRides
	 * locks the monitor and the queue is concurrent.
	 */
	public void startTimer()
	{
		//set a new Timer
		timer = new Timer();

		//initialize the TimerTask's job
		initializeTimerTask();

		//schedule the timer, after some time repeat the task
		timer.schedule(timerTask, TIMERDELAY, TIMERDELAY);

		Log.d(LOGTAG, "Timer started.");
	}

	private void initializeTimerTask()
	{

		timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				Log.d(LOGTAG, "Look for rides to send because of timer.");
				attemptToSendFinishedRides();
			}
		};
	}

	/**
	 * Stop the timer, if it's not already null.
	 */
	public void stoptimertask()
	{
		//stop the timer, if it's not already null
		if(timer != null)
		{
			// Cancel discards all scheduled runs, but a run already executing is allowed to
			// finish. Nulling the field makes a second call skip the cancel.
			timer.cancel();
			timer = null;
		}

		Log.d(LOGTAG, "Timer stopped.");
	}
}
