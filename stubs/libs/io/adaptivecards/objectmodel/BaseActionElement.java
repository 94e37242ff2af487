// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): an action of a card, with its kind, title and JSON.
package io.adaptivecards.objectmodel;

import org.json.JSONObject;

public class BaseActionElement {
    private final ActionType elementType;
    private String title = "";
    private final String json;

    public BaseActionElement(ActionType elementType) {
        this(elementType, "{}");
    }

    BaseActionElement(ActionType elementType, String json) {
        this.elementType = elementType;
        this.json = json;
    }

    /** The action its JSON "type" names; a type the model doesn't know gives an UnknownAction. */
    static BaseActionElement parse(JSONObject json) {
        BaseActionElement action;
        String type = json.optString("type");
        switch (type) {
            case "Action.OpenUrl":
                action = new OpenUrlAction(json.optString("url", null));
                break;
            case "Action.Submit":
                Object data = json.opt("data");
                action = new SubmitAction(data == null ? "{}" : data.toString());
                break;
            case "Action.ShowCard":
                JSONObject card = json.optJSONObject("card");
                action = new ShowCardAction(card == null ? null : new AdaptiveCard(card));
                break;
            default:
                action = new UnknownAction(type, json.toString());
        }
        action.title = json.optString("title", "");
        return action;
    }

    public ActionType GetElementType() {
        return elementType;
    }

    public String GetTitle() {
        return title;
    }

    public String Serialize() {
        return json;
    }
}
