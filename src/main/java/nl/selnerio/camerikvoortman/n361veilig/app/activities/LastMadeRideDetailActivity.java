/*
 * Shows the ride selected on the ride list screen: its start date and time, one row per speed
 * section, an overall verdict, and start and end markers on a map. initModel reads the selected
 * ride from applicationModel. initView and initMaps skip all ride content when that ride is null.
 * Section signs and rating images are looked up by drawable name at runtime, so every name built
 * here must exist in the app's resources. The share image opens a chooser with a fixed plain-text
 * message.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.components.NTextView;
import nl.selnerio.camerikvoortman.n361veilig.app.components.SectionScoreListItem;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SpeedSectionScore;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.DTOConversionUtil;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class LastMadeRideDetailActivity extends BaseMenuActivity{
	
	private ListView sectionScoreListView;
	private ImageView facebook;
	private View.OnClickListener facebookClickListener;
	/**
	 * Note that this may be null if the Google Play services APK is not available.
	 */
	private GoogleMap mMap;
	private Ride currentRide;
	
	public LastMadeRideDetailActivity() {
		super(R.layout.activity_last_made_ride_detail, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontHelper.applyFont(this, findViewById(R.id.activity_lmr_detail), "fonts/HelveticaNeue-light.otf");
		// initModel must run before initView and initMaps because both read currentRide, and
		// initHandlers must run before initView attaches the share listener.
		initHandlers();
		initModel();
		initView();
		initMaps();
	}
	
	private void initHandlers() {
		facebookClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				// An ACTION_SEND intent with text/plain and EXTRA_TEXT, wrapped in a chooser, lets
				// the user pick any app that accepts shared text.
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "Maak de N361 ook veiliger en instaleer de N361 Veilig app");
				startActivity(Intent.createChooser(shareIntent, "Deel N361 Veilig"));
			}
		};
	}

	private void initModel() {
		currentRide = applicationModel.getSelectedRide();
	}
	
	private void initView() {
		setActionBarTitle(getResources().getString(R.string.title_activity_last_made_ride_detail));
		NTextView monthDayView  = (NTextView) findViewById(R.id.sc_day);
		NTextView monthNameView  = (NTextView) findViewById(R.id.sc_month);
		NTextView rideDateView  = (NTextView) findViewById(R.id.date_of_ride);
		NTextView rideTimeView  = (NTextView) findViewById(R.id.start_time_ride);
		facebook = (ImageView) findViewById(R.id.facebook);
		facebook.setOnClickListener(facebookClickListener);
		
		if(currentRide != null) {
			// The one long value from getTime feeds all four DTOConversionUtil formatters, so the
			// day, month, date and time shown always agree.
			long startTime =  currentRide.getStartTime().getTime();			
			monthDayView.setText(DTOConversionUtil.dayFromTS(startTime));
			monthNameView.setText(DTOConversionUtil.monthFromTS(startTime));
			rideDateView.setText(DTOConversionUtil.longDateFromTS(startTime));
			rideTimeView.setText(DTOConversionUtil.timeFromTS(startTime));
			
			Context context = getApplicationContext();
			LinearLayout scoresList = (LinearLayout) findViewById(R.id.scores_layout);
			
			for(SpeedSectionScore rss:currentRide.getSpeedSectionScores()){
				SectionScoreListItem item  = new SectionScoreListItem(context);
				// For an allowed speed of 80 the name becomes "@drawable/speed_limit_80".
				// getIdentifier returns 0 for a name that does not exist, so every allowed speed
				// needs a matching drawable.
				String path ="@drawable/speed_limit_"+rss.getAllowedSpeed();
				int imageResource = item.getResources().getIdentifier(path, null, context.getPackageName());
				ImageView iv = (ImageView)item.findViewById(R.id.speed_sign);
				Drawable res = scoresList.getResources().getDrawable(imageResource);
				iv.setImageDrawable(res);
				
				NTextView speedDescView = (NTextView) item.findViewById(R.id.max_speed_desc);
				// By default the text shows the highest speed driven. If that exceeds the allowed
				// speed by more than 20 it is swapped for max_speed_plus: with 80 allowed, 101
				// gives 21 and the plus text, while 100 gives 20 and keeps "100".
				String desc_text = item.getResources().getString(R.string.max_speed, rss.getMaxSpeedDriven());
				if(rss.getMaxSpeedDriven() - rss.getAllowedSpeed() > 20) {
					desc_text = item.getResources().getString(R.string.max_speed_plus);
				}
				speedDescView.setText(desc_text);
				
				// The rating image is set after the row is added, which still shows because it is
				// the same view object.
				scoresList.addView(item);
				// The check image replaces the default rating only when the speed driven stays
				// strictly below the limit; driving exactly 80 in an 80 section leaves the
				// layout's default image.
				if(rss.getMaxSpeedDriven() < rss.getAllowedSpeed()){
					imageResource = getResources().getIdentifier("@drawable/v_teken", null, context.getPackageName());
					iv = (ImageView)item.findViewById(R.id.section_rating);
					res = getResources().getDrawable(imageResource);
					iv.setImageDrawable(res);
				}
			}
			
			// A score above zero selects the good texts and thumb_up; zero or a negative score
			// selects the not-good texts and thumb_down.
			if(currentRide.getScore() > 0) {
				NTextView conclusionTextView = (NTextView) findViewById(R.id.detail_conclusion_text);
				String desc_text = getResources().getString(R.string.good_ride);
				conclusionTextView.setText(desc_text);
				conclusionTextView = (NTextView) findViewById(R.id.detail_conclusion_title);
				desc_text = getResources().getString(R.string.good_ride_title);
				conclusionTextView.setText(desc_text);
				int imageResource = getResources().getIdentifier("@drawable/thumb_up", null, context.getPackageName());
				ImageView iv = (ImageView)findViewById(R.id.rating_thumb);
				Drawable res = getResources().getDrawable(imageResource);
				iv.setImageDrawable(res);
			} else {
				NTextView conclusionTextView = (NTextView) findViewById(R.id.detail_conclusion_text);
				String desc_text = getResources().getString(R.string.not_good_ride);
				conclusionTextView.setText(desc_text);
				conclusionTextView = (NTextView) findViewById(R.id.detail_conclusion_title);				
				desc_text = getResources().getString(R.string.not_good_ride_title);
				conclusionTextView.setText(desc_text);
				int imageResource = getResources().getIdentifier("@drawable/thumb_down", null, context.getPackageName());
				ImageView iv = (ImageView)findViewById(R.id.rating_thumb);
				Drawable res = getResources().getDrawable(imageResource);
				iv.setImageDrawable(res);
			}
		}
	}
	
	private void initMaps() {
		LatLng friesland;
		LatLng startPoint;
		LatLng endPoint;
		if(currentRide != null) {
			// The map is fetched only while the field is unset. If the fragment still yields null,
			// no camera move or markers happen.
			if (mMap == null) {
				mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.lmr_map)).getMap();
				if (mMap != null) {
					// This fixed coordinate centres the camera and replaces any missing start or
					// end point, so a ride with neither point puts both markers on the same spot.
					friesland = new LatLng(53.30235, 6.41475);
					if(currentRide.getStartPoint() != null){
						startPoint = new LatLng(currentRide.getStartPoint().getLatitude(),
													currentRide.getStartPoint().getLongitude());
					}else{
						startPoint = friesland;
					}
					if(currentRide.getEndPoint() != null){
						endPoint = new LatLng(currentRide.getEndPoint().getLatitude(),
													currentRide.getEndPoint().getLongitude());
					}else{
						endPoint = friesland;
					}
					// The my-location layer requires the app to hold a location permission.
					mMap.setMyLocationEnabled(true);
					// The camera always opens on the fixed coordinate at zoom 10, not on the
					// ride's own points.
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(friesland, 10));
					
					// The start_marker and end_marker icons tell the two points apart on the map.
					mMap.addMarker(new MarkerOptions().position(startPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker)));
					mMap.addMarker(new MarkerOptions().position(endPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.end_marker)));
				}
			}
		}
	}
	
	@Override
	public int getAnalyticsKey() {
		return R.string.ga_key_lmr_detail;
	}
}
