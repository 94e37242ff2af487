package render;

import android.view.View;

import java.util.Map;

/**
 * Where an adaptive card action was taken: the card's input values by input id, and the card's view.
 */
public class ActionContext {
    private final Map<String, String> inputs;
    private final View sourceView;

    public ActionContext(Map<String, String> inputs, View sourceView) {
        this.inputs = inputs;
        this.sourceView = sourceView;
    }

    public Map<String, String> getInputs() {
        return inputs;
    }

    public View getSourceView() {
        return sourceView;
    }
}
