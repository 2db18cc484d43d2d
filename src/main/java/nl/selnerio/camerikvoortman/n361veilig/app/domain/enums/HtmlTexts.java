/*
 * Four named kinds of HTML text, with no fields or behaviour.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain.enums;

public enum HtmlTexts {
     PROCLAIMER, ABOUT, EXPLANATION, INFO_N361
}
