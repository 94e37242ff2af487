// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): an action that shows a nested card.
package io.adaptivecards.objectmodel;

public class ShowCardAction extends BaseActionElement {
    private final AdaptiveCard card;

    public ShowCardAction(AdaptiveCard card) {
        super(ActionType.ShowCard);
        this.card = card;
    }

    /** The element as a ShowCardAction, or null when it is another kind. */
    public static ShowCardAction dynamic_cast(BaseActionElement element) {
        return element instanceof ShowCardAction ? (ShowCardAction) element : null;
    }

    public AdaptiveCard GetCard() {
        return card;
    }
}
