/*
 * Bottom sheet that lists suggested share texts. show packs the texts, a replace flag, a copy flag
 * and an optional Callback into the fragment arguments. onCreateView reads them back and adds one
 * row per non-empty text. A row becomes tappable only when the replace flag is set and a callback
 * exists; a tap passes the text and its list position to the callback and closes the sheet. The
 * copy flag adds a copy button that copies to the clipboard and shows a toast. The sheet opens
 * fully expanded, and a tap on the outer frame closes it.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.binding.BottomTextSuggestionsBinding;
import app.binding.SuggestionBindingBase;
import app.ui.BundleBuilder;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.enterprise.iamvz.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class TextSuggestionsBottomFragment extends BottomSheetDialogFragment {

    /**
     * Argument keys used by show and onCreateView; the two must use the same keys, and the
     * callback key is written inline in both places.
     */
    private static final String BUNDLE_REPLACE_MESSAGE = "BUNDLE_REPLACE_MESSAGE";
    private static final String BUNDLE_COPY_TO_CLIPBOARD = "BUNDLE_COPY_TO_CLIPBOARD";
    private static final String BUNDLE_TEXT_SUGGESTIONS = "BUNDLE_TEXT_SUGGESTIONS";
    public static final String FRAGMENT_TAG = TextSuggestionsBottomFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * The callback gets the host activity, the chosen text and its index in the original list; the
     * sheet is dismissed right after.
     */
    private void onSuggestionClicked(Callback callback, String message, int position, View ignoredView) {
        callback.invoke(getActivity(), message, position);
        // dismissAllowingStateLoss lets the sheet close even if the host has already saved its
        // state.
        this.dismissAllowingStateLoss();
    }

    private void onCopyClicked(String text, View ignoredView) {
        SharePostTaskFragment.copyTextToClipboard(getContext(), text);
        Toast.makeText(getContext(), R.string.copy_text_suggestion_toast, Toast.LENGTH_SHORT).show();
        this.dismissAllowingStateLoss();
    }

    private void onCloseClicked(View ignoredView) {
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TextSuggestionsBottomFragment.class.getSimpleName(), "onDetach: ");
    }

    /**
     * Looks up the Material bottom sheet container by design_bottom_sheet and forces it to
     * expanded, so long lists do not open half collapsed.
     */
    private static void expandSheet(DialogInterface dialog) {

        BottomSheetDialog d = (BottomSheetDialog) dialog;

        View bottomSheet = d.findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

    }


    /**
     * With a null callback, or with replaceMessage false, the rows are display-only;
     * copyToClipboard alone decides whether each row gets a copy button.
     */
    public static void show(FragmentManager fragmentManager, List<String> textSuggestions, boolean replaceMessage, boolean copyToClipboard, @Nullable Callback callback) {

        Bundle bundle = BundleBuilder.of()
                .putStringList(BUNDLE_TEXT_SUGGESTIONS, textSuggestions)
                .putFlag(BUNDLE_REPLACE_MESSAGE, replaceMessage)
                .putFlag(BUNDLE_COPY_TO_CLIPBOARD, copyToClipboard)
                .putParcelable("com.garlevio.android.voicestorm.Callback", callback)
                .getBundle();
        TextSuggestionsBottomFragment fragment = new TextSuggestionsBottomFragment();
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, FRAGMENT_TAG);
    }

    protected void bindSuggestion(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, boolean overWriteMessage, boolean copyToClipboard, @NonNull String text, int position, @Nullable Callback callback) {
        // attachToParent is true, so each row is appended to the container in the order the texts
        // are bound.
        SuggestionBindingBase binding = SuggestionBindingBase.inflate(layoutInflater, container, true);
        binding.suggestionText.setText(text);
        // Tapping is enabled only when both the replace flag and a callback are present; otherwise
        // the text is black and the click listener is cleared.
        if (!overWriteMessage || callback == null) {
            binding.suggestionText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.black));
            binding.suggestionText.setOnClickListener(null);
            binding.suggestionText.setClickable(false);
        } else {
            binding.suggestionText.setTextColor(VoiceStormApp.appContext.getThemeColor());
            // position is the index in the full list, counting skipped empty entries; for example,
            // with ["", "a"], "a" is reported as position 1.
            binding.suggestionText.setOnClickListener(clicked -> TextSuggestionsBottomFragment.this.onSuggestionClicked(callback, text, position, clicked));
        }
        if (copyToClipboard) {
            binding.copyButton.setVisibility(View.VISIBLE);
            binding.copyButton.setOnClickListener(view -> this.onCopyClicked(text, view));
        } else {
            binding.copyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TextSuggestionsBottomFragment.class.getSimpleName(), "onResume: ");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments, or (below) without any texts, no view is returned and the sheet has
        // no content.
        if (arguments == null) {
            return null;
        }
        // Layout
        BottomTextSuggestionsBinding binding = BottomTextSuggestionsBinding.inflate(inflater, container, false);
        binding.suggestionsFrame.setOnClickListener(this::onCloseClicked);
        // Suggestions
        List<String> textSuggestions = arguments.getStringArrayList(BUNDLE_TEXT_SUGGESTIONS);
        if (textSuggestions == null || textSuggestions.isEmpty()) {
            return null;
        }
        boolean overWriteMessage = arguments.getBoolean(BUNDLE_REPLACE_MESSAGE);
        boolean copyToClipboard = arguments.getBoolean(BUNDLE_COPY_TO_CLIPBOARD);
        Callback callback = arguments.getParcelable("com.garlevio.android.voicestorm.Callback");
        for (int i = 0; i < textSuggestions.size(); i++) {
            String text = textSuggestions.get(i);
            // Empty strings are skipped, but the loop index still advances, which keeps positions
            // aligned with the original list.
            if (!TextUtils.isEmpty(text)) {
                bindSuggestion(inflater, binding.suggestionsContainer, overWriteMessage, copyToClipboard, text, i, callback);
            }
        }
        Dialog dialog = getDialog();
        // The expand step is tied to the show event because the bottom sheet view is looked up
        // inside the dialog in expandSheet, once the dialog is shown.
        dialog.setOnShowListener(TextSuggestionsBottomFragment::expandSheet);
        return binding.getRoot();
    }


}
