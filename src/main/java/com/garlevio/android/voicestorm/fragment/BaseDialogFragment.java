/*
 * Same pattern as the bottom sheet base, but for plain DialogFragment dialogs: creation goes
 * through createBaseDialog, then FLAG_SECURE is added when AppConfig reports a secure screen.
 */
package com.garlevio.android.voicestorm.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.net.AppConfig;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Override point for custom dialogs; onCreateDialog is final, so every subclass still passes
     * through the secure-screen check.
     */
    protected Dialog createBaseDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = createBaseDialog(savedInstanceState);
        // Keep the dialog out of screenshots and recent-apps previews when required
        if (AppConfig.getInstance().isSecureScreen()) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        return dialog;
    }
}
