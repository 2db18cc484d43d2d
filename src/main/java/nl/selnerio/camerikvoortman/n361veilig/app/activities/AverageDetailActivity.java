/*
 * Shows one selected average in detail. It reads the Averages chosen on the list screen from the
 * application model. It displays the period, the user's percentage next to the overall percentage,
 * and the number of analysed rides. A rating text and thumb icon depend on the user's score. A
 * share image sends a plain-text summary through the system chooser. When no average is selected,
 * the value views and share image are hidden and a general error message is shown.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Averages;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class AverageDetailActivity extends BaseMenuActivity {


    /**
     * Set once in initModel; null when nothing was selected.
     */
    private Averages currentAverage;

    private RelativeLayout graphView;

    private TextView period;
    private TextView percentage;
    private TextView percentageAll;
    private TextView explanationText;
    private ImageView thumbs;
    private ImageView facebook;

    private TextView averageText;


    private View.OnClickListener graphViewClickListener;
    private View.OnClickListener facebookClickListener;

    public AverageDetailActivity() {
        super(R.layout.activity_average_detail, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontHelper.applyFont(this, findViewById(R.id.activity_average_detail), "fonts/HelveticaNeue-light.otf");

        initHandlers();
        // initModel must come first because initView branches on currentAverage.
        initModel();
        initView();
    }

    private void initHandlers() {

        this.graphViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGraph();
            }
        };
        this.facebookClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain-text ACTION_SEND intent and lets the user pick the target app
                // from a chooser. For example, a month of "maart" with 80 yields "...voor maart is
                // 80%...". This only fires while the image is visible, which requires a non-null
                // currentAverage.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,"Mijn gemiddelde op de N361 voor "+ currentAverage.getPeriod_month_long()+ " is "+currentAverage.getUserAverage().getPercentage()+  "%. Doe jij ook mee? Kijk op www.verkeersapp.example");
                startActivity(Intent.createChooser(shareIntent, "Deel N361 Veilig"));
            }
        };
    }


    private void initModel() {
        currentAverage = applicationModel.getSelectedAverage();
    }

    private void initView() {

        this.period= (TextView)findViewById(R.id.average_period);
        this.percentage= (TextView) findViewById(R.id.percentage);
        this.percentageAll= (TextView) findViewById(R.id.percentage_all);
        this.thumbs= (ImageView)findViewById(R.id.thumb);
        this.explanationText= (TextView)findViewById(R.id.average_explanation_text);
        this.facebook= (ImageView)findViewById(R.id.facebook);
        this.averageText = (TextView)findViewById(R.id.average_text);


        facebook.setOnClickListener(this.facebookClickListener);

        // Null when the list screen stored no selection; that case is handled by the else branch
        // below.
        if (currentAverage!=null) {

            this.percentage.setVisibility(View.VISIBLE   );
            this.percentageAll.setVisibility(View.VISIBLE   );
            this.period.setVisibility(View.VISIBLE   );
            this.facebook.setVisibility(View.VISIBLE   );

            String month = currentAverage.getPeriod_month_long();
            int year = currentAverage.getPeriod_year();

            // Month name and year are substituted into the period format string.
            String message = getResources().getString(R.string.period, month, year);
            this.period.setText(message);

            // The count shown comes from the overall average's number of analysed rides, not the
            // user's.
            int numberOfPeople = currentAverage.getTotalAverage().getNumRidesAnalyzed();
            message = getResources().getString(R.string.scoring_text_rest, numberOfPeople);
            averageText.setText(message);

            this.percentage.setText(currentAverage.getUserAverage().getPercentage() + "%");
            this.percentageAll.setText(currentAverage.getTotalAverage().getPercentage() + "%");
            int userPercentage = currentAverage.getUserAverage().getPercentage();
            // Thresholds are strict. Above 75 gets gold and the good text; 51 to 75 gets thumb up;
            // 50 and below gets thumb down. For example, 75 falls into the medium branch and 50
            // into the bad one.
            if (userPercentage>75){

                message = getResources().getString(R.string.good_average, currentAverage.getUserAverage().getPercentage() + "%",1);
                this.explanationText.setText(message);
                this.thumbs.setImageResource(R.drawable.thumb_gold);
            }
            else if (userPercentage>50){
                message = getResources().getString(R.string.medium_average, currentAverage.getUserAverage().getPercentage() + "%");
                this.explanationText.setText(message);
                this.thumbs.setImageResource(R.drawable.thumb_up);

            }
            else{
                // The bad-average text takes no percentage argument, unlike the two branches
                // above.
                this.explanationText.setText(R.string.bad_average);
                this.thumbs.setImageResource(R.drawable.thumb_down);


            }
        }
        else {
            // Without data only the message and thumb stay visible; the share image is hidden as
            // well, so its listener cannot run.
            this.explanationText.setText(R.string.generalExceptionMessage);
            this.thumbs.setImageResource(R.drawable.thumb_down);
            this.percentage.setVisibility(View.GONE   );
            this.percentageAll.setVisibility(View.GONE   );
            this.period.setVisibility(View.GONE   );
            this.facebook.setVisibility(View.GONE   );

        }


        setActionBarTitle(getResources().getString(R.string.title_activity_average_detail));
    }


    private void startGraph() {
    }

    /**
     * Resource id of this screen's analytics key string.
     */
    public int getAnalyticsKey() {
        return R.string.ga_key_average_detail;
    }
}
