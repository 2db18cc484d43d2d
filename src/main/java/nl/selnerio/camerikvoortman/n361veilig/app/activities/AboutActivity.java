/*
 * Shows the About screen. It requests the HTML text keyed "ABOUT" from the services facade and
 * renders it as formatted text in an NTextView. A button that opens MapsActivity is hidden once
 * the user is authenticated. Failures go to the base class's handleError.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.components.NTextView;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.HtmlText;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IHtmlTextHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class AboutActivity extends BaseMenuActivity {

    private Button accountButton;
    private NTextView aboutText;
    private HtmlText htmlText;

    private IHtmlTextHandler htmlTextResultHandler;


    private View.OnClickListener mapsButtonClickListener;

    public AboutActivity() {
        super(R.layout.activity_about, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontHelper.applyFont(this, findViewById(R.id.activity_about), "fonts/HelveticaNeue-light.otf");

        // Must run before initView, which attaches mapsButtonClickListener and passes
        // htmlTextResultHandler. Run in the other order, the button would get a null listener and
        // the request a null handler.
        initHandlers();
        initView();
    }

    private void initHandlers() {

        this.mapsButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMapsActivity();
            }
        };

        this.htmlTextResultHandler = new IHtmlTextHandler() {
            @Override
            public void onGetHtmlTextSuccessfully(HtmlText response) {
                // Html.fromHtml turns the response markup into styled spans, so tags such as bold
                // show as formatting rather than raw text.
                aboutText.setText(Html.fromHtml(response.getText()));
            }

            @Override
            public void onGetHtmlTextFailed(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                AboutActivity.this.handleError(error);
            }
        };
    }

    private void initModel() {
    }

    private void initView() {

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-light.otf");

        accountButton = (Button)findViewById(R.id.account_button);
        accountButton.setOnClickListener(this.mapsButtonClickListener);
        accountButton.setTypeface(font);

        aboutText = (NTextView)findViewById(R.id.aboutText);


        // securityModel comes from the base activity; signed-in users do not see the account/maps
        // button.
        if (securityModel.isAuthenticated()){
            accountButton.setVisibility(View.GONE);
        }

        // The text arrives later through htmlTextResultHandler, so aboutText stays empty until
        // success is reported.
        servicesFacade.getHtmlText(this.htmlTextResultHandler,"ABOUT");
        setActionBarTitle(getString(R.string.title_activity_about));
    }

    private void showMapsActivity(){
        this.startOtherActivity(MapsActivity.class, false);
    }

    public int getAnalyticsKey() {
        return R.string.ga_key_about;
    }
}
