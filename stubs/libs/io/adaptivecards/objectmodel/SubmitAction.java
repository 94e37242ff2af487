// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): an action that submits the card's data as JSON.
package io.adaptivecards.objectmodel;

public class SubmitAction extends BaseActionElement {
    private final String dataJson;

    public SubmitAction(String dataJson) {
        super(ActionType.Submit);
        this.dataJson = dataJson;
    }

    /** The element as a SubmitAction, or null when it is another kind. */
    public static SubmitAction dynamic_cast(BaseActionElement element) {
        return element instanceof SubmitAction ? (SubmitAction) element : null;
    }

    public String GetDataJson() {
        return dataJson;
    }
}
