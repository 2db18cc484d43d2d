/*
 * The entry screen, which shows a disclaimer once and otherwise forwards straight to the main
 * screen. On first launch the disclaimer text is fetched from the server and shown, and tapping
 * the button stores a preference flag and moves on. Once the flag is set, launches skip the
 * disclaimer, try an automatic login with the stored security token when internet is available,
 * and start MainActivity. Both paths to MainActivity also start RideTrackingBGService.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.components.NTextView;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.HtmlText;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.config.N361Config;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IHtmlTextHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IRefreshUserResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.services.RideTrackingBGService;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.UserResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.task.LocalStorageTask;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.NetworkUtil;

public class StartupActivity extends BaseActivity {

	private Button okButton;
    private N361Config n361Config;


    private View.OnClickListener okButtonOnClickHandler;
    private IRefreshUserResultHandler refreshUserResultHandler;
    private IHtmlTextHandler htmlTextResultHandler;

    /**
     * Passed to refreshUser to be filled in, then handed to securityModel with the stored token on
     * success; being final, both steps see the same object.
     */
    private final AccountInfo accountInfoToEnrich = new AccountInfo();

    private NTextView webview;
    private RelativeLayout proclaimerScreen;

    // Preference with info
    private SharedPreferences mPrefs;
    /**
     * Preference key; a missing value reads as false, which is what makes a fresh install show the
     * disclaimer.
     */
    final String disclaimerShownPref = "disclaimerShownPref";
	
    private Activity mCurrentActivity = null;

	public StartupActivity() {
		super(R.layout.activity_startup, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        n361Config = N361Config.getInstance();
		
		FontHelper.applyFont(this, findViewById(R.id.activity_startup), "fonts/HelveticaNeue-light.otf");

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        Boolean disclaimerShown = mPrefs.getBoolean(disclaimerShownPref, false);
        if(disclaimerShown) {
            // Handlers are needed on this path too, because tryLastKnownToken passes
            // refreshUserResultHandler to the service call.
            initHandlers();
            if (NetworkUtil.isInternetAvailable(this)) {
                tryLastKnownToken();
            }
            // Called right after tryLastKnownToken returns, not from the refresh callbacks, so
            // MainActivity is started whether or not the login outcome is known yet.
            gotoMainActivity();
        }
        else {
            initHandlers();
            initModel();
            // initView runs only on first launch, so okButton, webview and proclaimerScreen stay
            // null on the other path.
            initView();

        }


	}

    @Override
    protected void onResume() {
        super.onResume();
        n361Config = N361Config.getInstance();
    }

    public Activity getCurrentActivity() {
        return this.mCurrentActivity;
    }

    public void setCurrentActivity(Activity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }

	private void initHandlers() {

        okButtonOnClickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDisclaimerOK();
            }
        };

        refreshUserResultHandler = new IRefreshUserResultHandler() {

            @Override
            public void onRefreshUserResult(UserResponseDTO userResponseDTO) {
                handleStoredTokenOK();
            }

            @Override
            public void onRefreshUserError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                // A failed refresh only returns to READY and logs; no error is shown and the user
                // is not authenticated.
                ActivityState state = new ActivityState(ActivityState.Type.READY);
                setCurrentState(state);
                Log.d(getLogTag(), "Last known token failed");
            }
        };

        htmlTextResultHandler = new IHtmlTextHandler() {
            @Override
            public void onGetHtmlTextSuccessfully(HtmlText htmlText) {
                // Server text is rendered as HTML into the text view; a failure goes to
                // handleError and leaves the view unchanged.
                webview.setText(Html.fromHtml(htmlText.getText()));
            }

            @Override
            public void onGetHtmlTextFailed(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                handleError(error);
            }
        };
	}

	private void initModel() {
	}

	private void initView() {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-light.otf");

        okButton = (Button) findViewById(R.id.akkoord_button);
        okButton.setOnClickListener(okButtonOnClickHandler);
        okButton.setTypeface(font);
        webview = (NTextView) findViewById(R.id.webviewProclaimer);
        proclaimerScreen = (RelativeLayout) findViewById(R.id.proclaimer_screen);

        // userinput on first install needed
        proclaimerScreen.setVisibility(View.VISIBLE);
        // call server
        servicesFacade.getHtmlText(htmlTextResultHandler, "PROCLAIMER");
	}

    private void tryLastKnownToken() {
        // Session cookies are removed before any check, so this happens even when auto-login is
        // skipped below.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();

        // Auto-login is skipped when the user logged out explicitly last session, or when no token
        // or token string is stored; each case only logs and returns.
        if (LocalStorageTask.getExplicitlyLoggedOutOnLastSession()) {
            Log.d(getLogTag(), "User explicitly logged out last session, no auto-login");
            return;
        }

        SecurityToken token = LocalStorageTask.getSecurityToken();
        if(token == null || token.getToken() == null) {
            Log.d(getLogTag(), "No token stored, no auto-login");
            return;
        }

        // LOADING is entered only after both checks pass, and each callback of
        // refreshUserResultHandler sets READY again.
        ActivityState state = new ActivityState(ActivityState.Type.LOADING);
        state.setMessageResourcecId(R.string.autoLoginProgressDetails);
        setCurrentState(state);
        servicesFacade.refreshUser(refreshUserResultHandler, accountInfoToEnrich);
    }

    private void handleStoredTokenOK() {
        Log.d(getLogTag(), "Last known token ok");
        ActivityState state = new ActivityState(ActivityState.Type.READY);
        setCurrentState(state);
        // Reads the token from storage again rather than reusing the one checked in
        // tryLastKnownToken.
        securityModel.authenticateUser(LocalStorageTask.getSecurityToken(), accountInfoToEnrich);
    }

    // called when user agreed on ToC
    private void handleDisclaimerOK() {
        // hide the disclaimer
        proclaimerScreen.setVisibility(View.GONE);
        // remember that the disclaimer was accepted
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(disclaimerShownPref, true);
        // commit writes synchronously, so the flag is stored before navigation starts.
        editor.commit();
        gotoMainActivity();
    }
	
	private void gotoMainActivity() {
        Log.d(getLogTag(), "Starting tracking service in background");
        // Both the first-run and the repeat-launch path end here, so the tracking service is
        // started on either.
        Intent trackingServiceIntent = new Intent(this, RideTrackingBGService.class);
        startService(trackingServiceIntent);

        startOtherActivity(MainActivity.class, true);
	}

    @Override
    public int getAnalyticsKey() {
        return R.string.ga_key_startup;
    }

}
