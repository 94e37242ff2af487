/*
 * Base for bottom sheet dialogs that builds the dialog through an overridable hook and, when the
 * app-wide config asks for a secure screen, sets FLAG_SECURE on its window before returning it.
 */
package com.garlevio.android.voicestorm.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.net.AppConfig;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Subclasses override this instead of onCreateDialog, which is final; the default returns the
     * bottom sheet dialog from the superclass.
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
