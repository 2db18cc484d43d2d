/*
 * Binds RoadEvent roadwork items to rows of the roadwork_list_item layout. Each row shows a
 * location line built from a string resource and the roadwork's description.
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

public class RoadworkListAdapter extends ArrayAdapter<RoadEvent> {

	private Context context;
	private List<RoadEvent> roadworks;

	// constructor
	public RoadworkListAdapter(Context context, int textViewResourceId,
			List<RoadEvent> object) {
		super(context, textViewResourceId, object);
		this.context = context;
		this.roadworks = object;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RoadEvent roadwork = roadworks.get(position);

		View view = convertView;

		if (view == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.roadwork_list_item, null);
		}

		// The location text is inserted as the format argument of the checkTraject string
		// resource, so the wording comes from resources.
		String message = view.getResources().getString(
				R.string.checkTraject, roadwork.getLocationText());
		
		NTextView tvLocation = (NTextView) view.findViewById(R.id.location_rw);
		tvLocation.setText(message);

		NTextView tvDesc = (NTextView) view.findViewById(R.id.description_rw);
		tvDesc.setText(roadwork.getDescription());

		return view;
	}
}
