package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.models.ApplicationModelEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.models.IBaseModelEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.models.IModelEventListener;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModelEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.services.RideTrackingBGService;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.NetworkUtil;

/**
 * Class representing the main activity and view. This view is the opening screen of the app. All other major screens start from here.
 */
public class MainActivity extends BaseMenuActivity {

	/** Variables related to local background service */
	private RideTrackingBGService mTrackingService;
	/**
	 * One connection object is reused for every bind and unbind pair across onStart and onStop.
	 */
	private ServiceConnection mConnection = new TrackingServiceConnection();
	/**
	 * Set true only in onServiceConnected and false on unbind or disconnect.
	 */
	private boolean mBound = false;

	/** MVC related */
	private IModelEventListener securityModelEventListener;
	private IModelEventListener applicationModelEventListener;

	/** Event listeners */
	private View.OnClickListener createAccountButtonClickListener;
	private View.OnClickListener aboutAppButtonClickListener;
	private View.OnClickListener loginButtonClickListener;

	/** Instance fields */
	private Button createAccountButton;
	private Button aboutAppButton;

	/** BG Service Call back listener */
	private RideTrackingBGService.TrackingServiceUpdateListener trackingServiceUpdateListener;

	/****************************************************************************************************************
	 * Constructor block
	 ****************************************************************************************************************/

	/**
	 * Constructor is used only to set the layout, and the fact that a menu is used.
	 */
	public MainActivity() {
		super(R.layout.activity_main, true);
	}

	/****************************************************************************************************************
	 * Methods overridden from base class
	 ****************************************************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/** call super for Android framework **/
		super.onCreate(savedInstanceState);

		/** Apply fonts **/
		FontHelper.applyFont(this, findViewById(R.id.activity_main), "fonts/HelveticaNeue-light.otf");

		/** init all handlers **/
		initHandlers();

		/** inflate the model **/
		initModel();

