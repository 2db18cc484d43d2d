/*
 * Lists the user's averages. It asks the services facade for them and stores a successful result
 * in the application model. It then refills the list adapter from that model list. Tapping a row
 * stores that Averages as the model's selected average and opens AverageDetailActivity, which
 * reads the selection back. Errors go to the base class's handleError.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.adapters.AverageItemListAdapter;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Averages;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetAveragesHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class AverageActivity extends BaseMenuActivity

{

    /**
     * Starts empty and is replaced by the model's list on each refresh. Click positions therefore
     * index the list that was last loaded into the adapter.
     */
    private List<Averages> averages = new ArrayList<Averages>();
    private ListView averageItemsListView;
    private AverageItemListAdapter averageItemListAdapter;
    private AdapterView.OnItemClickListener averageItemClickListener;
    private IGetAveragesHandler getAverageHandler;

    public AverageActivity() {
        super(R.layout.activity_average, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontHelper.applyFont(this, findViewById(R.id.activity_average), "fonts/HelveticaNeue-light.otf");
        // Handlers must exist before initView attaches the click listener and before loadAverages
        // passes getAverageHandler.
        initHandlers();
        initModel();
        initView();

        loadAverages();
        // Fills the list right away from whatever the model already holds; the success handler
        // refreshes it again.
        refreshAveragesList();
    }

    private void initHandlers() {

        this.getAverageHandler = new IGetAveragesHandler() {
            @Override
            public void onGetAveragesSuccessfully(ArrayList<Averages> response) {
                applicationModel.setAverageList(response);
                refreshAveragesList();

            }

            @Override
            public void onGetAveragesFailed(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                handleError(error);
            }
        };
        this.averageItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes averages, which holds the same items in the same order as the
                // last refresh put into the adapter.
                applicationModel.setSelectedAverage(averages.get(position));
                gotoAverageDetailsActivity();
            }
        };

    }

    private void initModel() {

    }

    private void initView() {
        averageItemsListView = (ListView) findViewById(R.id.list_averages);
        // The adapter is built around the initial empty list; later refreshes replace its contents
        // instead of handing it a new list.
        averageItemListAdapter = new AverageItemListAdapter(this, R.layout.average_list_item, averages);
        averageItemsListView.setAdapter(averageItemListAdapter);
        averageItemsListView.setOnItemClickListener(this.averageItemClickListener);

        setActionBarTitle(getResources().getString(R.string.title_activity_average));

    }

    private void refreshAveragesList() {

        // After this line averages refers to the model's list, while the adapter keeps its own
        // contents. clear plus addAll copy the items across.
        averages = applicationModel.getAverageList();
        averageItemListAdapter.clear();
        averageItemListAdapter.addAll(averages);

        // Tells the ListView to redraw with the new rows.
        averageItemListAdapter.notifyDataSetChanged();
    }

    private void gotoAverageDetailsActivity() {
        startOtherActivity(AverageDetailActivity.class, false);
    }
    private void loadAverages(){
        servicesFacade.getAverages(this.getAverageHandler);
    }
    public int getAnalyticsKey() {
        return R.string.ga_key_average;
    }
}
