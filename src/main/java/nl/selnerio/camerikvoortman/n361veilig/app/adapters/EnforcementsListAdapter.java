/*
 * Binds RoadEvent items to rows of the enforcement_list_item layout. Each row shows the day and
 * month of the event's start date and its location text. DTOConversionUtil turns a millisecond
 * timestamp into the day and month labels.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.components.NTextView;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RoadEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.DTOConversionUtil;

public class EnforcementsListAdapter extends ArrayAdapter<RoadEvent> {

	private Context context;
	private List<RoadEvent> enforcements;

	// constructor
	public EnforcementsListAdapter(Context context, int textViewResourceId,
			List<RoadEvent> objects) {
		super(context, textViewResourceId, objects);

		this.context = context;
		this.enforcements = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RoadEvent enforcement = enforcements.get(position);

		View view = convertView;

		// A view is inflated only when the list has none to reuse. Passing null as the parent
		// means the layout's root gets no parent-based layout params.
		if (view == null) {

			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.enforcement_list_item, null);
		}

		// The start date is reduced to epoch milliseconds once, and that value feeds both the day
		// and the month label.
		long startTime = enforcement.getStartDate().getTimeInMillis();
		
		NTextView tvDay = (NTextView) view.findViewById(R.id.sc_day);
		tvDay.setText(DTOConversionUtil.dayFromTS(startTime));

		NTextView tvMonth = (NTextView) view.findViewById(R.id.sc_month);
		tvMonth.setText(DTOConversionUtil.monthFromTS(startTime));

		NTextView tvTraject = (NTextView) view.findViewById(R.id.sc_traject);
		tvTraject.setText(enforcement.getLocationText());

		return view;
	}
}
