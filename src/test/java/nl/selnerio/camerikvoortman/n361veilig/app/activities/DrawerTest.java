/*
 * Checks MainActivity's navigation drawer in both login states. For each expected position it
 * reads the row's title, clicks the row and checks which activity the click started. Logging in
 * before MainActivity is built gives the logged-in item set, in which positions differ.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void loggedOutDrawerItemsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertOpens(main, 0, "Inloggen", LogInActivity.class);
        assertOpens(main, 1, "N361 Veilig", N361SafeActivity.class);
        assertOpens(main, 2, "Over", AboutActivity.class);
        // Logged out, the drawer holds exactly these three rows.
        assertEquals(3, ((ListView) main.findViewById(R.id.menu_items_list)).getCount());
    }

    @Test
    public void loggedInDrawerItemsOpenTheirScreens() throws Exception {
        TestApp.createUserAndLogIn("drawer@n361.example", "geheim123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertOpens(main, 0, "ritten", LastMadeRideActivity.class);
        assertOpens(main, 1, "Gemiddelden", AverageActivity.class);
        assertOpens(main, 2, "Score", ScoreActivity.class);
        assertOpens(main, 3, "N361 Veilig", N361SafeActivity.class);
        assertOpens(main, 4, "Over", AboutActivity.class);
        assertOpens(main, 5, "Account", AccountActivity.class);
    }

    /**
     * Clicks the drawer row at the position, as a user taps it, and checks its title and the screen it opens.
     */
    private void assertOpens(MainActivity main, int position, String title, Class<?> screen) {
        ListView menu = (ListView) main.findViewById(R.id.menu_items_list);
        // getView builds the row straight from the adapter, so the check works without the list
        // having laid out any children.
        View row = menu.getAdapter().getView(position, null, menu);
        String shown = ((TextView) row.findViewById(R.id.nav_item_title)).getText().toString();
        // contains, not equals, so a title with more words around it, such as one holding
        // "ritten", still matches; the shown text doubles as the failure message.
        assertTrue(shown, shown.contains(title));

        // performItemClick returns true only when an item click listener handled the click.
        assertTrue(menu.performItemClick(row, position, menu.getItemIdAtPosition(position)));

        // getNextStartedActivity takes the next recorded intent off the queue, so each call checks
        // the screen the latest click opened.
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
