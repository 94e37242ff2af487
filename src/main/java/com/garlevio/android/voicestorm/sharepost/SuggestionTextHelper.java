/*
 * Holds the state of one channel's share text box: its input, label and indicator view, plus a
 * list of suggested texts and a cursor into it. createFor picks the Twitter, Facebook or other
 * subclass from a source type string and wires it to the matching views in SharePostBinding2.
 * setSuggestions fills the list, puts a random entry into the input and shows the label only when
 * the list is non-empty. showNextSuggestion then cycles through that list. The subclasses differ
 * only in the number that getSourceType returns.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.binding.SharePostBinding2;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

abstract class SuggestionTextHelper {

    View indicatorView;
    TextView label;
    EditText inputField;
    protected List<String> suggestionList;
    /**
     * Position of the entry last put in the input; it only ever grows and is reduced with modulo
     * when read.
     */
    protected int suggestionIndex;

    /**
     * Any string other than the three shown returns null, and a null sourceType makes the string
     * switch throw NullPointerException.
     */
    public static SuggestionTextHelper createFor(SharePostBinding2 binding, String sourceType) {
        SuggestionTextHelper stateProvider = null;
        switch (sourceType) {
            case "TWITTER":
                stateProvider = new TwitterSuggestionHelper(binding.twitterInput, binding.twitterLabel, binding.twitterIndicator);
                break;
            case "FACEBOOK":
                stateProvider = new FacebookSuggestionHelper(binding.facebookInput, binding.facebookLabel, binding.facebookIndicator);
                break;
            case "OTHER":
                stateProvider = new OtherSuggestionHelper(binding.otherInput, binding.otherLabel, binding.otherIndicator);
                break;
        }
        return stateProvider;
    }

    SuggestionTextHelper(EditText editText, TextView label, View indicatorView) {
        this.label = label;
        this.indicatorView = indicatorView;
        this.inputField = editText;
    }

    interface Refreshable {
        void reset();
    }

    abstract int getSourceType();

    EditText getInputField() {
        return inputField;
    }

    String getText() {
        return inputField.getText().toString();
    }

    /**
     * Moves the cursor to the end of the new text; a null text fails at text.length().
     */
    void setText(String text) {
        inputField.setText(text);
        inputField.setSelection(text.length());
    }

    /**
     * reset runs first, and only then is the label enabled and greyed, using the lines colour when
     * disabled.
     */
    void applyEnabled(boolean enabled, Refreshable refreshable) {
        refreshable.reset();
        label.setEnabled(enabled);
        label.setTextColor(enabled ? ContextCompat.getColor(VoiceStormApp.appContext, R.color.primary_gray) : ContextCompat.getColor(VoiceStormApp.appContext, R.color.lines));
    }

    String nextSuggestion() {

        // Fail gracefully on a missing or empty list.
        if (suggestionList == null || suggestionList.isEmpty())
            return null;

        // If it's longer than one, cycle to the next item, 0 -> 1, 1 -> 2, ... n -> 0
        // Else just return the first item
        return suggestionList.size() > 1 ? suggestionList.get(++suggestionIndex % suggestionList.size()) : suggestionList.get(0);
    }

    void showNextSuggestion() {
        // When there are no suggestions, nextSuggestion gives null and the TextView shows empty
        // text, so the selection goes to 0.
        inputField.setText(nextSuggestion());
        inputField.setSelection(inputField.getText().length());
    }

    void setSuggestions(List<String> suggestions, String subjectLine) {
        if (suggestions == null || suggestions.isEmpty()) {
            suggestionList = new ArrayList<>();
        } else {
            // The caller's own list is kept, so the subject line appended below also shows up in
            // the caller's list.
            suggestionList = suggestions;
        }
        // Include the subject line in the list.
        if (!TextUtils.isEmpty(subjectLine) && !suggestionList.contains(subjectLine)) {
            suggestionList.add(subjectLine);
        }
        // Null out an empty list
        if (suggestionList.isEmpty())
            suggestionList = null;
        // Start at a random suggestion
        if (suggestionList != null && !suggestionList.isEmpty()) {
            // For example, with 3 entries the start is 0, 1 or 2, and the first showNextSuggestion
            // moves on from there.
            suggestionIndex = new Random().nextInt(suggestionList.size());
            setText(suggestionList.get(suggestionIndex));
        }
        // Show only if it has any
        setLabelVisible(suggestionList != null && suggestionList.size() > 0);
    }

    void setLabelVisible(boolean visible) {
        label.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final boolean isInputVisible() {
        // Checks the visibility of the field's parent container rather than the field itself, so
        // it assumes the input sits inside a wrapper view.
        return ((View) inputField.getParent()).getVisibility() == View.VISIBLE;
    }

    final boolean isIndicatorVisible() {
        return indicatorView.getVisibility() == View.VISIBLE;
    }

    static class TwitterSuggestionHelper extends SuggestionTextHelper {

        public TwitterSuggestionHelper(EditText editText, TextView label, View iconView) {
            super(editText, label, iconView);
        }

        @Override
        int getSourceType() {
            return 1;
        }
    }

    static class FacebookSuggestionHelper extends SuggestionTextHelper {
        public FacebookSuggestionHelper(EditText editText, TextView label, View iconView) {
            super(editText, label, iconView);
        }

        @Override
        int getSourceType() {
            return 3;
        }
    }

    static class OtherSuggestionHelper extends SuggestionTextHelper {
        public OtherSuggestionHelper(EditText editText, TextView label, View iconView) {
            super(editText, label, iconView);
        }

        @Override
        int getSourceType() {
            return 2;
        }
    }


}
