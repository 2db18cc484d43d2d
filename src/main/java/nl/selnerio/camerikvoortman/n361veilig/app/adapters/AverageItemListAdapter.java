/*
 * Binds a list of Averages to rows of the average_list_item layout, one row per entry. Each row
 * shows the month label, the user's percentage with a percent sign, and a thumb image picked from
 * percentage bands. When the list hands back an earlier row for reuse, that row is filled again
 * instead of being inflated.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Averages;

public class AverageItemListAdapter extends ArrayAdapter<Averages> {

	private Context context;
	private List<Averages> averages;

	// constructor
	public AverageItemListAdapter(Context context, int textViewResourceId,
			List<Averages> objects) {
		super(context, textViewResourceId, objects);

		this.context = context;
		this.averages = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list is the same one given to the superclass, so positions line up with the
		// adapter's count.
		Averages averagesPosition = averages.get(position);

		View view = convertView;

		if (view == null) {

			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.average_list_item, null);
		}

		TextView tvmonth = (TextView) view.findViewById(R.id.month_of_average);
		// getMonth is null when the Averages period was not six digits long.
		tvmonth.setText(averagesPosition.getMonth());

		TextView tvPercentage = (TextView) view.findViewById(R.id.average_percentage);
		tvPercentage.setText(averagesPosition.getUserAverage().getPercentage() + "%");

		ImageView thumbs = (ImageView) view.findViewById(R.id.thumbs_image);

		// Bands: above 75 shows gold, 51 to 75 shows thumb up, and 50 or less shows thumb down. So
		// 76 is gold, 75 is thumb up and 50 is thumb down. Every branch sets an image, so a reused
		// row never keeps the previous row's thumb.
		if(averagesPosition.getUserAverage().getPercentage() > 75) {
			thumbs.setImageResource(R.drawable.thumb_gold);
		}
		else if (averagesPosition.getUserAverage().getPercentage() > 50) {
			thumbs.setImageResource(R.drawable.thumb_up);
		}
		else {
			thumbs.setImageResource(R.drawable.thumb_down);
		}
		
		
		
		return view;
	}


}
