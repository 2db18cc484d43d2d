/*
 * Tests StartupActivity's two paths, chosen by the "disclaimerShownPref" boolean in the default
 * shared preferences. On a first start the disclaimer is shown and the activity waits for the
 * akkoord button; on a later start it forwards at once. Both paths must start MainActivity and
 * finish StartupActivity.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.TestApp;
import nl.selnerio.camerikvoortman.n361veilig.app.services.RideTrackingBGService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void firstStartShowsTheDisclaimerAndAkkoordOpensMainActivity() throws Exception {
        final StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        final TextView disclaimer = (TextView) activity.findViewById(R.id.webviewProclaimer);
        // The disclaimer text arrives asynchronously, so the test waits until it mentions N361
        // before checking the screen.
        TestApp.await(() -> disclaimer.getText().toString().contains("N361"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.proclaimer_screen).getVisibility());

        activity.findViewById(R.id.akkoord_button).performClick();

        // Accepting stores the preference as true, so the next launch takes the direct path tested
        // below.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("disclaimerShownPref", false));
        // Accepting also starts the ride tracking service, before MainActivity opens.
        assertEquals(RideTrackingBGService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // No user is logged in here; the button is expected to carry the log-in title while the
        // account button is visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.accountButton).getVisibility());
        assertEquals(main.getString(R.string.title_activity_log_in), ((TextView) main.findViewById(R.id.aboutThisAppButton)).getText().toString());
    }

    @Test
    public void laterStartGoesStraightToMainActivity() {
        // commit writes synchronously, so the preference is in place before the activity reads it
        // in setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("disclaimerShownPref", true).commit();

        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
