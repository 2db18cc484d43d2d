/*
 * Shared base for screens with a slide-out navigation drawer and a custom action bar title view.
 * onCreate builds the action bar, the listeners, the model subscriptions, the view and then the
 * drawer items, in that order, because each step reads what an earlier one set up. The drawer
 * content comes from one of two resource array sets, chosen by securityModel.isAuthenticated(),
 * and is rebuilt whenever the security model reports a login or logout. Drawer taps are mapped by
 * list position to navigation or logout. The options menu shows a location-settings item only
 * while applicationModel reports no GPS fix.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.adapters.NavDrawerListAdapter;
import nl.selnerio.camerikvoortman.n361veilig.app.components.NTextView;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.ILogoutResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.menus.NavDrawerItem;
import nl.selnerio.camerikvoortman.n361veilig.app.models.ApplicationModelEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.models.IBaseModelEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.models.IModelEventListener;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModelEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.StatusResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.task.LocalStorageTask;

/**
 * Subclasses pass their layout to the constructor, and that layout must contain views with the ids
 * menu_items_list and menu_drawer_layout, since initView looks them up and uses them without null
 * checks.
 */
public abstract class BaseMenuActivity extends BaseActivity {

    protected DrawerLayout mDrawerLayout;
    protected ListView menuItemsListView;
    protected ActionBarDrawerToggle mDrawerToggle;
    /**
     * Registered for both USER_AUTHENTICATED and USER_UN_AUTHENTICATED in initModel and passed to
     * removeEventListener in onDestroy.
     */
    private IModelEventListener securityModelEventListener;
    private IModelEventListener modelEventListener;
    private ILogoutResultHandler logoutResultHandler;
    // nav drawer title
    protected CharSequence mDrawerTitle;
    // used to store app title
    protected CharSequence mTitle;
    // slide menu items
    protected String[] navMenuTitles;
    /**
     * Recycled at the end of initMenuDrawer, so it is only usable inside that method; each rebuild
     * obtains a fresh one.
     */
    protected TypedArray navMenuIcons;
    /**
     * Runs parallel to navMenuTitles: an entry equal to "1" (case-insensitive) marks the title at
     * the same index as a section header. It must have at least as many entries as navMenuTitles,
     * or the loop in initMenuDrawer throws ArrayIndexOutOfBoundsException.
     */
    protected String[] navMenuHeaders;
    /**
     * The list handed to the adapter in initView; initMenuDrawer clears and refills this same
     * instance instead of replacing it.
     */
    protected ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
    protected NavDrawerListAdapter navDrawerListAdapter;
    protected AdapterView.OnItemClickListener menuItemClickListener;
    private View.OnClickListener logoutButtonClickListener;
    private int navMenuCount;
    // gps menu item
    private MenuItem gpsItem;

    /**
     * Text view inside the inflated actionbar_view layout; it carries the visible title because
     * initActionBar turns off the action bar's own title.
     */
    protected NTextView actionBarTitle;


    public BaseMenuActivity(int layoutId, boolean accessWhenUnAuthenticated) {
        super(layoutId, accessWhenUnAuthenticated);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView reads the custom view that initActionBar installs and attaches
        // the click listener that initHandlers creates. initModel registers the listeners from
        // initHandlers, and initMenuDrawer needs the adapter and DrawerLayout that initView sets
        // up.
        initActionBar();
        initHandlers();
        initModel();
        initView();
        initMenuDrawer();
    }

