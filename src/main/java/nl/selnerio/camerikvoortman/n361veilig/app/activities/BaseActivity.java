package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.distimo.sdk.DistimoSDK;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.BaseN361Application;
import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.IServicesFacade;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.ServicesFacade;
import nl.selnerio.camerikvoortman.n361veilig.app.models.ApplicationModel;
import nl.selnerio.camerikvoortman.n361veilig.app.models.ApplicationModelEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.models.IBaseModelEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.models.IModelEventListener;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModel;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModelEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

/**
 * This base class provides the following features
 *  - A 'locked' screen (login required)
 *  - A 'loading' screen
 *  - An message screen that can display messages and add an action button
 *  - A validation message to notify user about validation issues
 *  - A success message
 */
public abstract class BaseActivity extends ActionBarActivity {

    protected ApplicationModel applicationModel;
    protected SecurityModel securityModel;
    protected IServicesFacade servicesFacade;
    private IModelEventListener modelEventListener;
    private IModelEventListener securityModelEventListener;
    private ViewGroup contentView;
    private TextView noGpsConnectionMessageTV;

    public Typeface tf;


    private boolean accessibleWhenLoggedOut = false;

    /**
     * -1 marks "no content layout"; initView then adds nothing.
     */
    private int contentViewId =-1;

    private ViewGroup rootView;

    public BaseActivity(){
    }

    public BaseActivity(int contentViewId, boolean accessibleWhenLoggedOut){
        super();

        this.contentViewId = contentViewId;
        this.accessibleWhenLoggedOut = accessibleWhenLoggedOut;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        //  When the activity is recreated from a saved state the models and references
        //  have not been set. We detect this situation and restart the app.
        if (savedInstanceState != null) {
            Log.d(getLogTag(), "Reinstatiation after deep sleep. State has been lost. Restarting the app");
            // Finishing here does not return from onCreate, so the setup below still runs on this
            // instance before it is torn down.
            startOtherActivity(StartupActivity.class, true);
        }

        super.onCreate(savedInstanceState);

        //init SDK
        DistimoSDK.onCreate(this,"YOUR_DISTIMO_SDK_KEY");

        // Set models
        applicationModel = BaseN361Application.getApplicationModel();
        // Both models come from the application object and are shared by every activity, so a
        // state set by one activity reaches every listener still registered.
        securityModel = BaseN361Application.getSecurityModel();

        servicesFacade = ServicesFacade.getInstance();

        //init bugsense
        BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");

        // Setup view
        initView();

        //init custom font, once the layout is set.
        FontHelper.applyFont(this, findViewById(R.id.menu_drawer_layout), "fonts/HelveticaNeue-light.otf");

        // Attach handlers
        initHandlers();

        // Attach model listeners
        initModel();

        trackActivity();
    }

