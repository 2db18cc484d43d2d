/*
 * Describes what a screen is showing: a Type (ready, loading, locked, error or empty), plus
 * optional message and button-label string resources. It also carries a handler for the action
 * button and an int action code meant for that handler. Both resource ids start at -1, meaning
 * none set; actionCode starts at 0 and buttonClickHandler at null.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

public class ActivityState {

    private int messageResourcecId;
    private int buttonMessageResourceId;
    private IActionButtonClickHandler buttonClickHandler;
    private int actionCode;
    private Type type;

    public ActivityState(Type state) {
        // -1 is the "no resource" marker, so callers must check for it before resolving the id.
        this.messageResourcecId = -1;
        this.buttonMessageResourceId = -1;
        this.type=state;
    }

    public int getMessageResourcecId() {
        return messageResourcecId;
    }

    public void setMessageResourcecId(int messageResourcecId) {
        this.messageResourcecId = messageResourcecId;
    }

    public int getButtonMessageResourceId() {
        return buttonMessageResourceId;
    }

    public void setButtonMessageResourceId(int buttonMessageResourceId) {
        this.buttonMessageResourceId = buttonMessageResourceId;
    }

    public IActionButtonClickHandler getButtonClickHandler() {
        return buttonClickHandler;
    }

    public void setButtonClickHandler(IActionButtonClickHandler buttonClickHandler) {
        this.buttonClickHandler = buttonClickHandler;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public Type getType(){
        return type;
    }

    public static enum Type{
        READY, LOADING, LOCKED, ERROR, EMPTY
    }

    /**
     * Callback for the state's action button; it receives an int action code.
     */
    public static interface IActionButtonClickHandler {
        void onClick(int actionCode);
    }
}
