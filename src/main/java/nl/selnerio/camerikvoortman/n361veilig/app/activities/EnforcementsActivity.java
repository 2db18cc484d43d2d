/*
 * Lists the road events returned by servicesFacade.getEnforcements, with a placeholder text when
 * there are none. onCreate creates the result handler, sets up the list view and its adapter, and
 * then starts the request, so the adapter exists before any reply reaches refreshEnforcementsList.
 * A successful reply sets the state to READY, stores the list in applicationModel and redraws from
 * there; a failure goes to handleError. The list on screen is always drawn from the model, not
 * from a reply directly.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.adapters.EnforcementsListAdapter;
import nl.selnerio.camerikvoortman.n361veilig.app.components.NTextView;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RoadEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetEnforcementsHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class EnforcementsActivity extends BaseMenuActivity {

    private int padding;
    private AdapterView.OnItemClickListener efItemClickListener;
    private ListView enforcementsView;

    /**
     * Starts empty so the adapter can be built in initView before any data has arrived.
     */
    private List<RoadEvent> enforcementsList = new ArrayList<>();

    private EnforcementsListAdapter enforcementsListAdapter;
    private IGetEnforcementsHandler iGetEnforcementsHandler;
    private NTextView noEnforcements;


    public EnforcementsActivity() {
        super(R.layout.activity_speed_checks, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontHelper.applyFont(this, findViewById(R.id.activity_speed_checks), "fonts/HelveticaNeue-light.otf");

        initHandlers();
        initModel();
        initView();
        getEnforcements();

    }

    private void initHandlers() {
        iGetEnforcementsHandler = new IGetEnforcementsHandler() {
            @Override
            public void onGetEnforcementsSuccessfully(ArrayList<RoadEvent> response) {
                ActivityState state = new ActivityState(ActivityState.Type.READY);
                setCurrentState(state);

                // The reply goes into the application model first, and refreshEnforcementsList
                // reads it back from there.
                applicationModel.setEnforcementsList(response);

                refreshEnforcementsList();
            }

            @Override
            public void onGetEnforcementsFailed(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                handleError(error);
            }
        };
    }

    /**
     * Exactly one of the list and the no-enforcements text is visible after this runs. The adapter
     * is then cleared and refilled with the model's list, and notified so the rows are redrawn.
     */
    private void refreshEnforcementsList(){
        enforcementsList = applicationModel.getEnforcementsList();
        if(enforcementsList.isEmpty()){
            noEnforcements.setVisibility(View.VISIBLE);
            enforcementsView.setVisibility(View.GONE);
        }else{
            noEnforcements.setVisibility(View.GONE);
            enforcementsView.setVisibility(View.VISIBLE);
        }
        enforcementsListAdapter.clear();
        enforcementsListAdapter.addAll(enforcementsList);
        enforcementsListAdapter.notifyDataSetChanged();
    }

    private void initModel() {

    }

    private void initView() {
        enforcementsView = (ListView) findViewById(R.id.enforcements_list);
        enforcementsListAdapter = new EnforcementsListAdapter(this,R.layout.enforcement_list_item,enforcementsList);
        enforcementsView.setAdapter(enforcementsListAdapter);
        enforcementsView.setOnItemClickListener(efItemClickListener);
        noEnforcements = (NTextView) findViewById(R.id.no_enforcements);
        setActionBarTitle(getResources().getString(R.string.title_activity_enforcements));
    }

    private void getEnforcements() {
        // The loading state lasts until a successful reply sets READY; a failed reply goes to
        // handleError instead.
        ActivityState state = new ActivityState(ActivityState.Type.LOADING);
        state.setMessageResourcecId(R.string.genericPatienceProgressInfoText);
        setCurrentState(state);

        servicesFacade.getEnforcements(iGetEnforcementsHandler);
    }

    @Override
    public int getAnalyticsKey() {
        return R.string.ga_key_enforcement;
    }
}
