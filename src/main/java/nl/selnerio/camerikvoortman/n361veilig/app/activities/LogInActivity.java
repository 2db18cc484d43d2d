package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.components.ValidateEditText;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.ILoginResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IPasswordForgottenResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.LoginResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

/**
 * Activity for logging in to the application.
 */
public class LogInActivity extends BaseMenuActivity {

	/** Add all fields used as instance fields **/
	private AccountInfo accountInfo;
	private IPasswordForgottenResultHandler passwordForgottenResultHandler;
	private ILoginResultHandler loginResultHandler;
	private ValidateEditText userName;
	private ValidateEditText password;
	private ValidateEditText email;
	private Button log_in_button;
	private View.OnClickListener loginButtonClickListener;
	private View.OnClickListener sendPasswordButtonClickListener;
	private View.OnClickListener cancelPasswordButtonClickListener;
	private View.OnClickListener passwordForgottenLinkClickListener;
	private TextView forgotten_link;
	private Button send_password_button;
	private Button cancel_password_forgotten_button;
	private RelativeLayout forgotten_password_form;
	private RelativeLayout login_button_form;
	private RelativeLayout login_form;

	/** Instantiating */
	public LogInActivity() {
		// Passes the layout to the base class along with its boolean flag.
		super(R.layout.activity_log_in, true);
	}

	/****************************************************************************************************************
	 * Methods overridden from base class
	 ****************************************************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/** Call super for Android framework **/
		super.onCreate(savedInstanceState);

		/** Apply fonts **/
		FontHelper.applyFont(this, findViewById(R.id.activity_login), "fonts/HelveticaNeue-light.otf");

		/** Init all handlers **/
		initHandlers();

		/** Inflate the model **/
		initModel();

