// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): an action of a type the object model doesn't know (a host's own action type).
package io.adaptivecards.objectmodel;

public class UnknownAction extends BaseActionElement {
    private final String typeString;

    UnknownAction(String typeString, String json) {
        super(ActionType.UnknownAction, json);
        this.typeString = typeString;
    }

    public static UnknownAction dynamic_cast(BaseActionElement element) {
        return element instanceof UnknownAction ? (UnknownAction) element : null;
    }

    public String GetElementTypeString() {
        return typeString;
    }
}
