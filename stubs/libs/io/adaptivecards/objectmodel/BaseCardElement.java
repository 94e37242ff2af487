// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): an element of a card, of the kind its JSON "type" names.
package io.adaptivecards.objectmodel;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseCardElement {
    private final CardElementType elementType;
    private final String id;

    BaseCardElement(CardElementType elementType, JSONObject json) {
        this.elementType = elementType;
        this.id = json.optString("id", "");
    }

    static BaseCardElementVector parseAll(JSONArray list) {
        BaseCardElementVector elements = new BaseCardElementVector();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject json = list.optJSONObject(i);
            if (json == null) {
                continue;
            }
            // Only three types get their own classes here; any other, even one the library knows
            // such as Image, becomes a plain Unknown element.
            switch (json.optString("type")) {
                case "TextBlock":
                    elements.add(new TextBlock(json));
                    break;
                case "Input.Text":
                    elements.add(new TextInput(json));
                    break;
                case "Container":
                    elements.add(new Container(json));
                    break;
                default:
                    elements.add(new BaseCardElement(CardElementType.Unknown, json));
            }
        }
        return elements;
    }

    public CardElementType GetElementType() {
        return elementType;
    }

    public String GetId() {
        return id;
    }
}
