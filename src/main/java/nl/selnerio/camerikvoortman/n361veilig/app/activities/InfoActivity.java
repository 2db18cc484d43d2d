/*
 * Fetches an HTML text by the key "INFO_N361" through servicesFacade and renders it into the
 * explainText view. onCreate creates the listeners and the result handler first, and initView then
 * attaches the explainLine listener and starts the request. A successful response is converted
 * with Html.fromHtml and shown. A failure goes to handleError and leaves the text view unchanged.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.components.NTextView;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.HtmlText;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IHtmlTextHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class InfoActivity extends BaseMenuActivity {

	private RelativeLayout explainLine;
	private View.OnClickListener explainLineClickListener;
	private View.OnClickListener privacyLineLineClickListener;
	private View.OnClickListener copyLineClickListener;
	private View.OnClickListener disclaimerLineClickListener;
	private IHtmlTextHandler htmlTextResultHandler;
	private NTextView explainText;


	public InfoActivity() {
		super(R.layout.activity_info, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontHelper.applyFont(this, findViewById(R.id.create_form_font), "fonts/HelveticaNeue-light.otf");
		// initHandlers has to run before initView, because initView attaches
		// explainLineClickListener and passes htmlTextResultHandler to the request.
		initHandlers();
		initModel();
		initView();
	}

	private void initHandlers() {
		copyLineClickListener = new View.OnClickListener() {
			public void onClick(View view) {
			}
		};
		explainLineClickListener = new View.OnClickListener() {
			public void onClick(View view) {
			}
		};
		disclaimerLineClickListener = new View.OnClickListener() {
			public void onClick(View view) {
			}
		};
		privacyLineLineClickListener = new View.OnClickListener() {
			public void onClick(View view) {
			}
		};
		
		htmlTextResultHandler = new IHtmlTextHandler() {
			
			@Override
			public void onGetHtmlTextSuccessfully(
					HtmlText response) {
				// Html.fromHtml turns the markup into styled text. explainText is already assigned
				// at this point because initView looks it up before issuing the request.
				explainText.setText(Html.fromHtml(response.getText()));
			}
			
			@Override
			public void onGetHtmlTextFailed(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
				handleError(error);				
			}
		};
	}

	private void initModel() {
	}

	private void initView() {
		explainLine = (RelativeLayout) findViewById(R.id.explainLine);
		explainLine.setOnClickListener(explainLineClickListener);
		explainText = (NTextView) findViewById(R.id.explainApp);
		// The request is made once per onCreate, and unlike the other screens no loading state is
		// set while it is outstanding.
		servicesFacade.getHtmlText(htmlTextResultHandler, "INFO_N361");
		setActionBarTitle(getResources().getString(R.string.title_activity_info));
	}

	@Override
	public int getAnalyticsKey() {
		return R.string.ga_key_info;
	}
}
