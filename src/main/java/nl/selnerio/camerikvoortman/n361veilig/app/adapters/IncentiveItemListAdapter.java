/*
 * Binds Incentive items to rows of the incentive_list_item layout, each showing the incentive's
 * name and its point cost. The cost is compared with a points total fixed at construction, and
 * unaffordable rows are drawn in grey. Both colour branches always set both texts, so reused rows
 * carry no stale colour.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.components.NTextView;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Incentive;

public class IncentiveItemListAdapter extends ArrayAdapter<Incentive> {

	private Context context;
	private List<Incentive> incentives;
	/**
	 * Points the user has, compared against each incentive's cost. It is set only in the
	 * constructor, so a new total needs a new adapter.
	 */
	private int points;
	protected CheckBox checkbox;
	
	// constructor
	public IncentiveItemListAdapter(Context context, int textViewResourceId,
			List<Incentive> objects, int p) {
		super(context, textViewResourceId, objects);

		this.context = context;
		this.incentives = objects;
		this.points = p;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Incentive incentive = incentives.get(position);

		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.incentive_list_item, null);
			
		}
		
		NTextView tvPrice = (NTextView) v.findViewById(R.id.priceDescription);
		tvPrice.setText(incentive.getName());
		
		NTextView tvPoints = (NTextView) v.findViewById(R.id.pricePoints);
		// The incentive's point cost is passed as the format argument of the price_points string
		// resource.
		String message = v.getResources().getString(R.string.price_points, incentive.getPoints());		
		tvPoints.setText(message);
		
		// Only a cost strictly above the user's points is greyed. With 100 points, a cost of 100
		// shows black and a cost of 101 shows grey.
		if(incentive.getPoints() > points) {
	        tvPrice.setTextColor(v.getResources().getColor(R.color.greyLetters));
	        tvPoints.setTextColor(v.getResources().getColor(R.color.greyLetters));
	    }
	    else
	    {
	        tvPrice.setTextColor(v.getResources().getColor(R.color.blackLetters));
	        tvPoints.setTextColor(v.getResources().getColor(R.color.blackLetters));
	    }

		return v;
	}
	
}
