/*
 * Shows a simple alert dialog whose whole content lives in its arguments Bundle. The Builder fills
 * the Bundle and show() attaches it to a new fragment. onCreateDialog reads the Bundle back each
 * time the dialog is built, including after recreation. Each text is stored either directly or as
 * a string resource under the key plus "Res". Button presses read the parcelled Callback from the
 * same arguments and invoke it on the current activity.
 */
package com.garlevio.android.voicestorm;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;

/**
 * An alert dialog built by its Builder: title, message and positive/negative buttons (resources or
 * texts), all kept in the arguments so they survive recreation. A pressed button goes to
 * onButtonClicked, which by default invokes the Callback with the button (DialogInterface.BUTTON_*).
 */
public class AlternativeDialogFragment extends DialogFragment {
    /**
     * Every dialog shown by a Builder uses this one tag, so dismissExisting can find the previous
     * one by it.
     */
    public static final String FRAGMENT_TAG = AlternativeDialogFragment.class.getName() + ".FRAGMENT_TAG";
    private static final String TITLE = "title", MESSAGE = "message", POSITIVE = "positive", NEGATIVE = "negative",
            CALLBACK = "callback";

    /** Dismisses the dialog shown by a Builder, if any. */
    public static void dismissExisting(@Nullable FragmentManager fm) {
        // A null manager, or no fragment under the tag, leaves nothing to dismiss.
        Fragment f = fm != null ? fm.findFragmentByTag(FRAGMENT_TAG) : null;
        // The instanceof check also rules out null. dismissAllowingStateLoss works even after the
        // host has saved its state.
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        CharSequence title = text(args, TITLE), message = text(args, MESSAGE);
        CharSequence positive = text(args, POSITIVE), negative = text(args, NEGATIVE);
        if (title != null) builder.setTitle(title);
        if (message != null) builder.setMessage(message);
        // A button is added only when it has a label, so a dialog with neither positive nor
        // negative text has no buttons. which is DialogInterface.BUTTON_POSITIVE or
        // BUTTON_NEGATIVE.
        if (positive != null) builder.setPositiveButton(positive, (d, which) -> onButtonClicked(which));
        if (negative != null) builder.setNegativeButton(negative, (d, which) -> onButtonClicked(which));
        return builder.create();
    }

    /** A string stored under key, or the string resource stored under key + "Res". */
    private CharSequence text(Bundle args, String key) {
        // A stored text wins over a resource: after setTitle(R.string.x) and then
        // setTitleText("Hi"), both keys are set and "Hi" is shown. A resource id of 0, the
        // Bundle's default for a missing int, means no text.
        if (args.getCharSequence(key) != null) return args.getCharSequence(key);
        int res = args.getInt(key + "Res");
        return res != 0 ? getText(res) : null;
    }

    /** Invokes the builder's callback with the pressed button. */
    protected void onButtonClicked(int which_button) {
        // The callback is read on each press, so it survives recreation. With no activity, the
        // press does nothing.
        Callback callback = requireArguments().getParcelable(CALLBACK);
        if (callback != null && getActivity() != null) {
            callback.invoke(getActivity(), which_button);
        }
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        /** The dialog to show; subclasses return their own fragment type. */
        protected AlternativeDialogFragment createFragment() {
            return new AlternativeDialogFragment();
        }

        private Builder res(String key, int res) {
            args.putInt(key + "Res", res);
            return this;
        }

        private Builder text(String key, CharSequence text) {
            args.putCharSequence(key, text);
            return this;
        }

        public Builder setTitle(@StringRes int res) { return res(TITLE, res); }
        public Builder setTitleRes(@StringRes int res) { return res(TITLE, res); }
        public Builder setTitle(CharSequence text) { return text(TITLE, text); }
        public Builder setTitleText(CharSequence text) { return text(TITLE, text); }
        public Builder setMessage(@StringRes int res) { return res(MESSAGE, res); }
        public Builder setMessageRes(@StringRes int res) { return res(MESSAGE, res); }
        public Builder setMessage(CharSequence text) { return text(MESSAGE, text); }
        public Builder setMessageText(CharSequence text) { return text(MESSAGE, text); }
        public Builder setPositiveButton(@StringRes int res) { return res(POSITIVE, res); }
        public Builder setPositiveRes(@StringRes int res) { return res(POSITIVE, res); }
        public Builder setNegativeButton(@StringRes int res) { return res(NEGATIVE, res); }
        public Builder setNegativeRes(@StringRes int res) { return res(NEGATIVE, res); }

        public Builder setCallback(@Nullable Callback callback) {
            args.putParcelable(CALLBACK, callback);
            return this;
        }

        public AlternativeDialogFragment show(FragmentManager fm) {
            // Only one such dialog shows at a time: any earlier one under FRAGMENT_TAG is closed
            // first.
            dismissExisting(fm);
            AlternativeDialogFragment f = createFragment();
            f.setArguments(args);
            // Showing after the state was saved would throw, so in that case the fragment is
            // returned unshown.
            if (fm != null && !fm.isStateSaved()) {
                f.show(fm, FRAGMENT_TAG);
            }
            return f;
        }
    }
}
