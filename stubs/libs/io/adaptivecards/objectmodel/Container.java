// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): a group of elements.
package io.adaptivecards.objectmodel;

import org.json.JSONObject;

public class Container extends BaseCardElement {
    private final BaseCardElementVector items;

    Container(JSONObject json) {
        super(CardElementType.Container, json);
        items = parseAll(json.optJSONArray("items"));
    }

    public static Container dynamic_cast(BaseCardElement element) {
        return element instanceof Container ? (Container) element : null;
    }

    public BaseCardElementVector GetItems() {
        return items;
    }
}
