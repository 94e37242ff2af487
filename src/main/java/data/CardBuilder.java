/*
 * Turns adaptive-card JSON into an Android view tree and wires the card's actions to a listener.
 * build parses the JSON and hands the body to addElements. addElements walks the body recursively
 * and fills one shared map of input id to EditText. build then adds a button per action, after
 * toAction has swapped any Action.Custom for a CustomAction. Each click reads every collected
 * input's text at that moment, so the listener gets what the user typed, not the card's initial
 * values.
 */
package data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cards.ActionListener;
import io.adaptivecards.objectmodel.ActionType;
import io.adaptivecards.objectmodel.AdaptiveCard;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.Container;
import io.adaptivecards.objectmodel.TextBlock;
import io.adaptivecards.objectmodel.TextInput;
import io.adaptivecards.objectmodel.UnknownAction;
import render.ActionContext;

/**
 * Builds the view of an adaptive card from its JSON: text blocks, text inputs and containers in
 * order, then one button per action. A button passes its action and the card's input values to the
 * listener; an action of type Action.Custom comes as a CustomAction named by its data JSON.
 */
public final class CardBuilder {
    /**
     * Card version passed to deserialization for every card.
     */
    private static final String VERSION = "1.2";

    private CardBuilder() {
    }

    /**
     * Success is decided by view alone, so a failed parse whose exception carried no message gives
     * a result with both fields null.
     */
    public static class CardResult {
        public final View view;
        private final String error;

        CardResult(View view, String error) {
            this.view = view;
            this.error = error;
        }

        public boolean isSuccess() {
            return view != null;
        }

        public String getError() {
            return error;
        }
    }

    /** The app's own action: its name is the data JSON (a "dysi" object with scriptId and errorMessage, and inputs). */
    public static class CustomAction extends BaseActionElement {
        private final String name;

        public CustomAction(String name) {
            super(ActionType.Custom);
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static CardResult build(Context context, String json, int requestCode, ActionListener listener) {
        AdaptiveCard card;
        try {
            // Any RuntimeException from parsing becomes a failed CardResult instead of reaching
            // the caller.
            card = AdaptiveCard.DeserializeFromString(json, VERSION).GetAdaptiveCard();
        } catch (RuntimeException e) {
            return new CardResult(null, e.getMessage());
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Insertion order keeps the values in card order; an input id seen twice keeps only the
        // later EditText, so only its text is reported.
        Map<String, EditText> inputs = new LinkedHashMap<>();
        addElements(root, card.GetBody(), inputs);
        for (BaseActionElement element : card.GetActions()) {
            // Resolved once per action, outside the click listener, so every click passes the same
            // action object.
            BaseActionElement action = toAction(element);
            Button button = new Button(context);
            // The title comes from the original element, so a converted CustomAction still shows
            // the card's title.
            button.setText(element.GetTitle());
            button.setOnClickListener(v -> {
                Map<String, String> values = new LinkedHashMap<>();
                for (Map.Entry<String, EditText> input : inputs.entrySet()) {
                    values.put(input.getKey(), input.getValue().getText().toString());
                }
                listener.onAction(action, new ActionContext(values, root));
            });
            root.addView(button);
        }
        return new CardResult(root, null);
    }

    private static void addElements(ViewGroup parent, List<BaseCardElement> elements, Map<String, EditText> inputs) {
        for (BaseCardElement element : elements) {
            switch (element.GetElementType()) {
                case TextBlock:
                    TextView text = new TextView(parent.getContext());
                    text.setText(TextBlock.dynamic_cast(element).GetText());
                    parent.addView(text);
                    break;
                case TextInput:
                    TextInput input = TextInput.dynamic_cast(element);
                    EditText edit = new EditText(parent.getContext());
                    edit.setHint(input.GetPlaceholder());
                    edit.setText(input.GetValue());
                    inputs.put(input.GetId(), edit);
                    parent.addView(edit);
                    break;
                case Container:
                    LinearLayout group = new LinearLayout(parent.getContext());
                    group.setOrientation(LinearLayout.VERTICAL);
                    // Nested containers recurse with the same inputs map, so inputs at any depth
                    // reach the buttons.
                    addElements(group, Container.dynamic_cast(element).GetItems(), inputs);
                    parent.addView(group);
                    break;
                // Any element type other than text block, text input and container adds no view.
                default:
                    break;
            }
        }
    }

    private static BaseActionElement toAction(BaseActionElement element) {
        UnknownAction unknown = UnknownAction.dynamic_cast(element);
        // Only unknown actions whose type string is Action.Custom are converted; a null cast
        // result is treated as a known action type and returned unchanged.
        if (unknown == null || !"Action.Custom".equals(unknown.GetElementTypeString())) {
            return element;
        }
        try {
            JSONObject json = new JSONObject(unknown.Serialize());
            // opt gives null when data is missing, which yields the name {}; otherwise the value's
            // toString is used, e.g. data {"x":1} gives the name {"x":1}.
            Object data = json.opt("data");
            return new CustomAction(data == null ? "{}" : data.toString());
        } catch (JSONException e) {
            // If the serialized action is not valid JSON, the original element is kept rather than
            // failing the whole card.
            return element;
        }
    }
}
