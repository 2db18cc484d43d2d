package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.services.task.LocalStorageTask;

public class LogOutActivity extends BaseMenuActivity {

	public LogOutActivity() {
		super(R.layout.activity_log_out, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/** call super for Android framework **/
		super.onCreate(savedInstanceState);

		/** init all handlers **/
		initHandlers();

		/** inflate the model **/
		initModel();

		/** init view **/
		initView();
	}

	private void initHandlers() {

		/** empty **/
	}

	private void initModel() {

		/** empty **/
	}

	/**
	 * Logging out happens as soon as this view is set up. The model is cleared, the
	 * explicit-logout flag is saved, then the login screen opens, so just starting this activity
	 * logs the user out.
	 */
	private void initView() {

		/** logout */
		securityModel.logout();

		/** Set the boolean in local storage that the user is logged out */
		LocalStorageTask.saveExplicitlyLoggedOutOnLastSession(true);

		/** Go to the login view */
		startOtherActivity(LogInActivity.class, false);
	}

	/****************************************************************************************************************
	 * Methods overridden from abstract super class
	 ****************************************************************************************************************/

	@Override
	public int getAnalyticsKey() {
		return R.string.ga_key_logout;
	}
}