    /**
     * Returns the key attached to the analytics tracker. The key is used to asign a user freindly name to the tracker from strings.xml
     */
    abstract public int getAnalyticsKey();



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        boolean result = false;
        if (getMenuInflater() != null) {
            getMenuInflater().inflate(R.menu.base, menu);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The version item is consumed here without further action.
        if (item.getItemId() == R.id.version_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initHandlers() {

        // Reacts to application model events
        modelEventListener = new IModelEventListener() {
            @Override
            public void onModelEvent(IBaseModelEvent event) {
                // The cast holds because this listener is registered only for
                // ApplicationModelEvent; constants without a case here are ignored.
                switch ((ApplicationModelEvent) event) {

                    case CURRENT_APPLICATION_STATE_CHANGED:
                        Log.v(getLogTag(),"Application state change detected");
                        refreshActivityState();
                        break;
                }
            }
        };

        // Reacts to logouts reported by the SecurityModel
        securityModelEventListener = new IModelEventListener() {
            @Override
            public void onModelEvent(IBaseModelEvent event) {
                // Any non-null event counts as a logout, because this listener is registered only
                // for SecurityModelEvent.USER_UN_AUTHENTICATED.
                if (event != null) {
                    handleLogout();
                }
            }
        };
    }

    private void initView() {
        // Inflated without a parent; setContentView(View) then sizes it to fill the window.
        rootView =(ViewGroup)getLayoutInflater().inflate(R.layout.activity_base, null);

        setContentView(rootView);

        contentView = (ViewGroup)findViewById(R.id.activity_content_area);

        //if we have been passed a view while instantiating the activity,
        //add that view to the content container
        if(contentViewId!=-1){

            // -1 means no content layout was passed, as with the no-argument constructor.
            ViewGroup contentContainer = (ViewGroup)rootView.findViewById(R.id.content_container);
            contentContainer.addView
                    (getLayoutInflater().inflate(contentViewId, null));
        }
    }

    private void initModel() {
        // Both listener fields are created in initHandlers, so this must run after it; otherwise
        // null listeners would be registered on the shared models.
        applicationModel.addEventListener(ApplicationModelEvent.CURRENT_APPLICATION_STATE_CHANGED, modelEventListener);
        securityModel.addEventListener(SecurityModelEvent.USER_UN_AUTHENTICATED, securityModelEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detach from the shared models so this destroyed activity no longer reacts to state
        // changes or logouts.
        applicationModel.removeEventListener(modelEventListener);
        securityModel.removeEventListener(securityModelEventListener);
        Log.d(getLogTag(),"Activity destroyed");
    }

    @Override
    public void onBackPressed() {
        // Eat backpress when loading or error state
        ActivityState state = applicationModel.getCurrentApplicationState();
        switch (state.getType()) {
            // No case calls super here, so back is swallowed while loading.
            case LOADING:
                // Eat back press, never call an activities onBackPressed in that state
                break;
            case ERROR:
                // Clear the error state so the user can move on
                applicationModel.setCurrentApplicationState(new ActivityState(ActivityState.Type.READY));
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    /**
     * Returns the package version name
     */
    public String getAppVersionName() {
        String versionName;

        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "Versie onbekend";

            // Besides logging, this switches the shared state to ERROR, so a failed lookup
            // replaces the visible content with the general error message.
            handleException(e);
        }

        return versionName;
    }

    /**
     * Handles an exception by setting the error state and logging the error. This
     * triggers the 'ERROR' layout of the activity
     */
    public void handleException(Exception ex) {

        // Log error
        Log.e(getLogTag(), (ex.getMessage() == null ? ex.getClass().getSimpleName() : ex.getMessage()));
        ex.printStackTrace();

        // Set error state
        ActivityState state = new ActivityState(ActivityState.Type.ERROR);
        state.setMessageResourcecId(R.string.generalExceptionMessage);
        applicationModel.setCurrentApplicationState(state);
    }

    /**
     * Shows an error message originating from the Error object
     */
    public void handleError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {

        // A null error is ignored and the current state is kept.
        if (error != null) {

            // Log error
            Log.e(getLogTag(), error.toString());

            // Set error state
            ActivityState state = new ActivityState(ActivityState.Type.ERROR);
            state.setMessageResourcecId(R.string.generalErrorMessage);
            applicationModel.setCurrentApplicationState(state);
        }
    }

    private void handleLogout() {
        // The default constructor leaves this false, so such activities close on logout unless
        // built with accessibleWhenLoggedOut set to true.
        if (!accessibleWhenLoggedOut) {
            Log.d(getLogTag(), "User logged out, closing activity");

            finish();
        }
    }

    /**
     * Set the current activity state. This will trigger the visual feedback of the state, such
     * as a loading screen
     */
    public void setCurrentState(ActivityState currentState) {
        applicationModel.setCurrentApplicationState(currentState);
    }

    private void refreshActivityState() {
        final ActivityState currentState = applicationModel.getCurrentApplicationState();
        View loadingStateContainer = rootView.findViewById(R.id.fl_loading_state);
        View lockedStateContainer = rootView.findViewById(R.id.fl_locked_state);
        View messageContainer = rootView.findViewById(R.id.fl_message_state);
        final TextView messageLabel = (TextView) rootView.findViewById(R.id.htv_message_label);
        Button actionButton = (Button) rootView.findViewById(R.id.btn_action);

        // Hide every container first, then show only the one for the current state. A type without
        // a case, or EMPTY/ERROR with no message id, leaves the screen blank.
        contentView.setVisibility(View.GONE);
        loadingStateContainer.setVisibility(View.GONE);
        lockedStateContainer.setVisibility(View.GONE);
        messageContainer.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);

        switch(currentState.getType()){
            case LOADING:
                TextView loadingMessageTv = (TextView) rootView.findViewById(R.id.htv_loading_message);
                // Clear the label first, so a message from an earlier state does not stay visible
                // when this state has none (-1).
                loadingMessageTv.setText("");

                loadingStateContainer.setVisibility(View.VISIBLE);
                if (currentState.getMessageResourcecId() != -1) {
                    loadingMessageTv.setText(getString(currentState.getMessageResourcecId()));
                }
                break;
            case EMPTY:
            case ERROR:
                 if (currentState.getMessageResourcecId() != -1) {
                    messageContainer.setVisibility(View.VISIBLE);
                    messageLabel.setText(getString(currentState.getMessageResourcecId()));
                }
                if (currentState.getButtonClickHandler() != null) {
                    actionButton.setVisibility(View.VISIBLE);
                    if (currentState.getButtonMessageResourceId() != -1) {
                        actionButton.setText(getString(currentState.getButtonMessageResourceId()));
                    }

                    // A new listener is set on each refresh, so the button always acts on the
                    // latest state's handler and action code.
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            currentState.getButtonClickHandler().onClick(currentState.getActionCode());
                        }
                    });

                }
                break;
            case READY:
                contentView.setVisibility(View.VISIBLE);
                break;
            case LOCKED:
                TextView lockedMessageTv = (TextView) rootView.findViewById(R.id.htv_locked_message);
                lockedMessageTv.setText("");

                lockedStateContainer.setVisibility(View.VISIBLE);
                if (currentState.getMessageResourcecId() != -1) {
                    lockedMessageTv.setText(getString(currentState.getMessageResourcecId()));
                }
                break;
        }
    }

