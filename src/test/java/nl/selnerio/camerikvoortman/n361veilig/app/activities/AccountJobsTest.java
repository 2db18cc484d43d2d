/*
 * Covers the account flows end to end against the backend: each test logs in through TestApp or
 * the screens, then drives the activities and checks SecurityModel, the drawer titles and the
 * toasts. Server calls run on background threads, so each check that depends on one waits with
 * TestApp.await. The wait ends on the flag the test watches, such as the activity finishing or the
 * model becoming authenticated. The helpers at the bottom type into fields, read texts and toasts,
 * and query the server directly with the session token.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.TestApp;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.HtmlText;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.ServicesFacade;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IHtmlTextHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.ILogoutResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IRefreshUserResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.menus.NavDrawerItem;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModel;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.StatusResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.UserResponseDTO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs, driven through the app's screens against the stand-in backend: auto-login, create account,
 * log in, password forgotten, account and change account, log out, and a session that the server ended.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The instance is caught after TestApp.start. Tests that call start again must use
     * SecurityModel.getInstance() afterwards, because this field still points at the old model.
     */
    private SecurityModel securityModel;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        securityModel = SecurityModel.getInstance();
    }

    @Test
    public void laterStartWithAStoredTokenLogsInAutomatically() throws Exception {
        // Logs in once, so a token is stored for the later start to find.
        TestApp.createUserAndLogIn("auto@account.n361.nl", "geheim1");
        // Marks the disclaimer as shown, so StartupActivity's next screen is MainActivity, as the
        // lines below expect.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("disclaimerShownPref", true).commit();
        // A second start imitates a new process: the models are new, but the stored preferences
        // remain.
        TestApp.start();
        assertFalse(SecurityModel.getInstance().isAuthenticated());

        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(startup).getNextStartedActivity()).setup().get();
        // The automatic login is a background request, so the test waits for the model to report
        // it.
        TestApp.await(() -> SecurityModel.getInstance().isAuthenticated());

        assertEquals("auto@account.n361.nl", SecurityModel.getInstance().getAccountInfo().getUserName());
        // The drawer shows the logged-in items once the login lands.
        assertEquals(titles(main, R.array.nav_drawer_items), drawerTitles(main));
        assertEquals(View.GONE, main.findViewById(R.id.accountButton).getVisibility());
    }

    @Test
    public void laterStartAfterAnExplicitLogoutDoesNotLogIn() throws Exception {
        TestApp.createUserAndLogIn("uitgelogd@account.n361.nl", "geheim1");
        // Setting up LogOutActivity logs out, as
        // logOutActivityLogsOutLocallyAndOpensTheLoginScreen checks.
        Robolectric.buildActivity(LogOutActivity.class).setup();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("disclaimerShownPref", true).commit();
        TestApp.start();

        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(startup).getNextStartedActivity()).setup().get();
        // Nothing visible changes when no login happens, so the test waits until any request
        // started during startup has answered before asserting.
        awaitEarlierRequests();

        assertFalse(SecurityModel.getInstance().isAuthenticated());
        assertEquals(titles(main, R.array.nav_drawer_items_not_logged_in), drawerTitles(main));
    }

    @Test
    public void createAccountWithAValidFormCreatesTheUserAndLogsIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.accountButton).performClick();
        final CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        type(create, R.id.accountName, "Nieuwe Rijder");
        type(create, R.id.accountEmail, "nieuw@account.n361.nl");
        ((Spinner) create.findViewById(R.id.accountAgeGroup)).setSelection(3);
        type(create, R.id.accountPassword, "geheim1");
        type(create, R.id.repeatAccountPassword, "geheim1");
        ((RadioButton) create.findViewById(R.id.female)).setChecked(true);
        ((RadioButton) create.findViewById(R.id.van)).setChecked(true);
        TestApp.await(() -> true); // the spinner reports its selection after the next layout pass
        create.findViewById(R.id.createAccountButton).performClick();
        // The screen finishes itself after a successful create, which makes isFinishing the signal
        // that the request has answered.
        TestApp.await(create::isFinishing);

        assertEquals(create.getString(R.string.createAccountSuccessMessage), toastText());
        AccountInfo account = securityModel.getAccountInfo();
        assertTrue(securityModel.isAuthenticated());
        assertEquals(Arrays.asList("nieuw@account.n361.nl", "Nieuwe Rijder", "AGE_35_49", "FEMALE", "VAN"),
                Arrays.asList(account.getUserName(), account.getName(), account.getAgeGroup(), account.getGender(), account.getVehicleType()));
        // The MainActivity that is still alive hides its account button once the login is stored
        // in the model.
        assertEquals(View.GONE, main.findViewById(R.id.accountButton).getVisibility());
    }

    @Test
    public void createAccountFormChecksShowTheirMessages() throws Exception {
        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        ((RadioButton) create.findViewById(R.id.male)).setChecked(true);
        ((RadioButton) create.findViewById(R.id.car)).setChecked(true);
        type(create, R.id.accountName, "Rijder");

        // Each call overwrites the three fields, clicks and reads the newest toast. Here only the
        // repeat field is empty, so the empty-field message is shown.
        assertEquals(create.getString(R.string.fieldEmpty), createWith(create, "rijder@account.n361.nl", "geheim1", ""));
        assertEquals(create.getString(R.string.emailInvalid), createWith(create, "rijder@n361", "geheim1", "geheim1"));
        assertEquals(create.getString(R.string.passwordsNotEqual), createWith(create, "rijder@account.n361.nl", "geheim1", "geheim2"));
        // Matching passwords that are too weak are rejected by their own check.
        assertEquals(create.getString(R.string.passwordNotSecure), createWith(create, "rijder@account.n361.nl", "abc12", "abc12"));
        // No check sent a request, so the state is unchanged and the form stays open.
        assertFalse(securityModel.isAuthenticated());
        assertFalse(create.isFinishing());
    }

    @Test
    public void logInWithTheRightPasswordLogsInAndSwitchesTheDrawer() throws Exception {
        TestApp.createUserAndLogIn("inlog@account.n361.nl", "geheim1");
        // Ends only the local session, so the login screen opens logged out.
        securityModel.logout();
        final LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // The login screen itself shows the logged-out drawer before the login.
        assertEquals(titles(login, R.array.nav_drawer_items_not_logged_in), drawerTitles(login));

        logIn(login, "inlog@account.n361.nl", "geheim1");
        TestApp.await(login::isFinishing);

        assertTrue(securityModel.isAuthenticated());
        assertEquals("inlog@account.n361.nl", securityModel.getAccountInfo().getUserName());
        // The login screen reports RESULT_OK to whoever started it for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(login.getString(R.string.loginAccountSuccessMessage), toastText());
        // The drawer switches to the logged-in items on the same screen.
        assertEquals(titles(login, R.array.nav_drawer_items), drawerTitles(login));
    }

    @Test
    public void logInWithAWrongPasswordShowsTheErrorStateWithRetry() throws Exception {
        TestApp.createUserAndLogIn("fout@account.n361.nl", "geheim1");
        securityModel.logout();
        final LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();

        logIn(login, "fout@account.n361.nl", "verkeerd");
        final View message = login.findViewById(R.id.fl_message_state);
        // The server's rejection arrives asynchronously; the message state appears in place of the
        // form.
        TestApp.await(() -> message.getVisibility() == View.VISIBLE);

        assertEquals(login.getString(R.string.loginFailedError), textOf(login, R.id.htv_message_label));
        assertEquals(login.getString(R.string.loginTryAgainMessage), textOf(login, R.id.btn_action));
        assertEquals(View.GONE, login.findViewById(R.id.activity_content_area).getVisibility());
        assertFalse(securityModel.isAuthenticated());

        // Retry brings the form back with the typed password still in it.
        login.findViewById(R.id.btn_action).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_content_area).getVisibility());
        assertEquals("verkeerd", textOf(login, R.id.login_password));
    }

    @Test
    public void logInWithAnEmptyFieldShowsFieldEmpty() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();

        // The empty field is caught before any request is made, so the toast is there without
        // waiting.
        logIn(login, "leeg@account.n361.nl", "");

        assertEquals(login.getString(R.string.fieldEmpty), toastText());
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_content_area).getVisibility());
    }

    @Test
    public void passwordForgottenForAKnownEmailShowsResetSuccess() throws Exception {
        TestApp.createUserAndLogIn("vergeten@account.n361.nl", "geheim1");
        securityModel.logout();
        final LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();

        login.findViewById(R.id.forgotten_link).performClick();
        // The link opens the password-forgotten form inside the same screen.
        assertEquals(View.VISIBLE, login.findViewById(R.id.forgotten_password_form).getVisibility());
        type(login, R.id.forgotten_email, "vergeten@account.n361.nl");
        login.findViewById(R.id.send_password_button).performClick();
        // Waits for the success toast itself, because the reset is a server call.
        TestApp.await(() -> login.getString(R.string.passwordResetSucces).equals(toastText()));

        // After success the form closes and the normal login form returns.
        assertEquals(View.GONE, login.findViewById(R.id.forgotten_password_form).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.log_in_button).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_content_area).getVisibility());
    }

    @Test
    public void passwordForgottenChecksTheEmail() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login.findViewById(R.id.forgotten_link).performClick();

        // The email field is still empty, so the empty-field message comes first.
        login.findViewById(R.id.send_password_button).performClick();
        assertEquals(login.getString(R.string.fieldEmpty), toastText());

        type(login, R.id.forgotten_email, "geen-adres");
        login.findViewById(R.id.send_password_button).performClick();
        assertEquals(login.getString(R.string.emailInvalid), toastText());
        // The form stays open after a rejected address.
        assertEquals(View.VISIBLE, login.findViewById(R.id.forgotten_password_form).getVisibility());
    }

    @Test
    public void accountScreenShowsTheUsersDetails() throws Exception {
        TestApp.createUserAndLogIn("account@account.n361.nl", "geheim1");

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();

        // The stored values are shown as labels: "AGE_25_34" as "25 tm/ 34", "MALE" as "Man" and
        // "CAR" as "Personenwagen", taken from the values TestApp.createUserAndLogIn sends.
        assertEquals(Arrays.asList("Test Rijder", "account@account.n361.nl", "25 tm/ 34", "Man", "Personenwagen"), accountScreen(account));
    }

    @Test
    public void closedAccountScreenNoLongerFollowsAccountChangesOrLogout() throws Exception {
        TestApp.createUserAndLogIn("gesloten@account.n361.nl", "geheim1");
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = controller.get();
        // Driving the screen through to destroy is what must detach it from the model.
        controller.pause().stop().destroy();

        AccountInfo changed = new AccountInfo(securityModel.getAccountInfo());
        changed.setName("Andere Naam");
        securityModel.setAccountInfo(changed);
        securityModel.logout();
        // Runs anything the model posted, so an update to the destroyed screen would have shown by
        // now.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Test Rijder", textOf(account, R.id.account_name));
        assertEquals(titles(account, R.array.nav_drawer_items), drawerTitles(account));
        // The logout did not finish the destroyed screen either.
        assertFalse(account.isFinishing());
    }

    @Test
    public void changeAccountSavesTheFormAndTheNewPassword() throws Exception {
        TestApp.createUserAndLogIn("wijzig@account.n361.nl", "geheim1");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.change_account_button).performClick();
        final ChangeAccountActivity change = Robolectric.buildActivity(ChangeAccountActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        assertEquals("Test Rijder", textOf(change, R.id.accountName));

        type(change, R.id.accountName, "Andere Naam");
        ((Spinner) change.findViewById(R.id.accountChangeAge)).setSelection(4);
        ((RadioButton) change.findViewById(R.id.female)).setChecked(true);
        ((RadioButton) change.findViewById(R.id.truck)).setChecked(true);
        type(change, R.id.new_password, "nieuw123");
        type(change, R.id.new_password_repeat, "nieuw123");
        TestApp.await(() -> true); // the spinner reports its selection after the next layout pass
        change.findViewById(R.id.changeAccountButton).performClick();
        TestApp.await(change::isFinishing);

        assertEquals(change.getString(R.string.accountChangedSuccessMessage), toastText());
        // Read from the earlier AccountActivity, which is still alive and has taken over the saved
        // values.
        assertEquals(Arrays.asList("Andere Naam", "wijzig@account.n361.nl", "50 tm/ 64", "Vrouw", "Vrachtwagen"), accountScreen(account));

        // Logging in again with the new password shows the change reached the server and was not
        // only stored locally.
        securityModel.logout();
        final LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        logIn(login, "wijzig@account.n361.nl", "nieuw123");
        TestApp.await(login::isFinishing);
        assertTrue(securityModel.isAuthenticated());
    }

    @Test
    public void logOutFromTheDrawerEndsTheSessionOnTheServer() throws Exception {
        TestApp.createUserAndLogIn("drawer@account.n361.nl", "geheim1");
        String token = securityModel.getSecurityToken().getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before the logout the token is valid on the server.
        assertEquals(200, getSelf(token));

        ListView drawer = (ListView) main.findViewById(R.id.menu_items_list);
        // Position 6 in the logged-in drawer is the logout item. A change in the order of the
        // nav_drawer_items array changes which item this clicks.
        drawer.performItemClick(null, 6, 6);
        TestApp.await(() -> !securityModel.isAuthenticated());

        // After the logout the server rejects the same token.
        assertEquals(401, getSelf(token));
        assertEquals(main.getString(R.string.logoutAccountSuccessMessage), toastText());
        assertEquals(titles(main, R.array.nav_drawer_items_not_logged_in), drawerTitles(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.accountButton).getVisibility());
    }

    @Test
    public void logOutActivityLogsOutLocallyAndOpensTheLoginScreen() throws Exception {
        TestApp.createUserAndLogIn("lokaal@account.n361.nl", "geheim1");

        LogOutActivity logout = Robolectric.buildActivity(LogOutActivity.class).setup().get();

        assertFalse(securityModel.isAuthenticated());
        // The logout screen hands over to the login screen straight away.
        assertEquals(LogInActivity.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRequestThatGets401BringsMainActivityToTheLoginScreen() throws Exception {
        TestApp.createUserAndLogIn("verlopen@account.n361.nl", "geheim1");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final boolean[] ended = new boolean[1];
        // Ends the session on the server through the facade alone, without touching the local
        // state, as the next assertion confirms.
        ServicesFacade.getInstance().logoutUser(new ILogoutResultHandler() {
            @Override
            public void onLogoutResult(StatusResponseDTO statusResponseDTO) {
                ended[0] = true;
            }

            @Override
            public void onLogoutError(Error error) {
            }
        });
        TestApp.await(() -> ended[0]);
        assertTrue(securityModel.isAuthenticated());

        // Any request made with the dead token now gets 401; its handlers stay empty because the
        // reaction tested is the app's own.
        ServicesFacade.getInstance().refreshUser(new IRefreshUserResultHandler() {
            @Override
            public void onRefreshUserResult(UserResponseDTO userResponseDTO) {
            }

            @Override
            public void onRefreshUserError(Error error) {
            }
        }, new AccountInfo());
        final Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent, because getNextStartedActivity
        // consumes it.
        TestApp.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);

        assertEquals(LogInActivity.class.getName(), next[0].getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The app's requests run one after another (AsyncTask's serial executor): once a request made now has
     * answered, every request started before it has answered too.
     */
    private static void awaitEarlierRequests() throws Exception {
        final boolean[] answered = new boolean[1];
        // Both outcomes set the flag: only the fact that the request has answered matters, not its
        // result.
        ServicesFacade.getInstance().getHtmlText(new IHtmlTextHandler() {
            @Override
            public void onGetHtmlTextSuccessfully(HtmlText htmlText) {
                answered[0] = true;
            }

            @Override
            public void onGetHtmlTextFailed(Error error) {
                answered[0] = true;
            }
        }, "ABOUT");
        TestApp.await(() -> answered[0]);
    }

    /**
     * Sets the text directly, without key events; text watchers on the field still fire.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void logIn(LogInActivity login, String userName, String password) {
        type(login, R.id.login_username, userName);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.log_in_button).performClick();
    }

    /**
     * Returns whatever toast is newest after the click.
     */
    private static String createWith(CreateAccountActivity create, String email, String password, String repeat) {
        type(create, R.id.accountEmail, email);
        type(create, R.id.accountPassword, password);
        type(create, R.id.repeatAccountPassword, repeat);
        create.findViewById(R.id.createAccountButton).performClick();
        return toastText();
    }

    private static List<String> accountScreen(AccountActivity account) {
        // The order is name, email, age, gender, vehicle, matching the expected lists in the
        // tests.
        return Arrays.asList(textOf(account, R.id.account_name), textOf(account, R.id.account_email),
                textOf(account, R.id.account_age), textOf(account, R.id.account_gender), textOf(account, R.id.account_vehicle));
    }

    /**
     * The text of the latest toast: BaseActivity shows its messages in a layout of its own.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown; otherwise the text comes from the R.id.text view
        // inside the toast's own layout.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    private static List<String> drawerTitles(Activity activity) {
        ListView drawer = (ListView) activity.findViewById(R.id.menu_items_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Each adapter item is a NavDrawerItem, and its title is compared with the string
            // array the drawer was built from.
            titles.add(((NavDrawerItem) drawer.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static List<String> titles(Activity activity, int arrayId) {
        return Arrays.asList(activity.getResources().getStringArray(arrayId));
    }

    /**
     * The status the stand-in gives GET /users/self with this token.
     */
    private static int getSelf(String token) throws Exception {
        // Uses the URL that TestApp.start put in the system property, so it reaches the same
        // server as the app.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("n361.servicesUrl") + "/users/self").openConnection();
        connection.setRequestProperty("X-AUTH-TOKEN", token);
        // getResponseCode returns 401 as a number instead of throwing, so both the valid and the
        // rejected token can be compared.
        int status = connection.getResponseCode();
        connection.disconnect();
        return status;
    }
}
