/*
 * Lists incentives as radio buttons and submits the chosen one for purchase. A button is enabled
 * only when the account's unspent points cover the incentive's cost. onCreate wires the handlers,
 * looks up the views, shows a loading state and asks servicesFacade for the list; the asynchronous
 * result stores that list in applicationModel and builds the buttons. Pressing the button records
 * the chosen incentive's id and position in applicationModel and requests the purchase. On success
 * it opens IncentiveConfirmationActivity, which reads that position back. Both the list failure
 * and the purchase failure go to handleError.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Incentive;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetIncentivesHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IPurchaseIncentiveHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class IncentiveActivity extends BaseMenuActivity {

	private Button getIncentiveButton;
	private View.OnClickListener getIncentiveButtonClickListener;
	private IGetIncentivesHandler incentivesResultHandler;
	private IPurchaseIncentiveHandler purchaseIncentiveHandler;
	private RadioGroup incentiveGroup;
	private int points;

	public IncentiveActivity() {
		super(R.layout.activity_incentive, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontHelper.applyFont(this, findViewById(R.id.activity_get_price), "fonts/HelveticaNeue-light.otf");
		// Handlers must exist before initView attaches the click listener and before
		// fillIncentiveList hands incentivesResultHandler to the service; otherwise null listeners
		// would be registered.
		initHandlers();
		initView();
		fillIncentiveList();
	}

	private void initHandlers() {
		getIncentiveButtonClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				purchaseIncentive();
			}
		};
		
		incentivesResultHandler = new IGetIncentivesHandler() {
			
			@Override
			public void onGetIncentivesSuccessfully(
					ArrayList<Incentive> response) {
				handleIncentiveResultInfo(response);
			}
			
			@Override
			public void onGetIncentivesFailed(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
				handleError(error);
				
			}
		};
		
		purchaseIncentiveHandler = new IPurchaseIncentiveHandler() {

			@Override
			public void onGetIncentivesSuccessfully(Incentive response) {
				gotoIncentiveConfirmationActivity();
				
			}

			@Override
			public void onGetIncentivesFailed(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
				handleError(error);
			}
			
		};
	}

	private void initView() {
		getIncentiveButton = (Button) findViewById(R.id.get_price_button);
		getIncentiveButton.setOnClickListener(getIncentiveButtonClickListener);
		incentiveGroup = (RadioGroup) findViewById(R.id.incentivegroup);		
		// Unspent points are total minus used, e.g. 120 total and 30 used gives 90.
		points = (securityModel.getAccountInfo().getTotalPoints() - securityModel.getAccountInfo().getUsedPoints());
		setActionBarTitle(getResources().getString(R.string.price_explanation_text));
	}

	private void fillIncentiveList() {
		// The loading state stays until handleIncentiveResultInfo switches it to READY.
		ActivityState state = new ActivityState(ActivityState.Type.LOADING);
		state.setMessageResourcecId(R.string.genericPatienceProgressInfoText);
		setCurrentState(state);
		servicesFacade.getIncentives(incentivesResultHandler);
	}
	
	private void handleIncentiveResultInfo(ArrayList<Incentive> response) {
		//Current state is ready to show the incentives
		ActivityState state = new ActivityState(ActivityState.Type.READY);
		setCurrentState(state);
		// The list is kept so that purchaseIncentive and the confirmation screen can map a radio
		// position back to an Incentive.
		applicationModel.setIncentiveList(response);
		AccountInfo accountInfo = securityModel.getAccountInfo();
		// Computed from the account info at the moment the result arrives. With 90 points left, an
		// incentive costing 100 is disabled, and one costing exactly 90 stays enabled because the
		// test is strictly less-than.
		int rest = (accountInfo.getTotalPoints() - accountInfo.getUsedPoints());
		int length = response.size();
		RadioButton[] rb = new RadioButton[length];
		for(int i=0; i<length; i++){
			Incentive ict = response.get(i);
			rb[i]  = new RadioButton(this);
	        rb[i].setText(ict.getDescription());
	        if(rest < ict.getPoints()){
	        	rb[i].setEnabled(false);
	        }else{
	        	rb[i].setEnabled(true);
	        }
	        incentiveGroup.addView(rb[i]);
		}
	}
	
	private void purchaseIncentive() {
		// The group reports -1 when nothing is checked, which leads to the validation message.
		int radioButtonID = incentiveGroup.getCheckedRadioButtonId();
		if(radioButtonID >=0) {
			// The buttons were added in list order, so the checked button's position is the incentive's.
			int position = incentiveGroup.indexOfChild(incentiveGroup.findViewById(radioButtonID));
			// The boxed id is stored as an int in the model, while the purchase call receives the
			// boxed value itself.
			applicationModel.setChoosenIncentive(applicationModel.getIncentiveList().get(position).getId().intValue());
			// The confirmation screen indexes the stored incentive list with this position, so
			// both must refer to the same list.
			applicationModel.setSelectedPrice(position);
			ActivityState state = new ActivityState(ActivityState.Type.LOADING);
			state.setMessageResourcecId(R.string.genericPatienceProgressInfoText);
			setCurrentState(state);
			servicesFacade.purchaseIncentive(purchaseIncentiveHandler, applicationModel.getIncentiveList().get(position).getId());
		} else {
			showValidationErrorMessage(R.string.incentive_empty);
		}
	}
	
	private void gotoIncentiveConfirmationActivity(){
		// The state returns to READY before navigating, so the loading display is not left up.
		ActivityState state = new ActivityState(ActivityState.Type.READY);
		setCurrentState(state);
		startOtherActivity(IncentiveConfirmationActivity.class, false);
	}

	@Override
	public int getAnalyticsKey() {
		return R.string.ga_key_incentive;
	}
}
