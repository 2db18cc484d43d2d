/*
 * Drives the About, Maps, Disclaimer and options-menu screens the way a user would, each time
 * through a freshly set up activity. Each test starts MainActivity, triggers a click, then uses
 * open to check which screen the click started and build it from that intent. Screen texts come
 * from the backend, so they are awaited rather than read at once. Logged-in state and GPS state
 * come from the shared models that TestApp.start resets.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.TestApp;
import nl.selnerio.camerikvoortman.n361veilig.app.models.ApplicationModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About, the map it leads to, the disclaimer and the options menu, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndDisclaimerTest {

    @Before
    public void setUp() throws Exception {
        // Fresh models, so every test starts logged out unless it logs in itself.
        TestApp.start();
    }

    @Test
    public void aboutFromTheDrawerShowsTheTextAndWhileLoggedOutItsButtonOpensTheMap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.menu_items_list);
        // Builds the item views the shadow needs before it can search the drawer by text.
        shadowOf(drawer).populateItems();
        shadowOf(drawer).clickFirstItemContainingText("Over deze app");
        AboutActivity about = open(AboutActivity.class, main);

        TextView text = (TextView) about.findViewById(R.id.aboutText);
        // The about text arrives from the backend after setup, hence the wait.
        TestApp.await(() -> text.getText().toString().contains("beloont automobilisten"));
        View button = about.findViewById(R.id.account_button);
        // Logged out, so the account button is shown.
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        MapsActivity maps = open(MapsActivity.class, about);
        GoogleMap map = ((MapFragment) maps.getFragmentManager().findFragmentById(R.id.map)).getMap();
        // The map holds exactly one marker, at the position checked below, and one polyline of
        // three points.
        assertEquals(1, map.getMarkers().size());
        // A delta of 1e-9 demands the exact coordinate.
        assertEquals(53.35238, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(6.44909, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(1, map.getPolylines().size());
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
    }

    @Test
    public void aboutFromMainActivityWhileLoggedInHidesTheMapButton() throws Exception {
        // Logged in before MainActivity is built, so the screens read the authenticated state from
        // the start.
        TestApp.createUserAndLogIn("t5-about@example.nl", "geheim123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.aboutThisAppButton).performClick();
        AboutActivity about = open(AboutActivity.class, main);

        TextView text = (TextView) about.findViewById(R.id.aboutText);
        TestApp.await(() -> text.getText().toString().contains("beloont automobilisten"));
        // Logged in, so the button is removed from the layout rather than just hidden.
        assertEquals(View.GONE, about.findViewById(R.id.account_button).getVisibility());
    }

    @Test
    public void disclaimerFromTheOptionsMenuShowsTheTextAndOkOpensMainActivity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow dispatches the item to onOptionsItemSelected as if it were tapped.
        shadowOf(main).clickMenuItem(R.id.disclaimer_settings);
        DisclaimerActivity disclaimer = open(DisclaimerActivity.class, main);

        TextView text = (TextView) disclaimer.findViewById(R.id.webviewProclaimer);
        TestApp.await(() -> text.getText().toString().contains("Gebruik de app nooit tijdens het rijden"));

        disclaimer.findViewById(R.id.akkoord_button).performClick();
        // open asserts that the OK button started MainActivity.
        open(MainActivity.class, disclaimer);
    }

    @Test
    public void optionsMenuAboutItemOpensAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(main).clickMenuItem(R.id.about_settings);

        open(AboutActivity.class, main);
    }

    @Test
    public void gpsItemShowsWithoutAFixAndOpensTheLocationSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // BaseMenuActivity builds its menu without super.onCreateOptionsMenu, so ShadowActivity keeps none.
        Menu menu = new RoboMenu(main);
        // Called directly, so the items are inflated into this RoboMenu, where the test can reach
        // them.
        main.onCreateOptionsMenu(menu);
        MenuItem gps = menu.findItem(R.id.gps_settings);
        assertTrue(gps.isVisible());

        main.onOptionsItemSelected(gps);
        // The item opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // The item's visibility follows ApplicationModel's GPS flag live, without the menu being
        // rebuilt.
        ApplicationModel.getInstance().setGpsFixed(true);
        assertFalse(gps.isVisible());
        ApplicationModel.getInstance().setGpsFixed(false);
        assertTrue(gps.isVisible());
    }

    /**
     * Opens the screen that the given one started, after checking it is the expected one.
     */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        // Consumes the intent, so calling this twice for one click finds null the second time.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
