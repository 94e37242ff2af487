package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.dsapi.v1.DsApiError;

import app.binding.ActivityBinding;

/**
 * Base of the app's fragments: access to the hosting HelperActivity, safe arguments, callbacks by
 * method name and the shared API error handling.
 */
public class HelperFragment extends Fragment {
    private boolean shown;

    /** The hosting screen, or null while detached or hosted by another kind of activity. */
    public HelperActivity getHelperActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof HelperActivity ? (HelperActivity) activity : null;
    }

    /** The hosting screen's community layout, or null. */
    public ActivityBinding getActivityBinding() {
        HelperActivity activity = getHelperActivity();
        return activity != null ? activity.getBinding() : null;
    }

    /** The arguments, or an empty bundle when there are none. */
    @NonNull
    public Bundle getArgumentsBundle() {
        Bundle args = getArguments();
        return args != null ? args : new Bundle();
    }

    /** The enum constant whose name the bundle holds under key, or null when absent or unknown. */
    @Nullable
    public static <E extends Enum<E>> E getEnumFromBundle(Class<E> type, @Nullable Bundle bundle, String key) {
        String name = bundle != null ? bundle.getString(key) : null;
        if (name == null) return null;
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public FragmentCallback createFragmentCallback(String method) {
        return new FragmentCallback(method, this);
    }

    /**
     * Shows API errors through the hosting screen (see HelperActivity.showApiErrors). Returns false
     * when nothing was shown, so the caller reports the error itself.
     */
    public boolean handleApiErrors(boolean showDialog, @Nullable String message, @Nullable Callback retry,
                                   DsApiError... errors) {
        HelperActivity activity = getHelperActivity();
        return activity != null && activity.showApiErrors(showDialog, message, retry, errors);
    }

    /** Added, not being removed, and in a screen that is not finishing. */
    public boolean isActive() {
        Activity activity = getActivity();
        return isAdded() && !isRemoving() && activity != null && !activity.isFinishing();
    }

    /** Whether the fragment dealt with a back press itself; the screen then does nothing more. */
    public boolean handlesBackPress() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHidden();
        } else {
            shown = true;
            onVisible();
        }
    }

    /** A fragment that no transaction hides or shows hears onVisible once, when it first resumes. */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && !shown) {
            shown = true;
            onVisible();
        }
    }

    /** The fragment was hidden by a fragment transaction. */
    protected void onHidden() {
    }

    /** The fragment was shown again by a fragment transaction. */
    protected void onVisible() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && onActivityResultHandled(requestCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** A successful result with data; returns whether it was handled. */
    protected boolean onActivityResultHandled(int requestCode, Intent data) {
        return false;
    }
}
