/*
 * Shows a text fetched from the services facade and lets the user go on to the main screen.
 * initHandlers has to run before initView, because initView both attaches the button listener and
 * starts the request with htmlTextResultHandler. A successful reply is parsed as HTML into the
 * text view, and a failure goes to handleError. The OK button opens MainActivity.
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

public class DisclaimerActivity extends BaseMenuActivity {
    private View.OnClickListener okButtonOnClickHandler;
    private Button okButton;
    private IHtmlTextHandler htmlTextResultHandler;
    private NTextView webview;

    public DisclaimerActivity() {
        super(R.layout.activity_disclaimer,true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandlers();
        initView();
    }

    private void initHandlers() {
        okButtonOnClickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainActivity();
            }
        };
        htmlTextResultHandler = new IHtmlTextHandler() {
            @Override
            public void onGetHtmlTextSuccessfully(HtmlText response) {
                // Html.fromHtml turns the markup into styled text, so tags are rendered rather
                // than shown literally.
                webview.setText(Html.fromHtml(response.getText()));
            }

            @Override
            public void onGetHtmlTextFailed(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                handleError(error);
            }
        };
    }

    private void initView() {
        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-light.otf");

        okButton = (Button) findViewById(R.id.akkoord_button);
        okButton.setOnClickListener(okButtonOnClickHandler);
        okButton.setTypeface(font);
        webview = (NTextView) findViewById(R.id.webviewProclaimer);

        // The key PROCLAIMER selects which text the service returns; the text view is looked up
        // just before, so the handler has somewhere to write the reply.
        servicesFacade.getHtmlText(htmlTextResultHandler, "PROCLAIMER");
        setActionBarTitle(getString(R.string.title_activity_disclaimer));
    }

    private void gotoMainActivity() {

        startOtherActivity(MainActivity.class,false);
    }

    @Override
    public int getAnalyticsKey() {
        return R.string.ga_key_proclaimer;
    }
}
