/*
 * Shows either a progress row or a message with up to three buttons as a DialogFragment. The
 * static factories build it and show it under one shared tag through showIn, which skips showing
 * while the activity is finishing or its fragment manager has saved state. Texts, flags, extra
 * args and the result Callback are stored in onSaveInstanceState and restored in onCreate, before
 * onCreateDialog rebuilds the dialog. A button press builds the result bundle and passes it to a
 * DialogCallback. Dismissal then invokes the result Callback once, with that bundle or with only
 * the extra args.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garlevio.enterprise.iamvz.R;

/**
 * A message or progress dialog with up to three buttons. A pressed button reports to the
 * DialogCallback (and the result Callback) a bundle holding the arguments, the callback args and
 * the button pressed (DialogInterface.BUTTON_*) under RESULT_CODE and its other names.
 */
public class GenericDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /** Receives the result bundle of a pressed button. */
    public interface DialogCallback {
        /**
         * args holds the fragment arguments, the callback args and the pressed button under
         * RESULT_CODE.
         */
        void onDialogButtonPressed(Bundle args);
    }

    public static final String FRAGMENT_TAG = GenericDialogFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * All four names hold the same string, so dismiss finds a dialog shown by any factory here.
     */
    public static final String TAG = FRAGMENT_TAG, DIALOG_TAG = FRAGMENT_TAG, dialogTag = FRAGMENT_TAG;
    public static final String RESULT_CODE = GenericDialogFragment.class.getName() + ".RESULT_CODE";
    /**
     * Every key name holds the same string as RESULT_CODE, so the button code reads back under any
     * of them.
     */
    public static final String RESULT_CODE_KEY = RESULT_CODE, RESULT_KEY = RESULT_CODE, KEY_WHICH = RESULT_CODE,
            BUNDLE_WHICH = RESULT_CODE, BUTTON_KEY = RESULT_CODE, BUNDLE_BUTTON = RESULT_CODE,
            BUNDLE_BUTTON_PRESSED = RESULT_CODE, buttonPressedKey = RESULT_CODE;

    protected String title, message, positiveText, negativeText, neutralText;
    private boolean progress, dismissOnPositive;
    /**
     * setCallbackArgs merges into this bundle, and a later value replaces an earlier one under the
     * same key.
     */
    private final Bundle callbackArgs = new Bundle();
    /**
     * Set only by onClick, so it stays null when the dialog is cancelled or is a progress dialog.
     */
    private Bundle result;
    /**
     * Held only in memory and not saved in onSaveInstanceState, so after recreation onClick falls
     * back to the target fragment or the activity.
     */
    private DialogCallback dialogCallback;
    private Callback resultCallback;

    /** A message dialog; detail, when given, follows the message on its own line. */
    public static GenericDialogFragment newInstance(@Nullable String title, @Nullable String message, @Nullable String detail) {
        GenericDialogFragment f = new GenericDialogFragment();
        f.title = title;
        // Example: message "Upload failed" and detail "timeout" give "Upload failed\ntimeout". An
        // empty message gives just "timeout", and an empty detail leaves the message unchanged.
        f.message = TextUtils.isEmpty(detail) ? message : (TextUtils.isEmpty(message) ? detail : message + "\n" + detail);
        return f;
    }

    public static GenericDialogFragment create(@Nullable String title, @Nullable String message, @Nullable String detail) {
        return newInstance(title, message, detail);
    }

    /** Shows a progress dialog under FRAGMENT_TAG. */
    public static GenericDialogFragment newInstance(FragmentActivity activity, @Nullable String message, boolean cancelable) {
        GenericDialogFragment f = new GenericDialogFragment();
        // A progress dialog has no buttons, so onClick never runs and dismissal passes only a copy
        // of callbackArgs.
        f.progress = true;
        f.message = message;
        return showIn(activity, f, cancelable);
    }

    public static GenericDialogFragment showProgress(FragmentActivity activity, @Nullable String message, boolean cancelable) {
        return newInstance(activity, message, cancelable);
    }

    public static GenericDialogFragment showProgressDialog(FragmentActivity activity, @Nullable String message, boolean cancelable) {
        return newInstance(activity, message, cancelable);
    }

    public static GenericDialogFragment showLoadingDialog(FragmentActivity activity, @Nullable String message, boolean cancelable) {
        return newInstance(activity, message, cancelable);
    }

    public static GenericDialogFragment show(FragmentActivity activity, @Nullable String message, boolean cancelable) {
        return newInstance(activity, message, cancelable);
    }

    /** Shows a message with an OK button under FRAGMENT_TAG. */
    public static GenericDialogFragment showMessage(FragmentActivity activity, @Nullable String message, boolean cancelable) {
        // No positive text is set, so onCreateDialog labels the single button with the ok string.
        return showIn(activity, newInstance(null, message, null), cancelable);
    }

    public static GenericDialogFragment showError(FragmentActivity activity, @Nullable String message, boolean cancelable) {
        return showMessage(activity, message, cancelable);
    }

    public static GenericDialogFragment showErrorDialog(FragmentActivity activity, @Nullable String message, boolean cancelable) {
        return showMessage(activity, message, cancelable);
    }

    public static GenericDialogFragment showAlert(FragmentActivity activity, @Nullable String message, boolean cancelable) {
        return showMessage(activity, message, cancelable);
    }

    public static GenericDialogFragment showDialog(FragmentActivity activity, @Nullable String message, boolean cancelable) {
        return showMessage(activity, message, cancelable);
    }

    /** An error message (with its detail) whose dismissal invokes callback with the result bundle. */
    public static GenericDialogFragment showErrorWithCallback(FragmentActivity activity, @Nullable String message,
                                                              @Nullable String detail, boolean cancelable, @Nullable Callback callback) {
        // setResultCallback returns the same fragment, which lets the chain go straight into
        // showIn.
        return showIn(activity, newInstance(null, message, detail).setResultCallback(callback), cancelable);
    }

    private static GenericDialogFragment showIn(FragmentActivity activity, GenericDialogFragment f, boolean cancelable) {
        // Set before the show check, so a fragment returned unshown already carries the flag.
        f.setCancelable(cancelable);
        if (activity != null && !activity.isFinishing()) {
            FragmentManager fm = activity.getSupportFragmentManager();
            // show commits a fragment transaction, which throws once state is saved; in that case
            // the dialog is not shown but is still returned.
            if (!fm.isStateSaved()) {
                f.show(fm, FRAGMENT_TAG);
            }
        }
        return f;
    }

    /** Dismisses the dialog shown under FRAGMENT_TAG, if any. */
    public static void dismiss(@Nullable FragmentManager fm) {
        Fragment f = fm != null ? fm.findFragmentByTag(FRAGMENT_TAG) : null;
        // The instanceof test also covers a null fragment or manager.
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).dismissAllowingStateLoss();
        }
    }

    public static void dismissProgress(@Nullable FragmentManager fm) {
        dismiss(fm);
    }

    public static void dismissDialog(@Nullable FragmentManager fm) {
        dismiss(fm);
    }

    /**
     * message is read only in onCreateDialog, so a change after the dialog is built appears only
     * when the dialog is rebuilt.
     */
    public GenericDialogFragment setMessage(@Nullable String message) {
        this.message = message;
        return this;
    }

    public GenericDialogFragment setPositiveButtonText(@Nullable String text) {
        positiveText = text;
        return this;
    }

    public GenericDialogFragment setPositiveButton(@Nullable String text) {
        return setPositiveButtonText(text);
    }

    public void setPositiveText(@Nullable String text) {
        positiveText = text;
    }

    public void setNegativeButtonText(@Nullable String text) {
        negativeText = text;
    }

    public void setNegativeText(@Nullable String text) {
        negativeText = text;
    }

    public void setNeutralButtonText(@Nullable String text) {
        neutralText = text;
    }

    public void setCancelableDialog(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        // Before onCreateDialog has run there is no dialog yet, and this call has no effect.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    /**
     * After a positive press is reported, the dialog is dismissed allowing state loss.
     */
    public void setDismissOnPositive(boolean dismiss) {
        dismissOnPositive = dismiss;
    }

    /** Adds values to the result bundle. */
    public void setCallbackArgs(@Nullable Bundle args) {
        if (args != null) {
            callbackArgs.putAll(args);
        }
    }

    public void setArgs(@Nullable Bundle args) {
        setCallbackArgs(args);
    }

    public void setExtras(@Nullable Bundle args) {
        setCallbackArgs(args);
    }

    /** owner: the fragment or activity that shows the dialog; callback: who gets the result. */
    public void setDialogCallback(@Nullable Object owner, @Nullable DialogCallback callback) {
        dialogCallback = callback;
    }

    public void setCallback(@Nullable Object owner, @Nullable DialogCallback callback) {
        setDialogCallback(owner, callback);
    }

    public void setCallbacks(@Nullable Object owner, @Nullable DialogCallback callback) {
        setDialogCallback(owner, callback);
    }

    public void setListeners(@Nullable Object owner, @Nullable DialogCallback callback) {
        setDialogCallback(owner, callback);
    }

    public void setCallbackTarget(@Nullable Object owner, @Nullable DialogCallback callback) {
        setDialogCallback(owner, callback);
    }

    /** Invoked with the result bundle when the dialog is dismissed. */
    public GenericDialogFragment setResultCallback(@Nullable Callback callback) {
        // The callback is parcelled in onSaveInstanceState, so it survives recreation, unlike the
        // DialogCallback.
        resultCallback = callback;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when recreated; the keys must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(FRAGMENT_TAG + ".title");
            message = savedInstanceState.getString(FRAGMENT_TAG + ".message");
            positiveText = savedInstanceState.getString(FRAGMENT_TAG + ".positiveText");
            negativeText = savedInstanceState.getString(FRAGMENT_TAG + ".negativeText");
            neutralText = savedInstanceState.getString(FRAGMENT_TAG + ".neutralText");
            progress = savedInstanceState.getBoolean(FRAGMENT_TAG + ".progress");
            dismissOnPositive = savedInstanceState.getBoolean(FRAGMENT_TAG + ".dismissOnPositive");
            Bundle saved = savedInstanceState.getBundle(FRAGMENT_TAG + ".callbackArgs");
            if (saved != null) {
                callbackArgs.putAll(saved);
            }
            resultCallback = savedInstanceState.getParcelable(FRAGMENT_TAG + ".resultCallback");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(FRAGMENT_TAG + ".title", title);
        outState.putString(FRAGMENT_TAG + ".message", message);
        outState.putString(FRAGMENT_TAG + ".positiveText", positiveText);
        outState.putString(FRAGMENT_TAG + ".negativeText", negativeText);
        outState.putString(FRAGMENT_TAG + ".neutralText", neutralText);
        outState.putBoolean(FRAGMENT_TAG + ".progress", progress);
        outState.putBoolean(FRAGMENT_TAG + ".dismissOnPositive", dismissOnPositive);
        // Stores a copy, so later changes to callbackArgs do not alter the saved state.
        outState.putBundle(FRAGMENT_TAG + ".callbackArgs", new Bundle(callbackArgs));
        outState.putParcelable(FRAGMENT_TAG + ".resultCallback", resultCallback);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (progress) {
            LinearLayout row = new LinearLayout(requireContext());
            // 24 density-independent pixels converted to pixels; a density of 2.0 gives 48.
            int pad = (int) (24 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(new ProgressBar(requireContext()));
            TextView text = new TextView(requireContext());
            text.setPadding(pad, 0, 0, 0);
            // An empty message falls back to the loading string.
            text.setText(TextUtils.isEmpty(message) ? getString(R.string.progress_bar_loading) : message);
            row.addView(text);
            // The progress dialog gets no buttons and no builder message, only the custom row.
            return builder.setView(row).create();
        }
        builder.setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(positiveText) ? getString(R.string.ok) : positiveText, this);
        // The negative and neutral buttons appear only when their text is non-empty.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, this);
        }
        if (!TextUtils.isEmpty(neutralText)) {
            builder.setNeutralButton(neutralText, this);
        }
        return builder.create();
    }

    /** Reports the pressed button to the callback. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Fragment arguments go in first, then callbackArgs override any equal keys, and the
        // button code is written last so neither can replace it. Example: arguments {id:5},
        // callbackArgs {id:7} and a negative press give {id:7, RESULT_CODE:BUTTON_NEGATIVE}.
        result = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        result.putAll(callbackArgs);
        result.putInt(RESULT_CODE, which);
        DialogCallback cb = dialogCallback;
        // Order of choice: the explicit callback, then the target fragment, then the activity,
        // each only if it implements DialogCallback.
        if (cb == null && getTargetFragment() instanceof DialogCallback) {
            cb = (DialogCallback) getTargetFragment();
        } else if (cb == null && getActivity() instanceof DialogCallback) {
            cb = (DialogCallback) getActivity();
        }
        if (cb != null) {
            cb.onDialogButtonPressed(result);
        }
        if (which == DialogInterface.BUTTON_POSITIVE && dismissOnPositive) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // With no activity attached, the callback is neither invoked nor cleared.
        if (resultCallback != null && getActivity() != null) {
            Callback cb = resultCallback;
            // Cleared before invoking, so a second onDismiss cannot fire it again.
            resultCallback = null;
            // When no button was pressed, the bundle holds only the callback args and has no
            // RESULT_CODE.
            Bundle args = result != null ? result : new Bundle(callbackArgs);
            // The bundle arrives after the callback's bound args; whether a target was found is
            // not checked.
            cb.invoke(getActivity(), args);
        }
    }
}