    /**
     * Shows multiple validation errors separated by a newline char
     */
    public void showValidationErrorMessage(final List<Integer> messageStringIds) {
        // An empty list shows nothing. Messages are joined with newlines: ids for "A", "B" and "C"
        // give "A\nB\nC".
        if (!messageStringIds.isEmpty()) {
            StringBuffer sb = new StringBuffer();

            for (Integer messageId : messageStringIds) {
                if (messageStringIds.size() > 1 && messageId != messageStringIds.get(0)) {
                    sb.append("\n");
                }
                sb.append(getResources().getString(messageId));
            }

            showValidationErrorMessage(sb.toString());
        }
    }

    /**
     * Shows a validation error by showing a validation error toast. The id is used to
     * obtain the user friendly error message
     */
    public void showValidationErrorMessage(int messageStringId) {
        final String message = getResources().getString(messageStringId);

        showValidationErrorMessage(message);

    }

    public void showValidationErrorMessage(final String errorText) {

        showToastMessage(errorText, R.layout.toast_validation_error);
    }

    /**
     * Shows multiple messages separated by a newline char
     */
    public void showSuccessMessage(final List<Integer> messageStringIds) {
        // An empty list shows nothing. Messages are joined with newlines, as in
        // showValidationErrorMessage.
        if (!messageStringIds.isEmpty()) {
            StringBuffer sb = new StringBuffer();

            for (Integer messageId : messageStringIds) {
                if (messageStringIds.size() > 1 && messageId != messageStringIds.get(0)) {
                    sb.append("\n");
                }
                sb.append(getResources().getString(messageId));
            }

            showSuccessMessage(sb.toString());
        }
    }

    /**
     * Shows a success message by showing a success toast. The id is used to
     * obtain the user friendly message
     */
    public void showSuccessMessage(int messageStringId) {
        final String message = getResources().getString(messageStringId);
        showSuccessMessage(message);
    }

    public void showSuccessMessage(final String message) {
        showToastMessage(message, R.layout.toast_success_message);
    }

    private void showToastMessage(String message, int toastLayoutId) {
        // Inflate the Layout
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(toastLayoutId, (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        // The toast spans the full width, is centred vertically and is shifted down by 30 pixels.
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 30);
        toast.setView(layout);
        toast.show();
    }


    protected void startOtherActivity(Class clazz, boolean finishCurrent) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        if (finishCurrent) {
            finish();
        }
    }

    protected String getLogTag() {
        // Uses the runtime subclass name, so log lines name the concrete activity.
        return this.getClass().getSimpleName();
    }

    /**
     * Applies the screen name to analytics tracker
     */
    private void trackActivity(){
        //the key that was used to associate the freindly name, set in strings.xml
        int analyticsKey = getAnalyticsKey();
        //only track if key was set in sub activity
        if (analyticsKey > 0) {
            // Only positive keys are tracked, so a subclass returns 0 or less to opt out. The key
            // is a string resource id that gives the screen name.
            Tracker t = ((BaseN361Application) getApplication()).getTracker(BaseN361Application.TrackerName.APP_TRACKER);
            t.setScreenName(getString(analyticsKey));
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    }

}
