/*
 * Tests the score screen and the two incentive screens for a freshly logged-in user. Each test
 * first earns points by storing rides with earnPoints and may spend some with purchaseElsewhere.
 * It then calls refreshAccount, so the AccountInfo held by SecurityModel carries the new totals
 * before any screen is built. Screens are built with Robolectric, their asynchronous loading is
 * waited out with TestApp.await, and taps go through shadows. A purchase made on screen is checked
 * twice: by the confirmation activity it starts and by re-reading the account's used points.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.sql.Timestamp;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.TestApp;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Incentive;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RideLocation;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.ServicesFacade;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IPurchaseIncentiveHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IRefreshUserResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.models.ApplicationModel;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModel;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.UserResponseDTO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Score (drawer item 2), GetIncentiveActivity, IncentiveActivity and IncentiveConfirmationActivity against the
 * stand-in; points are earned with good rides stored through ServicesFacade.createRide (10 points each) and the
 * current incentives are the data file's: 1 Kopje koffie 10, 2 Wasbeurt 50, 3 Tankbon 500 points.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreAndIncentivesTest {

    /** Course points 2 and 3 of the N361 (N361Util, data.json): the section allowed 80 km/h lies between them. */
    private static final double[] FROM = {53.29517, 6.53389};
    private static final double[] TO = {53.33086, 6.51226};

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void scoreShowsSavedExchangedAndTotalPointsAndOpensTheExchange() throws Exception {
        // Each test logs in with its own e-mail address, and every point count below starts from
        // this user's empty account.
        TestApp.createUserAndLogIn("score.points@example.nl", "geheim123");
        earnPoints(3);
        purchaseElsewhere(11);
        // Must run after the rides and the purchase: the screens read the totals from the
        // AccountInfo that this call updates, not from the server.
        refreshAccount();

        // Three rides at 10 points give 30 in total; 10 of them were exchanged, so 30 − 10 = 20
        // are left as saved points.
        ScoreActivity score = TestApp.openFromDrawer(2, ScoreActivity.class);

        assertEquals("20", text(score.findViewById(R.id.number_of_saved_points)));
        assertEquals("10", text(score.findViewById(R.id.number_of_exchanged_points)));
        assertEquals("30", text(score.findViewById(R.id.number_of_total_points)));
        // checkedPerformClick fails the test when the row is not shown or not enabled, so this
        // click also proves the row is usable while points are left.
        shadowOf((View) score.findViewById(R.id.exchange_overview)).checkedPerformClick();
        assertEquals(GetIncentiveActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangeRowIsNotClickableWhenNoPointsAreLeft() throws Exception {
        TestApp.createUserAndLogIn("score.nothing@example.nl", "geheim123");

        // This user stored no rides, so there are 0 saved points; the screen is built directly
        // rather than through the drawer.
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();

        assertFalse(score.findViewById(R.id.exchange_overview).isClickable());
    }

    @Test
    public void getIncentiveGreysWhatIsTooDearAndPurchasesTheChosenOne() throws Exception {
        TestApp.createUserAndLogIn("incentive.list@example.nl", "geheim123");
        // Two rides give 20 points: only the 10-point coffee is affordable, so the 50- and
        // 500-point rows are expected in grey.
        earnPoints(2);
        refreshAccount();

        GetIncentiveActivity incentives = Robolectric.buildActivity(GetIncentiveActivity.class).setup().get();
        ListView list = (ListView) incentives.findViewById(R.id.price_list);
        // The list is filled after a request returns, so the test waits for all three incentives
        // before reading any row.
        TestApp.await(() -> list.getAdapter().getCount() == 3);
        // Lays out the adapter's rows so that getChildAt returns real row views.
        shadowOf(list).populateItems();
        int black = incentives.getResources().getColor(R.color.blackLetters);
        int grey = incentives.getResources().getColor(R.color.greyLetters);
        assertIncentiveRow(list.getChildAt(0), "Kopje koffie", "10 punten", black);
        assertIncentiveRow(list.getChildAt(1), "Wasbeurt", "50 punten", grey);
        assertIncentiveRow(list.getChildAt(2), "Tankbon", "500 punten", grey);

        // Tapping the 500-point row after the coffee must leave it unchecked because it is too
        // dear, while the coffee stays checked.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.priceCheck)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(2).findViewById(R.id.priceCheck)).isChecked());
        incentives.findViewById(R.id.get_price_button).performClick();

        // The purchase runs in the background; the confirmation is started only when its result
        // comes back.
        TestApp.await(() -> shadowOf(incentives).peekNextStartedActivity() != null);
        assertConfirmationShows(shadowOf(incentives).getNextStartedActivity(),
                "Een gratis kopje koffie bij het wegrestaurant in Mensingeweer", "Wegrestaurant De Kruising");
        // Used points equal to the coffee's price of 10 show that the purchase reached the server,
        // not just the screen.
        assertEquals(10, refreshAccount().getUsedPoints().intValue());
    }

    @Test
    public void refusedPurchaseShowsTheErrorState() throws Exception {
        TestApp.createUserAndLogIn("incentive.refused@example.nl", "geheim123");
        // One ride gives exactly the 10 points the coffee costs, so the list shows it as
        // affordable when it loads.
        earnPoints(1);
        refreshAccount();
        GetIncentiveActivity incentives = Robolectric.buildActivity(GetIncentiveActivity.class).setup().get();
        ListView list = (ListView) incentives.findViewById(R.id.price_list);
        TestApp.await(() -> list.getAdapter().getCount() == 3);
        // the points are spent on another device meanwhile
        purchaseElsewhere(11);

        // The list was loaded before the points were spent, so the coffee can still be tapped and
        // the server is left to refuse it.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        incentives.findViewById(R.id.get_price_button).performClick();

        View message = incentives.findViewById(R.id.fl_message_state);
        // The failure arrives asynchronously as the message overlay becoming visible.
        TestApp.await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(incentives.getString(R.string.generalErrorMessage), text(incentives.findViewById(R.id.htv_message_label)));
        // A refused purchase must start no confirmation screen.
        assertNull(shadowOf(incentives).getNextStartedActivity());
    }

    @Test
    public void incentiveActivityOffersAffordableIncentivesAndConfirmsTheChosenOne() throws Exception {
        TestApp.createUserAndLogIn("incentive.radio@example.nl", "geheim123");
        // Five rides give 50 points, exactly the wasbeurt's price, so that radio is enabled, as is
        // the coffee's; the 500-point tankbon stays disabled.
        earnPoints(5);
        refreshAccount();

        IncentiveActivity incentives = Robolectric.buildActivity(IncentiveActivity.class).setup().get();
        RadioGroup group = (RadioGroup) incentives.findViewById(R.id.incentivegroup);
        // The radio buttons are added once the incentives arrive, one per incentive, in list
        // order.
        TestApp.await(() -> group.getChildCount() == 3);
        assertRadio(group.getChildAt(0), "Een gratis kopje koffie bij het wegrestaurant in Mensingeweer", true);
        assertRadio(group.getChildAt(1), "Een complete wasbeurt voor je auto in de wasstraat van Winsum", true);
        assertRadio(group.getChildAt(2), "Een tankbon van 25 euro, in te leveren bij elk tankstation langs de N361", false);

        // Picks the wasbeurt, the second incentive.
        group.getChildAt(1).performClick();
        incentives.findViewById(R.id.get_price_button).performClick();

        TestApp.await(() -> shadowOf(incentives).peekNextStartedActivity() != null);
        assertConfirmationShows(shadowOf(incentives).getNextStartedActivity(),
                "Een complete wasbeurt voor je auto in de wasstraat van Winsum", "Wasstraat Winsum");
        ApplicationModel model = ApplicationModel.getInstance();
        // The chosen incentive's id is kept in ApplicationModel and must match the second entry of
        // the incentive list held there.
        assertEquals(model.getIncentiveList().get(1).getId().intValue(), model.getChoosenIncentive());
        assertEquals(50, refreshAccount().getUsedPoints().intValue());
    }

    @Test
    public void incentiveActivityWithoutAChoiceAsksForOne() throws Exception {
        TestApp.createUserAndLogIn("incentive.empty@example.nl", "geheim123");
        // No rides were stored and no radio is tapped before the button is pressed.
        IncentiveActivity incentives = Robolectric.buildActivity(IncentiveActivity.class).setup().get();
        RadioGroup group = (RadioGroup) incentives.findViewById(R.id.incentivegroup);
        TestApp.await(() -> group.getChildCount() == 3);

        incentives.findViewById(R.id.get_price_button).performClick();

        // The toast's text is read from the R.id.text view inside its layout and must be the
        // incentive_empty message.
        assertEquals(incentives.getString(R.string.incentive_empty), text(ShadowToast.getLatestToast().getView().findViewById(R.id.text)));
        assertNull(shadowOf(incentives).getNextStartedActivity());
    }

    /**
     * Stores the given number of good rides (70 km/h where 80 is allowed) through ServicesFacade.createRide.
     */
    private static void earnPoints(int goodRides) throws Exception {
        // Ride r starts r+1 hours ago, so rides never overlap: r=0 starts one hour back and r=2
        // three hours back.
        for (int r = 0; r < goodRides; r++) {
            long start = System.currentTimeMillis() - (r + 1) * 3600000L;
            Ride ride = new Ride();
            ride.setStartTime(new Timestamp(start));
            for (int i = 0; i < 3; i++) {
                // The fractions 0.25, 0.5 and 0.75 place all three locations between FROM and TO,
                // 30 seconds apart.
                double f = 0.25 * (i + 1);
                ride.getLocations().add(new RideLocation(FROM[0] + f * (TO[0] - FROM[0]), FROM[1] + f * (TO[1] - FROM[1]),
                        start + i * 30000L, 70f, 340f, 5d, 8f, null));
            }
            // Ends 90 seconds after the start, 30 seconds after the last location at 60 seconds.
            ride.setEndTime(new Timestamp(start + 90000L));
            TestApp.storeRide(ride);
        }
    }

    /**
     * Buys an incentive for the logged-in user without the app's screens, as another device would.
     */
    private static void purchaseElsewhere(long incentiveId) throws Exception {
        // A one-element array lets the anonymous handler report success, because a captured local
        // must be effectively final.
        final boolean[] bought = new boolean[1];
        ServicesFacade.getInstance().purchaseIncentive(new IPurchaseIncentiveHandler() {
            @Override
            public void onGetIncentivesSuccessfully(Incentive incentive) {
                bought[0] = true;
            }

            @Override
            public void onGetIncentivesFailed(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                fail("not bought: " + error);
            }
        }, incentiveId);
        // Blocks until the success callback runs; a failure callback fails the test instead.
        TestApp.await(() -> bought[0]);
    }

    /**
     * Reads the account from the stand-in into the logged-in AccountInfo, as StartupActivity's auto-login does.
     */
    private static AccountInfo refreshAccount() throws Exception {
        final boolean[] done = new boolean[1];
        // The instance held by SecurityModel is passed to refreshUser and returned after the
        // callback, so the caller gets the same object the screens read.
        AccountInfo account = SecurityModel.getInstance().getAccountInfo();
        ServicesFacade.getInstance().refreshUser(new IRefreshUserResultHandler() {
            @Override
            public void onRefreshUserResult(UserResponseDTO response) {
                done[0] = true;
            }

            @Override
            public void onRefreshUserError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                fail("account not read: " + error);
            }
        }, account);
        // Waits for the callback so the returned account already holds the server's values.
        TestApp.await(() -> done[0]);
        return account;
    }

    /**
     * Checks a GetIncentiveActivity row: its name, its cost text, and that both texts use the
     * given colour (black when affordable, grey when not).
     */
    private static void assertIncentiveRow(View row, String name, String points, int colour) {
        TextView description = (TextView) row.findViewById(R.id.priceDescription);
        TextView cost = (TextView) row.findViewById(R.id.pricePoints);
        assertEquals(name, text(description));
        assertEquals(points, text(cost));
        assertEquals(colour, description.getCurrentTextColor());
        assertEquals(colour, cost.getCurrentTextColor());
    }

    private static void assertRadio(View button, String description, boolean enabled) {
        assertEquals(description, text(button));
        assertEquals(enabled, ((RadioButton) button).isEnabled());
    }

    /**
     * Checks that the intent targets IncentiveConfirmationActivity, then builds that screen from
     * it and compares its text with price_description filled in with the description and the
     * sponsor.
     */
    private static void assertConfirmationShows(Intent next, String description, String sponsor) {
        assertEquals(IncentiveConfirmationActivity.class.getName(), next.getComponent().getClassName());
        IncentiveConfirmationActivity confirmation = Robolectric.buildActivity(IncentiveConfirmationActivity.class, next).setup().get();
        assertEquals(confirmation.getString(R.string.price_description, description, sponsor),
                text(confirmation.findViewById(R.id.incentive_description)));
    }

    /**
     * Any view passed here must be a TextView, or the cast throws.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
