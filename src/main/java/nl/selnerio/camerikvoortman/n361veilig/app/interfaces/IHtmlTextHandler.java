/*
 * Callback pair for fetching one HtmlText object, with an Error passed on failure.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.interfaces;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.HtmlText;

public interface IHtmlTextHandler {
    void onGetHtmlTextSuccessfully(HtmlText htmlText);
    void onGetHtmlTextFailed(Error error);
}
