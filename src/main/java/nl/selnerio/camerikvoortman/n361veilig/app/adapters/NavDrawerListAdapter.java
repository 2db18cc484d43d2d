/*
 * Turns a list of NavDrawerItem rows into views for the drawer's ListView. The constructor keeps
 * the list it is given rather than a copy, so getCount, getItem, isEnabled and getView always read
 * the list as it is at that moment. getView inflates a row only when the ListView has no old row
 * to recycle. It then restyles the row according to its header flag, and isEnabled uses the same
 * flag to keep header rows from reacting to clicks.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.components.NTextView;
import nl.selnerio.camerikvoortman.n361veilig.app.menus.NavDrawerItem;

/**
 * Fills the navigation drawer. Rows show an icon and a title; header rows show only their title,
 * bold and grey on a light background, and are not clickable.
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes whenever rows before it are added
		// or removed.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the ListView ask isEnabled for each row, which is what lets header
		// rows be skipped.
		return false;
	}

	/**
	 * Headers cannot be clicked, so the list never reports a click on them.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !navDrawerItems.get(position).isHeader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The row is inflated with a null parent, so layout_ attributes on the row's root
			// element are not applied.
			convertView = inflater.inflate(R.layout.nav_drawer_list_item, null);
		}

		NavDrawerItem item = navDrawerItems.get(position);
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.nav_item_icon);
		NTextView txtTitle = (NTextView) convertView.findViewById(R.id.nav_item_title);

		txtTitle.setText(item.getTitle());

		// Rows are recycled, so every property that differs between headers and items is set on
		// each call. The title is an NTextView: the style picks its bold or light font.
		if (item.isHeader()) {
			imgIcon.setVisibility(View.GONE);
			txtTitle.setTypeface(null, Typeface.BOLD);
			txtTitle.setTextColor(context.getResources().getColor(R.color.greyLetters));
			convertView.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
		} else {
			// An icon id of 0 or below, such as -1, hides the image with INVISIBLE, which keeps
			// its space so those titles line up with titles that have an icon. Headers use GONE,
			// so their title starts at the left edge.
			if (item.getIcon() > 0) {
				imgIcon.setImageResource(item.getIcon());
				imgIcon.setVisibility(View.VISIBLE);
			} else {
				imgIcon.setVisibility(View.INVISIBLE);
			}
			txtTitle.setTypeface(null, Typeface.NORMAL);
			txtTitle.setTextColor(context.getResources().getColor(R.color.blackLetters));
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}

		return convertView;
	}
}
