/*
 * Binds Ride items to rows of the ride_list_item layout. Each row shows four date and time labels
 * built from the ride's start time, plus a thumb image chosen by the ride's score. Rows passed
 * back by the list are refilled rather than inflated again.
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
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.DTOConversionUtil;

public class RideItemListAdapter extends ArrayAdapter<Ride> {

	private Context context;
	private List<Ride> rides;

	// constructor
	public RideItemListAdapter(Context context, int textViewResourceId,
			List<Ride> objects) {
		super(context, textViewResourceId, objects);

		this.context = context;
		this.rides = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Ride ride = rides.get(position);

		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.ride_list_item, null);
		}

		// One millisecond timestamp feeds the day, month, medium date and start time labels
		// through DTOConversionUtil.
		Long timestamp = ride.getStartTime().getTime();

		TextView tvDay = (TextView) v.findViewById(R.id.day_of_ride);
		tvDay.setText(DTOConversionUtil.dayFromTS(timestamp));

		TextView tvMonth = (TextView) v.findViewById(R.id.month_of_ride);
		tvMonth.setText(DTOConversionUtil.monthFromTS(timestamp));

		TextView tvDate = (TextView) v.findViewById(R.id.date_of_ride);
		tvDate.setText(DTOConversionUtil.mediumDateFromTS(timestamp));

		TextView tvStart = (TextView) v.findViewById(R.id.start_time_ride);
		tvStart.setText(DTOConversionUtil.timeFromTS(timestamp));

		ImageView ivThumb = (ImageView) v.findViewById(R.id.thumbs_image);
		// Only a score strictly above zero gets thumb up. A score of zero or any negative score
		// gets thumb down.
		if (ride.getScore() > 0) {
			ivThumb.setImageResource(R.drawable.thumb_up);
		} else {
			ivThumb.setImageResource(R.drawable.thumb_down);
		}

		return v;
	}

}
