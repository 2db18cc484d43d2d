/*
 * A details screen for a road work, opened from the road works list. It only sets its layout, font
 * and analytics key, because all three init steps are empty and it reads no data about which road
 * work was chosen.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class RoadWorksDetailsActivity extends BaseMenuActivity {


	public RoadWorksDetailsActivity() {
		super(R.layout.activity_road_works_details, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontHelper.applyFont(this, findViewById(R.id.activity_rw_details),
				"fonts/HelveticaNeue-light.otf");
		initHandlers();
		initModel();
		initView();
	}

	private void initHandlers() {
	}

	private void initModel() {
	}

	private void initView() {
	}

	@Override
	public int getAnalyticsKey() {
		return R.string.ga_key_rw_detail;
	}
}
