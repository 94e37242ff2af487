/*
 * Shows a progress spinner with an optional message as a fragment, configured entirely through its
 * arguments bundle. The factory methods store the message and the hide-progress flag, onCreate
 * reads them along with an optional resource id, and onCreateView applies them to the inflated
 * layout.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlevio.enterprise.iamvz.R;

public class ProgressBarFragment extends HelperFragment {
    public static final String FRAGMENT_TAG = ProgressBarFragment.class.getName() + ".FRAGMENT_TAG";

    public static ProgressBarFragment newInstance() {
        return new ProgressBarFragment();
    }

    public static ProgressBarFragment newInstanceWithMessage(CharSequence message, Boolean hideProgress) {
        ProgressBarFragment f = new ProgressBarFragment();
        Bundle args = new Bundle();
        args.putCharSequence("com.garlevio.android.voicestorm.Message", message);
        args.putBoolean(hideProgressKey, hideProgress);
        f.setArguments(args);
        return f;
    }

    /**
     * The argument key is derived from the fragment tag, which keeps it specific to this class.
     */
    public static final String hideProgressKey = FRAGMENT_TAG + ".BUNDLE_HIDE_PROGRESS";

    private CharSequence message;
    private boolean hideProgress;
    private int resId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArgumentsBundle();
        this.message = args.getCharSequence("com.garlevio.android.voicestorm.Message");
        this.hideProgress = args.getBoolean(hideProgressKey, false);
        // An absent resource id reads as 0, which onCreateView treats as no resource message.
        this.resId = args.getInt("com.garlevio.android.voicestorm.ResId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_progress_bar, container, false);
        TextView message = (TextView) root.findViewById(R.id.progress_bar_message);
        ProgressBar progress = (ProgressBar) root.findViewById(R.id.progress_bar);

        // A text message takes priority over the resource id; with neither, the layout's default
        // text remains.
        if (null != this.message) {
            message.setText(this.message);
        } else if (0 != this.resId) {
            message.setText(this.resId);
        }

        // The spinner is hidden only when hideProgress was passed as true; a missing flag defaults
        // to false, which keeps the spinner visible.
        progress.setVisibility(this.hideProgress ? View.GONE : View.VISIBLE);

        return root;
    }

}
