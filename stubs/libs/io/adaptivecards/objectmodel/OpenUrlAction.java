// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): an action that opens a URL.
package io.adaptivecards.objectmodel;

public class OpenUrlAction extends BaseActionElement {
    private final String url;

    public OpenUrlAction(String url) {
        super(ActionType.OpenUrl);
        this.url = url;
    }

    /** The element as an OpenUrlAction, or null when it is another kind. */
    public static OpenUrlAction dynamic_cast(BaseActionElement element) {
        return element instanceof OpenUrlAction ? (OpenUrlAction) element : null;
    }

    public String GetUrl() {
        return url;
    }
}
