/*
 * A menu screen with three tappable rows, each opening another screen. The speed-check row opens
 * EnforcementsActivity, the info row opens InfoActivity and the roadwork row opens
 * RoadWorksActivity. onCreate applies the light font and builds the listeners, then initView binds
 * them to the rows.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class N361SafeActivity extends BaseMenuActivity {

	private RelativeLayout speedCheckLine;
	private RelativeLayout infoLine;
	private RelativeLayout roadworkLine;

	private View.OnClickListener infoLineClickListener;
	private View.OnClickListener roadworkLineClickListener;
	private View.OnClickListener speedCheckLineClickListener;

	public N361SafeActivity() {
		super(R.layout.activity_n361_safe, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontHelper.applyFont(this, findViewById(R.id.activity_n361),
				"fonts/HelveticaNeue-light.otf");
		// Listeners are created before initView, because initView passes these fields to
		// setOnClickListener and would pass null otherwise.
		initHandlers();
		initModel();
		initView();
	}

	private void initHandlers() {
		infoLineClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoInfoActivity();
			}
		};

		roadworkLineClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoRoadWorksActivity();
			}
		};

		speedCheckLineClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSpeedChecksActivity();
			}
		};
	}

	private void initModel() {
	}

	private void initView() {
		// The layout must contain all three row ids, or the cast result is null and
		// setOnClickListener throws.
		speedCheckLine = (RelativeLayout) findViewById(R.id.speedCheckLine);
        speedCheckLine.setOnClickListener(speedCheckLineClickListener);

        infoLine = (RelativeLayout) findViewById(R.id.infoLine);
		infoLine.setOnClickListener(infoLineClickListener);

        roadworkLine = (RelativeLayout) findViewById(R.id.roadworkLine);
        roadworkLine.setOnClickListener(roadworkLineClickListener);

        setActionBarTitle(getResources().getString(
				R.string.title_activity_n361_safe));
	}

	private void gotoRoadWorksActivity() {
		startOtherActivity(RoadWorksActivity.class, false);
	}

	private void gotoSpeedChecksActivity() {
		// The speed-check row leads to EnforcementsActivity, whose name differs from the row and
		// method names.
		startOtherActivity(EnforcementsActivity.class, false);
	}

	private void gotoInfoActivity() {
		startOtherActivity(InfoActivity.class, false);
	}

	@Override
	public int getAnalyticsKey() {
		// Returns the resource id of the analytics key string, not the key text itself.
		return R.string.ga_key_safe;
	}

}
