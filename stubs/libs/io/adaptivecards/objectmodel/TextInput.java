// Stand-in for the AdaptiveCards object model (io.adaptivecards.objectmodel, not served; the real one is a native library): a text input, with its id, placeholder and initial value.
package io.adaptivecards.objectmodel;

import org.json.JSONObject;

public class TextInput extends BaseCardElement {
    private final String placeholder;
    private final String value;

    TextInput(JSONObject json) {
        super(CardElementType.TextInput, json);
        placeholder = json.optString("placeholder", "");
        value = json.optString("value", "");
    }

    public static TextInput dynamic_cast(BaseCardElement element) {
        return element instanceof TextInput ? (TextInput) element : null;
    }

    public String GetPlaceholder() {
        return placeholder;
    }

    public String GetValue() {
        return value;
    }
}
