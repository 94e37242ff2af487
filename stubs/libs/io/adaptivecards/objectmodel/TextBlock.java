// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): a text element.
package io.adaptivecards.objectmodel;

import org.json.JSONObject;

public class TextBlock extends BaseCardElement {
    private final String text;

    TextBlock(JSONObject json) {
        super(CardElementType.TextBlock, json);
        text = json.optString("text", "");
    }

    public static TextBlock dynamic_cast(BaseCardElement element) {
        return element instanceof TextBlock ? (TextBlock) element : null;
    }

    public String GetText() {
        return text;
    }
}