		/** init view **/
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		securityModel.removeEventListener(securityModelEventListener);
		applicationModel.removeEventListener(applicationModelEventListener);
	}

	/**
	 * Binding in onStart and unbinding in onStop means service updates reach this activity only
	 * while it is started.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		/** bind to bg service and local variable */
		bindToBGService();

	}

	@Override
	protected void onStop() {
		super.onStop();

		/** unbind from bg service */
		unBindFromBGService();
	}

	/****************************************************************************************************************
	 * Init Handlers
	 ****************************************************************************************************************/

	private void initHandlers() {

		/** click listener for the create account button */
		createAccountButtonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				/** show create account view */
				gotoCreateAccountActivity();
			}
		};

		/** click listener for the about app button */
		aboutAppButtonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				/** show about app view */
				gotoAboutAppActivity();
			}
		};

		/** click listener for the login button */
		loginButtonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				/** show login view */
				gotoLoginAppActivity();
			}
		};

		/** update the view on user authentication **/
		securityModelEventListener = new IModelEventListener() {
			@Override
			public void onModelEvent(IBaseModelEvent modelEvent) {

				if (modelEvent == SecurityModelEvent.USER_AUTHENTICATED) {
					handleUserAuthenticated();
				}

				if (modelEvent == SecurityModelEvent.USER_UN_AUTHENTICATED) {
					handleUserDeAuthenticated();
				}

				if (modelEvent == SecurityModelEvent.AUTHENTICATION_REQUIRED) {
					handleAuthenticationRequired();
				}
			}
		};

		/** update the view on application model event **/
		applicationModelEventListener = new IModelEventListener() {

			@Override
			public void onModelEvent(IBaseModelEvent modelEvent) {
				// The cast relies on this listener being registered only for ApplicationModelEvent
				// values. Any other event type would throw a ClassCastException.
				switch ((ApplicationModelEvent) modelEvent) {
					case NETWORK_CONNECTION_STATUS_CHANGED:
						handleNetworkStatusChanged();
						break;
					default:
						break;
				}
			}
		};

		/** callback listener to receive data from background. */
		trackingServiceUpdateListener = new RideTrackingBGService.TrackingServiceUpdateListener() {

			@Override
			public void onGPSOnOffStatusChanged(boolean newGPSOnOfStatus) {
				handleGPSOnOfStatusChanged(newGPSOnOfStatus);
			}

			@Override
			public void onGPSFixStatusChanged(boolean newFixStatus) {
				handleGPSFixStatusChanged(newFixStatus);
			}

			@Override
			public void onLastKnownLocationChanged(Location lastKnownLocation) {
				handleLastKnownLocationChanged(lastKnownLocation);
			}

			@Override
			public void onRideActivityStatusUpdateAvailable(boolean newRideActiveStatus) {
				handleRideActivityStatusUpdate(newRideActiveStatus);
			}
		};
	}

	/****************************************************************************************************************
	 * Init Model
	 ****************************************************************************************************************/

	private void initModel() {

		/** register event listeners (MVC) */
		securityModel.addEventListener(SecurityModelEvent.USER_AUTHENTICATED, securityModelEventListener);
		securityModel.addEventListener(SecurityModelEvent.USER_UN_AUTHENTICATED, securityModelEventListener);
		securityModel.addEventListener(SecurityModelEvent.ACCOUNT_INFO_UPDATED, securityModelEventListener);
		securityModel.addEventListener(SecurityModelEvent.AUTHENTICATION_REQUIRED, securityModelEventListener);
		applicationModel.addEventListener(ApplicationModelEvent.NETWORK_CONNECTION_STATUS_CHANGED, applicationModelEventListener);
	}

	/****************************************************************************************************************
	 * Init View
	 ****************************************************************************************************************/

	private void initView() {

		/** create account button */
		createAccountButton = (Button) findViewById(R.id.accountButton);
		createAccountButton.setOnClickListener(createAccountButtonClickListener);

		/** about app button */
		aboutAppButton = (Button) findViewById(R.id.aboutThisAppButton);
		aboutAppButton.setOnClickListener(aboutAppButtonClickListener);

		/** determie visibility of certain views */
		determineVisibilities();
	}

	/****************************************************************************************************************
	 * Handler Methods
	 ****************************************************************************************************************/

	private void gotoCreateAccountActivity() {
		startOtherActivity(CreateAccountActivity.class, false);
	}

	private void handleUserAuthenticated() {

		/** update view */
		determineVisibilities();

		/** Consider sending of rides */
		considerSendingRides();

	}

	private void handleUserDeAuthenticated() {

		/** update view */
		determineVisibilities();
	}

	private void handleAuthenticationRequired() {

		/** In case an attempt is made to access an authentication protected resource without having logged in, redirect. */
		// Dispatched on the request's background thread, so the screen change is posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startOtherActivity(LogInActivity.class, false);
			}
		});
	}

	private void handleNetworkStatusChanged() {

		/** Consider sending of rides */
		considerSendingRides();
	}

	private void handleLastKnownLocationChanged(Location lastKnownLocation) {
		applicationModel.setLastKnownLocation(lastKnownLocation);

	}

	private void handleGPSOnOfStatusChanged(boolean newGPSOnOfStatus) {

		// The warning appears only when GPS turns off, but the model is updated for both values.
		if (!newGPSOnOfStatus) {

			/** Notify user */
			Toast.makeText(this, "Uw GPS staat uit. Deze app heeft uw GPS nodig om uw rijgegevens te analyseren", Toast.LENGTH_LONG).show();
		}

		/** Logging */
		Log.d(getLogTag(), "GPS on/of status changed, On: " + newGPSOnOfStatus);

		/** update application model */
		applicationModel.setGpsTurnedOn(newGPSOnOfStatus);
	}

	private void handleGPSFixStatusChanged(boolean newFixStatus) {

		/** update application model */
		applicationModel.setGpsFixed(newFixStatus);

		/** Logging */
		Log.d(getLogTag(), "GPS fixed status changed, On: " + newFixStatus);
	}

	private void handleRideActivityStatusUpdate(boolean newRideActiveStatus) {

		/** Logging */
		Log.d(getLogTag(), "Ride active status changed, active: " + newRideActiveStatus);

		// While a ride is active, the app model is locked with the rideInProgress message. Any
		// other status returns it to READY.
		if (newRideActiveStatus) {

			/** Ride started - Notify application model that app is locked */
			ActivityState lockedState = new ActivityState(ActivityState.Type.LOCKED);
			lockedState.setMessageResourcecId(R.string.rideInProgress);
			applicationModel.setCurrentApplicationState(lockedState);

		} else {

			/** Ride not active - Notify application model that app is ready again */
			ActivityState readyState = new ActivityState(ActivityState.Type.READY);
			applicationModel.setCurrentApplicationState(readyState, true);
		}
	}

	/**
	 * This method is called as soon as the connection to local background service has been made
	 */
	private void handleConnectedToTrackingService() {

		/** Only continue when bound to the service */
		if (mBound && mTrackingService != null) {

			/** Add listener to listen to updates of the service */
			mTrackingService.setListener(trackingServiceUpdateListener);

			/** Add logging statement */
			Log.d(getLogTag(), "Added listener to BG service");

			/** Consider a send action */
			considerSendingRides();

			/** Check if ride is in progress right now */
			boolean isRideInProgress = mTrackingService.isRideInProgress();

			/** Logging */
			Log.d(getLogTag(), "Check on connection to BG service, is ride in progress: " + isRideInProgress);

			/** Simulate a call back to enter ready state or locked state */
			handleRideActivityStatusUpdate(isRideInProgress);
		}
	}

	/**
	 * Called after authentication, after a network change and after the service connects. Sending
	 * only starts once all three conditions hold, so whichever of these happens last triggers it.
	 */
	private void considerSendingRides() {

		/** Try to send rides when internet is available, the user is logged in and the service is bound */
		if (NetworkUtil.isInternetAvailable(this) && securityModel.getSecurityToken() != null && mTrackingService != null) {

			/** Send all finished rides */
			mTrackingService.attemptToSendFinishedRides();
		}
	}

	/****************************************************************************************************************
	 * Other methods
	 ****************************************************************************************************************/

	private void bindToBGService() {

		/** Bind to LocalService */
		Intent intent = new Intent(this, RideTrackingBGService.class);
		// BIND_AUTO_CREATE starts the service if it is not running. The connection arrives later
		// on a callback, so mTrackingService stays null until onServiceConnected runs.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

		/** Logging */
		Log.d(getLogTag(), "Binding to BG service");
	}

	private void unBindFromBGService() {

		// unbindService throws IllegalArgumentException for a connection that is not bound, hence
		// the guard on mBound.
		if (mBound) {

			/** Remove listener */
			if (mTrackingService != null) {
				// The listener is cleared before unbinding so the service does not call back into
				// a stopped activity.
				mTrackingService.setListener(null);
			}

			/** Undbind from service */
			unbindService(mConnection);
			mBound = false;

			/** Logging */
			Log.d(getLogTag(), "Unbinding from BG service");
		}
	}

	private class TrackingServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// This cast only works for the in-process LocalBinder returned by
			// RideTrackingBGService.
			RideTrackingBGService.LocalBinder binder = (RideTrackingBGService.LocalBinder) service;
			mTrackingService = binder.getService();
			mBound = true;

			/** Update the view */
			handleConnectedToTrackingService();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// The system calls this when the service is lost unexpectedly, not after
			// unbindService. After it, unBindFromBGService skips unbinding.
			mBound = false;
		}
	}

	/**
	 * When logged out, the about button doubles as the login button: its text and listener are
	 * swapped. Both branches must set both, or the button keeps the wrong action.
	 */
	private void determineVisibilities() {
		if (securityModel.isAuthenticated()) {

			createAccountButton.setVisibility(View.GONE);
			aboutAppButton.setText(R.string.aboutThisAppLabel);
			aboutAppButton.setOnClickListener(aboutAppButtonClickListener);
		} else {

			createAccountButton.setVisibility(View.VISIBLE);
			aboutAppButton.setText(R.string.title_activity_log_in);
			aboutAppButton.setOnClickListener(loginButtonClickListener);
		}
	}

	private void gotoAboutAppActivity() {
		startOtherActivity(AboutActivity.class, false);
	}

	private void gotoLoginAppActivity() {
		startOtherActivity(LogInActivity.class, false);
	}

	/****************************************************************************************************************
	 * Methods overridden from abstract class
	 ****************************************************************************************************************/

	@Override
	public int getAnalyticsKey() {
		return R.string.ga_key_main;
	}
}
