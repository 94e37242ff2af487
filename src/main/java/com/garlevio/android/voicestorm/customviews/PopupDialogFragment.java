/*
 * Shows a popup dialog with a title, an optional message, an image and two buttons, built from a
 * custom layout. The content travels in the fragment's argument bundle: newInstance stores the
 * title, message and image, and the button text setters add their text to the same bundle, so
 * onCreate can restore everything when the fragment is recreated. onCreateDialog inflates the
 * layout, fills it and wraps it in an AlertDialog, and onCreateView returns that same inflated
 * view. Either button notifies the optional listener and then dismisses the dialog.
 */
package com.garlevio.android.voicestorm.customviews;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class PopupDialogFragment extends DialogFragment {
    /**
     * Public tag for callers adding the fragment. The other bundle keys are built from it, so they
     * stay unique to this class.
     */
    public static final String fragmentTag = PopupDialogFragment.class.getName() + ".FRAGMENT_TAG";
    private static final String buttonWhichKey = fragmentTag + ".BUTTON_WHICH";
    private static final String positiveButtonKey = fragmentTag
        + ".POS_BUTTON_STR";
    private static final String negativeButtonKey = fragmentTag
        + ".NEG_BUTTON_STR";
    private static final String cancelableKey = fragmentTag + ".CANCELABLE";
    private static final String cancelableOnTouchKey = fragmentTag
        + ".CANCELABLE_ON_TOUCH";

    public interface PopupDialogListener {
        @CallbackKeep
        void onNegativeButtonClick();

        @CallbackKeep
        void onPositiveButtonClick();
    }

    @Nullable
    private View dialogView;

    private String title;
    private String message;
    @DrawableRes
    private int imageResId;
    protected String positiveText;
    protected String negativeText;
    /**
     * Held only in the field, not in the bundle, so after recreation it stays null until set
     * again. The click handlers check for that.
     */
    protected PopupDialogListener listener;
    protected boolean cancelable = true;

    /**
     * The listener callback runs before dismiss is called.
     */
    private void onPositiveClicked(View v) {
        if (listener != null) {
            listener.onPositiveButtonClick();
        }
        dismiss();
    }

    private void onNegativeClicked(View v) {
        if (listener != null) {
            listener.onNegativeButtonClick();
        }
        dismiss();
    }

    private static final String PARAM_TITLE = "com.garlevio.android.voicestorm.Title";
    private static final String PARAM_MESSAGE = "com.garlevio.android.voicestorm.Message";
    private static final String PARAM_IMAGE = "com.garlevio.android.voicestorm.ImageUrl";

    /**
     * The message is stored only when it is non-null, and the image only when imageResId is zero
     * or more, so callers pass a negative value to leave the image out.
     */
    public static PopupDialogFragment newInstance(
            @NonNull String title,
            String message,
            @DrawableRes int imageResId) {
        PopupDialogFragment instance = new PopupDialogFragment();
        Bundle params = new Bundle();
        params.putString(PARAM_TITLE, title);
        if (message != null) {
            params.putString(PARAM_MESSAGE, message);
        }
        if (imageResId > -1) {
            params.putInt(PARAM_IMAGE, imageResId);
        }
        instance.setArguments(params);
        return instance;
    }

    /**
     * Reuses any existing bundle so the values from newInstance are kept, and creates one only
     * when none is set. setArguments throws once the fragment's state has been saved, so the
     * setters should be called before the fragment is shown.
     */
    private void putArgument(String key, String value) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString(key, value);
        setArguments(args);
    }

    /**
     * Returns this so the text setters can be chained after newInstance.
     */
    public PopupDialogFragment setNegativeButtonText(String negativeText) {
        this.negativeText = negativeText;
        putArgument(negativeButtonKey, negativeText);
        return this;
    }

    public void setListener(PopupDialogListener listener) {
        this.listener = listener;
    }

    public PopupDialogFragment setPositiveButtonText(String positiveText) {
        this.positiveText = positiveText;
        putArgument(positiveButtonKey, positiveText);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads back everything stored by newInstance and the setters. Absent keys give null
        // strings and 0 for the image id.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(PARAM_TITLE);
            message = args.getString(PARAM_MESSAGE);
            imageResId = args.getInt(PARAM_IMAGE);
            positiveText = args.getString(positiveButtonKey);
            negativeText = args.getString(negativeButtonKey);
            cancelable = args.getBoolean(cancelableKey);
            args.getBoolean(cancelableOnTouchKey);
        }
    }

    /**
     * Inflates the view here rather than in onCreateView because the dialog needs it.
     * DialogFragment calls onCreateDialog before onCreateView, which then returns this same view.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = View.inflate(getActivity(), R.layout.custom_dialog_view, null);
        TextView titleView = (DsTextView) dialogView.findViewById(R.id.custom_dialog_title_view);
        TextView messageView = (DsTextView) dialogView.findViewById(R.id.custom_dialog_message_view);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.custom_dialog_image_view);
        Button positive = (DsButton) dialogView.findViewById(R.id.custom_dialog_positive_button);
        Button negative = (DsButton) dialogView.findViewById(R.id.custom_dialog_negative_button);

        positive.setOnClickListener(v -> onPositiveClicked(v));
        negative.setOnClickListener(v -> onNegativeClicked(v));

        titleView.setText(title);
        // An empty or null message hides the message view so it takes no space.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        Glide.with(getActivity()).load(imageResId).into(imageView);
        positive.setText(positiveText);
        negative.setText(negativeText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(dialogView);
        // Back-button cancelling follows the cancelable flag, while touches outside the dialog
        // always cancel it.
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return dialogView;
    }
}
