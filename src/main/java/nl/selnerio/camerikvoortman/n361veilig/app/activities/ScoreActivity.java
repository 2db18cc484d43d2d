/*
 * Shows the signed-in account's points from securityModel: saved (total minus used), exchanged and
 * total. The exchange row opens GetIncentiveActivity and is made unclickable once every point has
 * been used. loadPoints runs after initView because it writes into the views that initView looks
 * up.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class ScoreActivity extends BaseMenuActivity  {

	private TextView numberOfSavedPoints;
	private TextView numberOfExchangedPoints;
	private TextView numberOfTotalPoints;
	private RelativeLayout exchange;
	private ImageView exchangeIcon;
	private AccountInfo account;

	private View.OnClickListener exchangeClickListener;

	public ScoreActivity() {
		super(R.layout.activity_score, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FontHelper.applyFont(this, findViewById(R.id.activity_score),
				"fonts/HelveticaNeue-light.otf");
		initHandlers();
		initModel();
		initView();
		loadPoints();
	}

	private void initHandlers() {
		exchangeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoGetIncentiveActivity();
			}
		};
	}

	private void initModel() {
	}

	private void initView() {
		numberOfSavedPoints = (TextView) findViewById(R.id.number_of_saved_points);
		numberOfExchangedPoints = (TextView) findViewById(R.id.number_of_exchanged_points);
		numberOfTotalPoints = (TextView) findViewById(R.id.number_of_total_points);

		exchange = (RelativeLayout) findViewById(R.id.exchange_overview);
		// The listener is attached here unconditionally; loadPoints decides afterwards whether the
		// row can actually be clicked.
		exchange.setOnClickListener(exchangeClickListener);
		exchangeIcon = (ImageView) findViewById(R.id.exchange_icon);

		setActionBarTitle(getResources().getString(R.string.title_activity_score));
	}

	private void loadPoints() {
		account = securityModel.getAccountInfo();

		// Saved points are derived as total minus used: 120 total and 45 used display 75. Both
		// getters return boxed Integers, so a null value would throw on unboxing.
		numberOfSavedPoints.setText(Integer.toString(account.getTotalPoints() - account.getUsedPoints()));
		numberOfExchangedPoints
				.setText(Integer.toString(account.getUsedPoints()));
		numberOfTotalPoints.setText(Integer.toString(account.getTotalPoints()));
		
		// Compares intValue() rather than the Integer objects, since == on boxed values compares
		// identity. With 80 total and 80 used the row becomes unclickable; any other pair,
		// including used above total, leaves it clickable.
		if (account.getTotalPoints().intValue() == account.getUsedPoints().intValue()) {
			exchange.setClickable(false);
		} else {
			exchange.setClickable(true);
		}
	}

    private void gotoGetIncentiveActivity() {
        startOtherActivity(GetIncentiveActivity.class, true);
    }
    @Override
    public int getAnalyticsKey() {
        return R.string.ga_key_score;
    }
}