		/** Init view **/
		initView();
	}

	/****************************************************************************************************************
	 * Init handlers
	 ****************************************************************************************************************/

	private void initHandlers() {

		/** Button click listener for submitting login attempt */
		loginButtonClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				loginAttempt();
			}
		};

		/** Button click listener for submitting password reset attempt */
		sendPasswordButtonClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				sendPasswordAttempt();
			}
		};

		/** Button click listener to restore login view */
		cancelPasswordButtonClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				showLoginForm();
			}
		};

		/** Button click listener to move to forgotten password view */
		passwordForgottenLinkClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				showPasswordForgottenForm();
			}
		};

		/** Listener for result of login */
		loginResultHandler = new ILoginResultHandler() {

			@Override
			public void onLoginResult(SecurityToken securityToken, LoginResponseDTO loginResponseDTO) {
				handleLoginSuccessFull(securityToken);
			}

			@Override
			public void onLoginError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
				handleLoginFailed();

			}
		};

		/** Listener for result of password reset */
		passwordForgottenResultHandler = new IPasswordForgottenResultHandler() {

			@Override
			public void onPasswordForgottenResult(String result) {
				handlePasswordResetSuccess();
			}

			@Override
			public void onPasswordForgottenError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
				// Reset errors go to the base handleError, not to the login-failure state used for
				// logins.
				handleError(error);

			}
		};
	}

	/****************************************************************************************************************
	 * Init the model
	 ****************************************************************************************************************/

	private void initModel() {

	}

	/****************************************************************************************************************
	 * initializing the view
	 ****************************************************************************************************************/

	private void initView() {
		/** Get UI components */
		userName = (ValidateEditText) findViewById(R.id.login_username);
		password = (ValidateEditText) findViewById(R.id.login_password);
		email = (ValidateEditText) findViewById(R.id.forgotten_email);

		/** Login button */
		log_in_button = (Button) findViewById(R.id.log_in_button);
		// The listener fields are filled in initHandlers, which onCreate runs before initView.
		// Reversing that order would attach null listeners to every button here.
		log_in_button.setOnClickListener(loginButtonClickListener);

		/** Forgotten password link **/
		Typeface myFont = Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeue-light.otf");
		forgotten_link = (TextView) findViewById(R.id.forgotten_link);
		forgotten_link.setOnClickListener(passwordForgottenLinkClickListener);

		/** Password forgotten button */
		send_password_button = (Button) findViewById(R.id.send_password_button);
		send_password_button.setOnClickListener(sendPasswordButtonClickListener);
		send_password_button.setTypeface(myFont);
		cancel_password_forgotten_button = (Button) findViewById(R.id.cancel_passwordforgotten_button);
		cancel_password_forgotten_button.setOnClickListener(cancelPasswordButtonClickListener);

		/** Forms */
		forgotten_password_form = (RelativeLayout) findViewById(R.id.forgotten_password_form);
		// Starts on the login view. showPasswordForgottenForm and showLoginForm toggle these same
		// views; login_form itself is never hidden by either.
		forgotten_password_form.setVisibility(View.GONE);
		login_button_form = (RelativeLayout) findViewById(R.id.button_form);
		login_button_form.setVisibility(View.VISIBLE);
		login_form = (RelativeLayout) findViewById(R.id.login_form);
		login_form.setVisibility(View.VISIBLE);

		/** Set the title of the view */
		setActionBarTitle(getString(R.string.title_activity_log_in));
	}

	/**
	 * Hides the login button, the link and the button form together. showLoginForm must restore
	 * the same set to undo it.
	 */
	private void showPasswordForgottenForm() {
		/** Show password forgotten and hide login content */
		log_in_button.setVisibility(View.GONE);
		forgotten_link.setVisibility(View.GONE);
		forgotten_password_form.setVisibility(View.VISIBLE);
		login_button_form.setVisibility(View.GONE);
	}

	private void showLoginForm() {
		/** Restore login form, hiding password forgotten form. */
		log_in_button.setVisibility(View.VISIBLE);
		forgotten_link.setVisibility(View.VISIBLE);
		forgotten_password_form.setVisibility(View.GONE);
		login_button_form.setVisibility(View.VISIBLE);
	}

	/****************************************************************************************************************
	 * Handler methods
	 ****************************************************************************************************************/

	private void loginAttempt() {

		/** Only continue if the form is valid */
		if (loginformValid()) {

			/** Prepare the view for loading state */
			ActivityState loadingState = new ActivityState(ActivityState.Type.LOADING);
			// The loading state stays until one of the result handlers sets READY or ERROR.
			loadingState.setMessageResourcecId(R.string.loginProgressInfoText);
			setCurrentState(loadingState);

			/** Get account info and store in instance field */
			accountInfo = new AccountInfo(securityModel.getAccountInfo());

			/** Get services to call the server */
			String tempUserName = this.userName.getText().toString();
			String tempPassword = this.password.getText().toString();
			// The text goes to the server exactly as typed, with no trimming. Validation only
			// rejected empty fields.
			servicesFacade.authenticateUser(loginResultHandler, tempUserName, tempPassword, accountInfo);
		}
	}

	private void sendPasswordAttempt() {

		/** Only continue if the form is valid */
		if (emailFormValid()) {

			/** Prepare the view for loading state */
			ActivityState loadingState = new ActivityState(ActivityState.Type.LOADING);
			loadingState.setMessageResourcecId(R.string.genericPatienceProgressInfoText);
			setCurrentState(loadingState);

			/** Get services to call the server */
			String userName = this.email.getText().toString();
			// The value from the email field is what the reset request sends as the user name.
			servicesFacade.resetUser(passwordForgottenResultHandler, userName);
		}
	}

	private void gotoCreateAccountActivity() {
		startOtherActivity(CreateAccountActivity.class, false);
	}

	/****************************************************************************************************************
	 * Validation methods
	 ****************************************************************************************************************/

	private boolean loginformValid() {

		/** Init collection, empty so far */
		List<Integer> validationMesssageIds = new ArrayList<Integer>();

		// Both fields are reset to valid before checking, so a field corrected since the last
		// attempt loses its error highlight.
		userName.setValid(true);
		password.setValid(true);

		/** Validate views, valid so far */
		String userNameInput = userName.getText().toString();
		String passwordInput = password.getText().toString();
		// If one or both fields are empty, one fieldEmpty message is added, and each empty field
		// is highlighted on its own.
		if (TextUtils.isEmpty(userNameInput) || TextUtils.isEmpty(passwordInput)) {

			/** MESSAGES */
			validationMesssageIds.add(R.string.fieldEmpty);

			/** Highlighting each field that needs attention if empty **/
			if (TextUtils.isEmpty(userNameInput)) {
				userName.setValid(false);
			}
			if (TextUtils.isEmpty(passwordInput)) {
				password.setValid(false);
			}
		}

		/** Showing message(s) if present */
		if (!validationMesssageIds.isEmpty()) {
			showValidationErrorMessage(validationMesssageIds);
		}

		/** Return true if no messages created */
		return validationMesssageIds.isEmpty();
	}

	private boolean emailFormValid() {

		/** Init collection, empty so far */
		List<Integer> validationMesssageIds = new ArrayList<Integer>();

		email.setValid(true);

		/** Validate views, valid so far */
		String emailToCheck = email.getText().toString();
		// Empty is checked first, so empty input gets fieldEmpty rather than emailInvalid. At most
		// one message is ever added.
		if (TextUtils.isEmpty(emailToCheck)) {

			/** Highlighting fields */
			email.setValid(false);

			/** MESSAGES */
			validationMesssageIds.add(R.string.fieldEmpty);
		} else if (!isValidEmail(emailToCheck)) {

			/** Highlighting fields */
			email.setValid(false);

			/** MESSAGES */
			validationMesssageIds.add(R.string.emailInvalid);
		}

		/** Showing message(s) if present. */
		if (!validationMesssageIds.isEmpty()) {
			showValidationErrorMessage(validationMesssageIds);
		}

		/** Return true if no messages created */
		return validationMesssageIds.isEmpty();
	}

	/**
	 * Returns false for null or empty input. Otherwise the whole string, not just part of it, must
	 * match Patterns.EMAIL_ADDRESS.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		return TextUtils.isEmpty(target) ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/****************************************************************************************************************
	 * Methods overridden from abstract class
	 ****************************************************************************************************************/

	@Override
	public int getAnalyticsKey() {
		return R.string.ga_key_login;
	}

	/****************************************************************************************************************
	 * Other methods
	 ****************************************************************************************************************/

	private void handlePasswordResetSuccess() {

		/** Update state */
		ActivityState newState = new ActivityState(ActivityState.Type.READY);
		// Clears the loading state set in sendPasswordAttempt before showing the message and
		// switching back to the login form.
		setCurrentState(newState);

		/** Notify user */
		showSuccessMessage(R.string.passwordResetSucces);

		/** Show regular login form again */
		showLoginForm();

		/** Loging */
		Log.v(getLogTag(), "password reset attempt successfull");
	}

	/**
	 * The order matters. READY clears the loading state, the model is authenticated, and RESULT_OK
	 * is set before finish() so the calling activity receives it.
	 */
	private void handleLoginSuccessFull(SecurityToken securityToken) {

		/** Update state */
		ActivityState newState = new ActivityState(ActivityState.Type.READY);
		setCurrentState(newState);

		/** Update model **/
		securityModel.authenticateUser(securityToken, accountInfo);

		/** finish Activity with result */
		setResult(Activity.RESULT_OK);

		/** Notify user */
		showSuccessMessage(R.string.loginAccountSuccessMessage);

		/** Finishing activity */
		finish();

		/** Loging */
		Log.v(getLogTag(), "Log in attempt successfull");
	}

	/**
	 * Shows an error state with a retry button. The button only returns the view to READY and does
	 * not log in again, so the user presses login again with the fields still filled.
	 */
	private void handleLoginFailed() {

		/** Update state */
		ActivityState newState = new ActivityState(ActivityState.Type.ERROR);
		newState.setMessageResourcecId(R.string.loginFailedError);
		newState.setButtonMessageResourceId(R.string.loginTryAgainMessage);
		newState.setButtonClickHandler(new ActivityState.IActionButtonClickHandler() {

			@Override
			public void onClick(int actionCode) {

				/** Leave action state again to ready */
				ActivityState newState = new ActivityState(ActivityState.Type.READY);
				setCurrentState(newState);

			}
		});
		setCurrentState(newState);

		/** Loging */
		Log.v(getLogTag(), "Log in attempt failed");
	}
}
