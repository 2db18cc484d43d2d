/*
 * Lets the user pick one reward from a fetched list and buy it with their spendable points.
 * initView computes those points as total minus used from the account info and gives them to the
 * adapter; fillIncentiveList then loads the list, which is stored in applicationModel and refilled
 * into the adapter. Tapping a row the user can afford checks its box, unchecks the previous one
 * and remembers its position and id. The button stores the chosen position in applicationModel and
 * asks the facade to purchase that id; success opens the confirmation screen, failure goes to
 * handleError.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.adapters.IncentiveItemListAdapter;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Incentive;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetIncentivesHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IPurchaseIncentiveHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class GetIncentiveActivity extends BaseMenuActivity {

    private Button getPriceButton;
    private View.OnClickListener getPriceButtonClickListener;
    /**
     * Spendable points, set once in initView as total minus used points; rows that cost more
     * cannot be selected.
     */
    private int points;
    /**
     * Checkbox of the selected row; it stays null until an affordable row is tapped, which is how
     * the button handler knows nothing was chosen.
     */
    private CheckBox selected_price;
    /**
     * Id of the chosen incentive, sent with the purchase request.
     */
    private long purchaseId;
    private ListView priceItemsListView;
    private long id;
    private IGetIncentivesHandler incentivesResultHandler;
    private AdapterView.OnItemClickListener incentiveItemClickListener;
    private IncentiveItemListAdapter incentiveItemListAdapter;
    private List<Incentive> incentives = new ArrayList<>();
    private IPurchaseIncentiveHandler purchaseIncentiveHandler;
    private int userPoints;
    /**
     * Row position of the chosen incentive, stored in applicationModel before the purchase.
     */
    private int position_choosen;

    public GetIncentiveActivity() {
        super(R.layout.activity_get_price,false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontHelper.applyFont(this, findViewById(R.id.activity_get_price), "fonts/HelveticaNeue-light.otf");
        initHandlers();
        initModel();
        initView();
        fillIncentiveList();
    }

    private void initHandlers() {
        getPriceButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an affordable incentive chosen there is nothing to buy.
                if (selected_price == null) {
                    showValidationErrorMessage(R.string.incentive_empty);
                    return;
                }
                // The position goes into applicationModel before the request is sent, so it is
                // already set when the success handler opens the confirmation screen.
                applicationModel.setSelectedPrice(position_choosen);

                servicesFacade.purchaseIncentive(purchaseIncentiveHandler, purchaseId);

            }
        };

        purchaseIncentiveHandler = new IPurchaseIncentiveHandler() {
            @Override
            public void onGetIncentivesSuccessfully(Incentive response) {
                // The incentive in the reply is not used here; success only moves on to the
                // confirmation screen.
                gotoPriceConfirmationActivity();
            }

            @Override
            public void onGetIncentivesFailed(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                handleError(error);
            }
        };

        incentivesResultHandler = new IGetIncentivesHandler() {

            @Override
            public void onGetIncentivesSuccessfully(ArrayList<Incentive> response) {
                handleIncentiveResultInfo(response);
            }

            @Override
            public void onGetIncentivesFailed(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                handleError(error);
            }
        };


        incentiveItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // Positions index applicationModel's incentive list. refreshIncentiveList fills
                // the adapter from that same list, so rows and positions line up.
                // Only incentives the user can afford can be selected
                if (applicationModel.getIncentiveList().get(position).getPoints() <= points) {
                    position_choosen = position;
                    if (selected_price != null)
                        selected_price.setChecked(false);
                    // The checkbox is taken from the tapped row view; the old one was unchecked
                    // first, so this handler leaves only one box checked.
                    selected_price = (CheckBox) v.findViewById(R.id.priceCheck);
                    selected_price.setChecked(true);

                    purchaseId = applicationModel.getIncentiveList().get(position_choosen).getId();
                }

            }
        };
    }

    private void initModel() {

    }

    private void initView() {
        getPriceButton = (Button) findViewById(R.id.get_price_button);
        getPriceButton.setOnClickListener(getPriceButtonClickListener);
        // Example: 500 total and 380 used points give 120 spendable points. The value is read only
        // here, so the security model has to hold account info before this screen is created.
        points = securityModel.getAccountInfo().getTotalPoints() - securityModel.getAccountInfo().getUsedPoints();

        priceItemsListView = (ListView) findViewById(R.id.price_list);
        // The adapter also gets the spendable points, which is why they are computed just above.
        incentiveItemListAdapter = new IncentiveItemListAdapter(this,R.layout.incentive_list_item,incentives,points);
        priceItemsListView.setAdapter(incentiveItemListAdapter);
        priceItemsListView.setOnItemClickListener(incentiveItemClickListener);
        setActionBarTitle(getResources().getString(R.string.title_activity_score));
    }

    /**
     * Refills the adapter from applicationModel's list, the same list the click handler indexes by
     * position.
     */
    private void refreshIncentiveList(){
        incentives = applicationModel.getIncentiveList();
        incentiveItemListAdapter.clear();
        incentiveItemListAdapter.addAll(incentives);
        incentiveItemListAdapter.notifyDataSetChanged();
    }

    private void gotoPriceConfirmationActivity() {
        startOtherActivity(IncentiveConfirmationActivity.class,false);
    }

    private void fillIncentiveList() {
        // The loading state lasts until handleIncentiveResultInfo sets READY.
        ActivityState state = new ActivityState(ActivityState.Type.LOADING);
        state.setMessageResourcecId(R.string.genericPatienceProgressInfoText);
        setCurrentState(state);

        servicesFacade.getIncentives(this.incentivesResultHandler);

    }

    private void handleIncentiveResultInfo(ArrayList<Incentive> response) {

        ActivityState state = new ActivityState(ActivityState.Type.READY);
        setCurrentState(state);

        // Stored in the model before the refresh, because both refreshIncentiveList and the click
        // handler read the list from the model.
        applicationModel.setIncentiveList(response);

        refreshIncentiveList();

    }

    @Override
    public int getAnalyticsKey() {
        // Returns the string resource id of this screen's analytics key.
        return R.string.ga_key_incentive;
    }
}
