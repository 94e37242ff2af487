/*
 * Builds a reusable screen with a loading indicator (a progress bar or, once set, a scaled
 * skeleton image), an optional message and a content area, all inside a swipe-to-refresh layout,
 * and switches between these states. onCreateView inflates the frame and binds every view, and it
 * is the only place that reads gravity and contentHeight, so they must be set before the view is
 * created. Subclasses fill the content area through setContentLayout or setContentView, then call
 * showMessage to move between loading, message and content. The fragment is its own refresh
 * listener, and onRefresh does nothing unless overridden.
 */
package com.garlevio.android.voicestorm.activity;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.enterprise.iamvz.R;

import listeners.VisibilityListener;

import java.lang.ref.WeakReference;

import app.util.Utilities;

/**
 * Fragment showing a progress bar or skeleton image, an optional message
 * and a content view inside a swipe refresh layout.
 */
public abstract class ProgressFragment extends HelperFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    ImageView skeletonView;

    /**
     * Notified when the visibility of the loading view changes.
     */
    WeakReference<VisibilityListener> visibilityListener;
    TextView messageView;
    View rootView;
    ViewGroup contentView;
    ViewGroup swipeChildContainer;
    ViewGroup container;
    /**
     * -1 means no gravity is applied; any value of 0 or more is written to both the content view
     * and the container in onCreateView.
     */
    int gravity = -1;
    // only values below 1 are applied as the content view's height
    int contentHeight = 1;

    /**
     * Searches only the inflated root, so rootView must already be set by onCreateView before this
     * is called.
     */
    @CheckResult(suggest = "#setContentView(View)")
    protected <T extends View> T findViewById(@IdRes int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onRefresh() {
    }

    protected void addSwipeChildView(View v) {
        swipeChildContainer.addView(v);
    }

    protected View getRootView() {
        return rootView;
    }

    /**
     * Replaces whatever the content area holds; inflating against the content view with
     * attachToRoot false gives the new view layout params from that parent, which addView then
     * uses.
     */
    protected void setContentLayout(@LayoutRes int layoutResId) {
        contentView.removeAllViews();
        View contentView = LayoutInflater.from(getContext()).inflate(layoutResId, this.contentView, false);
        this.contentView.addView(contentView);
    }

    protected void setContentView(View view) {
        contentView.removeAllViews();
        contentView.addView(view);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setContentHeight(int height) {
        this.contentHeight = height;
    }

    /**
     * The skeleton image counts as the loading view as soon as it holds a drawable; otherwise the
     * progress bar does.
     */
    private View getActiveLoadingView() {
        return skeletonView.getDrawable() != null ? skeletonView : progressBar;
    }

    /**
     * Returns early when nothing changes, so the listener hears only real transitions; the
     * listener is held weakly and skipped once it has been collected.
     */
    private void setLoadingVisibility(int visibility) {
        View loadingView = getActiveLoadingView();
        if (visibility == loadingView.getVisibility())
            return;
        loadingView.setVisibility(visibility);
        if (visibilityListener != null && visibilityListener.get() != null) {
            visibilityListener.get().onVisibilityChanged(visibility);
        }
    }

    private void setContentVisibility(int visibility) {
        if (visibility == contentView.getVisibility())
            return;
        contentView.setVisibility(visibility);
    }

    /**
     * A resId above 0 shows the skeleton and hides the progress bar, and 0 does the reverse. The
     * matrix scales the drawable so its intrinsic width fills the display width on both axes, e.g.
     * a 1080 px wide display and a 360 px wide drawable give a scale of 3.
     */
    public void setSkeletonImage(@DrawableRes int resId) {
        skeletonView.setImageResource(resId);
        boolean isVisible = resId > 0;
        skeletonView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(isVisible ? View.GONE : View.VISIBLE);

        Drawable skeletonDrawable = resId > 0 ? ContextCompat.getDrawable(getContext(), resId) : null;
        if (skeletonDrawable != null) {
            DisplayMetrics displayMetrics = Utilities.getRealDisplayMetrics(getContext());
            float scale = ((float) displayMetrics.widthPixels / skeletonDrawable.getIntrinsicWidth());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            skeletonView.setImageMatrix(matrix);
        }
    }

    /**
     * With progressVisible true the loading view shows and content hides, with the message beside
     * it if non-empty. With progressVisible false, a message shows alone, while an empty or null
     * message shows the content. Calls made before the views are bound are ignored.
     */
    protected void showMessage(String message, boolean progressVisible) {
        if (messageView == null || skeletonView == null
                || progressBar == null || contentView == null
                || swipeRefreshLayout == null) {
            return;
        }
        boolean messageIsEmpty = TextUtils.isEmpty(message);

        if (!messageIsEmpty) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setText(null);
            messageView.setVisibility(View.GONE);
        }
        setLoadingVisibility(progressVisible ? View.VISIBLE : View.GONE);
        setContentVisibility(!progressVisible && messageIsEmpty ? View.VISIBLE : View.GONE);

        // Only a finished load stops the pull-to-refresh spinner; a load still in progress leaves
        // it as it is.
        if (!progressVisible) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Nullable
    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_progress, container,
                false);
        progressBar = rootView.findViewById(R.id.fragment_progress_progress_bar);
        messageView = rootView.findViewById(R.id.fragment_progress_message);
        contentView = rootView.findViewById(R.id.fragment_progress_content_view);
        swipeChildContainer = rootView.findViewById(R.id.fragment_progress_swipe_layout_child);
        this.container = rootView.findViewById(R.id.fragment_progress_container);

        swipeRefreshLayout = rootView.findViewById(R.id.fragment_progress_swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(VoiceStormApp.appContext.getThemeColor());
        swipeRefreshLayout.setOnRefreshListener(this);
        if (gravity >= 0) {
            ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = gravity;
            ((FrameLayout.LayoutParams) this.container.getLayoutParams()).gravity = gravity;
        }
        // Values such as MATCH_PARENT (-1), WRAP_CONTENT (-2) or 0 pass this test; the default of
        // 1 keeps the height from the layout.
        if (contentHeight < 1) {
            ((FrameLayout.LayoutParams) contentView.getLayoutParams()).height = contentHeight;
        }

        skeletonView = rootView.findViewById(R.id.fragment_progress_skeleton_image_view);
        return rootView;
    }
}
