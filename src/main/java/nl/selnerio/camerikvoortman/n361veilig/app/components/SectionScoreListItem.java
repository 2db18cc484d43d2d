/*
 * A LinearLayout laid out horizontally and centred vertically, whose child views come from
 * section_score_list_item. Only the Context constructor exists, so the row is built in code, not
 * declared in layout XML.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.components;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import nl.selnerio.camerikvoortman.n361veilig.app.R;

/**
 * One row of a ride's detail: the speed sign of a section, the highest speed driven there and a
 * mark when the limit was kept (speed_sign, max_speed_desc, section_rating).
 */
public class SectionScoreListItem extends LinearLayout {

	public SectionScoreListItem(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Passing true as the last argument adds the inflated views to this LinearLayout, which
		// then lays them out side by side.
		LayoutInflater.from(context).inflate(R.layout.section_score_list_item, this, true);
	}
}