    private void initHandlers() {
        menuItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // display view for selected nav drawer item
                displayView(position);
            }
        };
        // called when security model events occur
        securityModelEventListener = new IModelEventListener() {
            @Override
            public void onModelEvent(IBaseModelEvent event) {
                // Null events are ignored, and any non-null security event rebuilds the whole
                // drawer. The rebuild goes through runOnUiThread so it touches the views on the UI
                // thread, whichever thread delivers the event.
                if (event != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initMenuDrawer();
                        }
                    });
                }
            }
        };
        // called when other model events occur
        modelEventListener = new IModelEventListener() {
            @Override
            public void onModelEvent(IBaseModelEvent event) {
                // The cast relies on this listener receiving only ApplicationModelEvent values,
                // which matches its single registration in initModel; only GPS_FIX_STATUS_CHANGED
                // does any work.
                ApplicationModelEvent specificEvent = (ApplicationModelEvent) event;
                switch (specificEvent) {
                    case GPS_FIX_STATUS_CHANGED: {
                        determineGPSConnectivityStatus();
                        break;
                    }
                    default: {
                        // do nothing
                        break;
                    }
                }
            }
        };
        // we need to log out, this handles the result coming from the server
        logoutResultHandler = new ILogoutResultHandler() {
            @Override
            public void onLogoutResult(StatusResponseDTO statusResponseDTO) {
                // The response is not inspected; any result reported here counts as a successful
                // logout.
                handleLogoutSuccessful();
            }

            @Override
            public void onLogoutError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                handleLogoutFailed();
            }
        };
    }

    private void initModel() {
        // Registered in onCreate and removed in onDestroy, so the listeners live exactly as long
        // as this activity.
        securityModel.addEventListener(SecurityModelEvent.USER_AUTHENTICATED, securityModelEventListener);
        securityModel.addEventListener(SecurityModelEvent.USER_UN_AUTHENTICATED, securityModelEventListener);
        applicationModel.addEventListener(ApplicationModelEvent.GPS_FIX_STATUS_CHANGED, modelEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        securityModel.removeEventListener(securityModelEventListener);
        applicationModel.removeEventListener(modelEventListener);
    }

    private void initView() {
        // get all menu items array and add them to the adapter
        menuItemsListView = (ListView) findViewById(R.id.menu_items_list);
        // getCustomView() is non-null only because initActionBar ran first, and actionbar_view
        // must contain actionbar_title.
        actionBarTitle = (NTextView) getActionBar().getCustomView().findViewById(R.id.actionbar_title);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.menu_drawer_layout);
        // Passes the same navDrawerItems list that initMenuDrawer later refills.
        navDrawerListAdapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        menuItemsListView.setAdapter(navDrawerListAdapter);
        menuItemsListView.setOnItemClickListener(menuItemClickListener);
    }

    /**
     * Set the action bar to display a custom view
     */
    private void initActionBar() {
        // Home-as-up is enabled so that a tap on the app icon reaches onOptionsItemSelected, where
        // mDrawerToggle handles it. The built-in title is hidden so that only the custom view's
        // text shows.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so its sizing comes from the MATCH_PARENT params passed to
        // setCustomView.
        View v = inflator.inflate(R.layout.actionbar_view, null);
        actionBar.setCustomView(v, layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.base, menu);
        // gpsItem stays null until this runs, and determineGPSConnectivityStatus checks for that,
        // so GPS events arriving earlier change nothing.
        gpsItem = menu.findItem(R.id.gps_settings);
        determineGPSConnectivityStatus();
        return true;
    }

    private void determineGPSConnectivityStatus() {
        // The location-settings item is visible only while there is no GPS fix. For example,
        // isGpsFixed() true hides it and false shows it.
        if (gpsItem != null) {
            if (applicationModel.isGpsFixed()) {
                gpsItem.setVisible(false);
            } else {
                gpsItem.setVisible(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {

            // Every remaining item returns true, including ids not listed below, so no selection
            // falls through to the superclass handler.
            int itemId = item.getItemId();
            if (itemId == R.id.about_settings) {
                gotoAboutActivity();
            } else if (itemId == R.id.gps_settings) {
                // Opens the system location settings screen rather than a screen of this app.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else if (itemId == R.id.disclaimer_settings) {
                gotoConditionsActivity();
            }
            return true;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The toggle already exists here because onCreate created it in initMenuDrawer; syncing
        // after restore makes the drawer icon match whether the drawer is open.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void setTitle(CharSequence title) {
        // mTitle is also what onDrawerClosed restores, so a title set here returns after the
        // drawer closes. The action bar's own title display stays disabled, so the visible text is
        // changed through setActionBarTitle.
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    public void setActionBarTitle(CharSequence title) {
        actionBarTitle.setText(title);
    }
    /**
     * Sliding menu logic
     */

    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // display view for selected nav drawer item
            displayView(position);
        }
    }


    /**
     * Init the menu drawer items
     */
    private void initMenuDrawer() {
        // initialize the menu state
        mTitle = mDrawerTitle = getTitle();

        // reset menu items
        navDrawerItems.clear();
        // Headers are reset together with the items, so an array from the previous login state is
        // never paired with new titles.
        navMenuHeaders = null;
        // Logged in, the nav_drawer_items, icons and sections arrays are used; logged out, the
        // _not_logged_in set is used. Within each set, titles, icons and sections must line up by
        // index.
        if (securityModel.isAuthenticated()) {
            // load slide menu items for logged in user
            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
            // nav menu icons
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            navMenuHeaders = getResources().getStringArray(R.array.nav_drawer_sections);
        } else {
            // load menu items for non-logged in user
            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items_not_logged_in);
            // nav menu icons
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons_not_logged_in);
            navMenuHeaders = getResources().getStringArray(R.array.nav_drawer_sections_not_logged_in);
        }

        // determine the amount of items to add
        navMenuCount = navMenuTitles.length;

        // Example: sections {"1","0","0"} with three titles give one header row followed by two
        // normal rows. An icon slot with no resource yields -1 from getResourceId.
        for (int i = 0; i < navMenuCount; i++) {
            boolean isHeader = false;
            if (navMenuHeaders[i].equalsIgnoreCase("1")) {
                // item is a header
                isHeader = true;
            }
            NavDrawerItem nav = new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1), isHeader);
            navDrawerItems.add(nav);
        }

        // make sure menu is updated
        navDrawerListAdapter.notifyDataSetChanged();

        // Recycled only after the loop has read every icon id; navMenuIcons must not be read after
        // this point.
        navMenuIcons.recycle();

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // A new toggle is created on every rebuild and replaces the drawer listener. Opening and
        // closing the drawer swaps the action bar title between mDrawerTitle and mTitle and
        // invalidates the options menu, so onCreateOptionsMenu runs again and refreshes the GPS
        // item.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, //nav menu toggle icon
                R.string.app_name, // nav drawer open - description for accessibility
                R.string.app_name // nav drawer close - description for accessibility
        ) {
            @Override
            public void onDrawerClosed(View view) {
                getActionBar().setTitle(mTitle);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View view) {
                getActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Based on the selected item in the menu, open the appropriate activity
     *
     * @param position position of the selected menu item
     */
    private void displayView(int position) {
        // display logged in user version
        if (securityModel.isAuthenticated()) {
            // Positions count every row of the drawer, header rows included, so these numbers must
            // match the order of entries in nav_drawer_items. For example, when logged in,
            // position 6 logs out. Unlisted positions do nothing.
            switch (position) {
                case 0: {
                    gotoLastMadeRideActivity();
                    break;
                }
                case 1:
                    gotoAverageActivity();
                    break;
                case 2:
                    gotoScoreActivity();
                    break;
                case 3:
                    goton361SafeActivity();
                    break;
                case 4:
                    gotoAboutActivity();
                    break;
                case 5:
                    gotoAccountActivity();
                    break;
                case 6:
                    logoutUser();
                    break;
                default:
                    break;
            }
        } else {
            // display menu for non-logged in user
            switch (position) {
                // Logged-out positions follow the order of nav_drawer_items_not_logged_in in the
                // same way.
                case 0: {
                    gotoLoginActivity();
                    break;
                }
                case 1:
                    goton361SafeActivity();
                    break;
                case 2:
                    gotoAboutActivity();
                    break;
                default:
                    break;
            }
        }
    }

    private void logoutUser() {
        // Shows a loading state before the server call; either callback of logoutResultHandler
        // sets the state back to READY.
        ActivityState activityState = new ActivityState(ActivityState.Type.LOADING);
        activityState.setMessageResourcecId(R.string.genericPatienceProgressInfoText);
        setCurrentState(activityState);
        servicesFacade.logoutUser(logoutResultHandler);
    }

    /**
     * Navigation functions
     */
    private void gotoLoginActivity() {
        // Each navigation helper starts the target screen and then closes any open drawer, so the
        // drawer is shut when the user comes back.
        startOtherActivity(LogInActivity.class, false);
        mDrawerLayout.closeDrawers();
    }

    private void gotoLastMadeRideActivity() {
        startOtherActivity(LastMadeRideActivity.class, false);
        mDrawerLayout.closeDrawers();
    }

    private void gotoAverageActivity() {
        startOtherActivity(AverageActivity.class, false);
        mDrawerLayout.closeDrawers();
    }

    private void gotoScoreActivity() {
        startOtherActivity(ScoreActivity.class, false);
        mDrawerLayout.closeDrawers();
    }

    private void goton361SafeActivity() {
        startOtherActivity(N361SafeActivity.class, false);
        mDrawerLayout.closeDrawers();
    }

    private void gotoAboutActivity() {
        startOtherActivity(AboutActivity.class, false);
        mDrawerLayout.closeDrawers();
    }

    private void gotoAccountActivity() {
        startOtherActivity(AccountActivity.class, false);
        mDrawerLayout.closeDrawers();
    }

    private void gotoConditionsActivity() {
        startOtherActivity(DisclaimerActivity.class, false);
        mDrawerLayout.closeDrawers();
    }

    private void handleLogoutSuccessful() {
        ActivityState activityState = new ActivityState(ActivityState.Type.READY);
        setCurrentState(activityState);

        // remove the current authentication
        securityModel.logout();

        setResult(RESULT_OK);

        LocalStorageTask.saveExplicitlyLoggedOutOnLastSession(true);

        showSuccessMessage(R.string.logoutAccountSuccessMessage);
        Log.v(getLogTag(), "Log out attempt successful");
    }

    private void handleLogoutFailed() {
        ActivityState activityState = new ActivityState(ActivityState.Type.READY);
        activityState.setMessageResourcecId(R.string.logoutFailedError);
        // Shows a literal message string in addition to setting logoutFailedError on the state.
        showValidationErrorMessage("Uitloggen mislukt");
        setCurrentState(activityState);
        Log.v(getLogTag(), "Log out attempt failed");
    }
}
