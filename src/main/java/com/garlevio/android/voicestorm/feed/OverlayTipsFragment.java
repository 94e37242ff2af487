/*
 * Builds in code a full-screen, dimmed column of centred white tip lines followed by a dismiss
 * line, with padding scaled to the screen density. A click anywhere on the column finishes the
 * hosting activity.
 */
package com.garlevio.android.voicestorm.feed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.enterprise.iamvz.R;

/**
 * The first-run tips shown over the home feed: how to choose a feed, search and save posts. A tap
 * anywhere closes the overlay.
 */
public class OverlayTipsFragment extends Fragment {
    public static final String FRAGMENT_TAG = OverlayTipsFragment.class.getName() + ".FRAGMENT_TAG";

    private static final int[] TIPS = {
            R.string.overlay_tip_choose_feed,
            R.string.overlay_tip_search,
            R.string.overlay_tip_save_post,
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout overlay = new LinearLayout(inflater.getContext());
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER);
        // Black with alpha 0xCC out of 0xFF, so what lies behind stays faintly visible.
        overlay.setBackgroundColor(0xCC000000);
        // 24 density-independent pixels converted to pixels, e.g. 72 px at density 3; each tip
        // gets half of it above and below, and the dismiss line gets all of it above.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        overlay.setPadding(padding, padding, padding, padding);
        // One TextView per entry of TIPS, in array order; adding a string id to the array adds a
        // line.
        for (int tip : TIPS) {
            TextView text = new TextView(inflater.getContext());
            text.setText(tip);
            text.setTextColor(Color.WHITE);
            text.setTextSize(18);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, padding / 2, 0, padding / 2);
            overlay.addView(text);
        }
        TextView dismiss = new TextView(inflater.getContext());
        dismiss.setText(R.string.overlay_tip_dismiss);
        dismiss.setTextColor(Color.WHITE);
        dismiss.setGravity(Gravity.CENTER);
        dismiss.setPadding(0, padding, 0, 0);
        overlay.addView(dismiss);
        // finish() closes the whole host activity, not just this fragment.
        overlay.setOnClickListener(v -> requireActivity().finish());
        return overlay;
    }
}
