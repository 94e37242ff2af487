// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): a card, parsed from its JSON into its body elements and actions; no renderer.
package io.adaptivecards.objectmodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdaptiveCard {
    private final String json;
    private final BaseCardElementVector body = new BaseCardElementVector();
    private final BaseActionElementVector actions = new BaseActionElementVector();

    AdaptiveCard(JSONObject card) {
        json = card.toString();
        body.addAll(BaseCardElement.parseAll(card.optJSONArray("body")));
        JSONArray list = card.optJSONArray("actions");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject action = list.optJSONObject(i);
            if (action != null) {
                actions.add(BaseActionElement.parse(action));
            }
        }
    }

    /** Parses a card; throws IllegalArgumentException when the text is no JSON object of type AdaptiveCard. */
    public static ParseResult DeserializeFromString(String jsonText, String rendererVersion) {
        try {
            JSONObject card = new JSONObject(jsonText);
            if (!"AdaptiveCard".equals(card.optString("type"))) {
                throw new IllegalArgumentException("not an AdaptiveCard: " + card.optString("type"));
            }
            return new ParseResult(new AdaptiveCard(card));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public BaseCardElementVector GetBody() {
        return body;
    }

    public BaseActionElementVector GetActions() {
        return actions;
    }

    public String Serialize() {
        return json;
    }
}
