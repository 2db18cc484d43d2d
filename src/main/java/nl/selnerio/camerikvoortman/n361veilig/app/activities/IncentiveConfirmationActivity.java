/*
 * Shows the confirmation text for the incentive just purchased. It reads the position that
 * IncentiveActivity stored with setSelectedPrice and fetches that entry from the incentive list it
 * stored earlier. It then fills the price_description string with the incentive's description and
 * sponsor text. The screen relies on IncentiveActivity having set both values before starting it.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;
import android.widget.TextView;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Incentive;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class IncentiveConfirmationActivity extends BaseMenuActivity {
	
	private TextView incentiveDescription;
	private Incentive incentive;
	private int position;

	public IncentiveConfirmationActivity() {
		super(R.layout.activity_incentive_confirmation, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontHelper.applyFont(this, findViewById(R.id.activity_incentive_conformation), "fonts/HelveticaNeue-light.otf");
		position = applicationModel.getSelectedPrice();
		// The position must index the stored list; IncentiveActivity sets both just before
		// starting this screen, and onCreate looks them up before initView reads incentive.
		incentive = applicationModel.getIncentiveList().get(position);
		initHandlers();
		initModel();
		initView();
	}
	
	private void initHandlers() {
	}
	
	private void initModel() {
	}
	
	private void initView() {
		incentiveDescription = (TextView) findViewById(R.id.incentive_description);
		String price = incentive.getDescription();
		String supplier= incentive.getSponsorText();
		// The description fills the first format argument and the sponsor text the second.
		String message = getResources().getString(R.string.price_description, price, supplier);
		incentiveDescription.setText(message);
		setActionBarTitle(getResources().getString(R.string.price_confirmation_title));
	}
	
	@Override
	public int getAnalyticsKey() {
		return R.string.ga_key_incentive_conf;
	}
}
