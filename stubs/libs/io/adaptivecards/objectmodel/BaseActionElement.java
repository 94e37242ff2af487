// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): an action of a card, with its kind.
package io.adaptivecards.objectmodel;

public class BaseActionElement {
    private final ActionType elementType;

    public BaseActionElement(ActionType elementType) {
        this.elementType = elementType;
    }

    public ActionType GetElementType() {
        return elementType;
    }
}
