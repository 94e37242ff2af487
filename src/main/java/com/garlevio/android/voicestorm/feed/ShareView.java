/*
 * Shows sharing controls for a feed post and forwards each button tap to a ShareListener.
 * onFinishInflate wires the four buttons to handlers that call the matching listener method with
 * this view, so the view must come from an XML layout that contains those buttons. bindPost hides
 * the whole view unless the post supports sharing and the app settings enable the enhanced flow.
 * It then sets the points wording and shows each network row only when AppConfig allows sharing to
 * it.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.MediaTypeChecker;
import app.ui.PostFeatures;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

import app.net.AppConfig;

public class ShareView extends LinearLayout {
    /**
     * Null until setCallback is called; taps are ignored while it is null.
     */
    private ShareListener listener;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

    }

    /**
     * Looks up the provider by channel type name in the app config; an unknown channel and a
     * provider with canShare false both give false.
     */
    private boolean canShareTo(@NonNull String channelType) {
        DsApiProvider provider = AppConfig.getInstance().getProviders().get(channelType);
        return provider != null && provider.canShare;
    }

    /**
     * Facebook is looked up among the other sharing options instead of the providers map; it
     * returns true at the first FacebookNative option and false for an empty list.
     */
    private boolean hasFacebookOption() {
        List<DsApiOtherSharingOptionConfig> options = AppConfig.getInstance().getOtherSharingOptions();
        for (DsApiOtherSharingOptionConfig option : options) {
            if (option.getChannelType() == DsApiEnums.ChannelTypeEnum.FacebookNative) {
                return true;
            }
        }
        return false;
    }

    private boolean hasLinkedInOption() {
        return canShareTo(DsApiEnums.ChannelTypeEnum.LinkedIn.name());
    }

    private boolean hasTwitterOption() {
        return canShareTo(DsApiEnums.ChannelTypeEnum.Twitter.name());
    }

    /**
     * Visibility is set before the early return, so a post without sharing hides a view that an
     * earlier bind made visible.
     */
    public void bindPost(@NonNull DsApiPost post) {
        boolean enhancedSharing = PostFeatures.supportsSharing(post) && AppConfig.getInstance().getSettings().enhancedSharingFlow;
        setVisibility(enhancedSharing ? View.VISIBLE : View.GONE);
        if (!enhancedSharing) {
            return;
        }
        TextView shareView = (DsTextView) findViewById(R.id.share_text);
        TextView pointsView = (DsTextView) findViewById(R.id.share_points);
        // Zero points uses the no-points wording and hides the points label; any other value shows
        // the label, for example 5 formatted into the pts string.
        if (post.sharePoints == 0) {
            shareView.setText(R.string.post_share_without_points);
            pointsView.setVisibility(View.GONE);
        } else {
            shareView.setText(R.string.post_share_with_points);
            pointsView.setVisibility(View.VISIBLE);
            pointsView.setText(getContext().getString(R.string.post_share_pts, post.sharePoints));
        }
        LinearLayout twitterLayout = findViewById(R.id.share_twitter_container);
        twitterLayout.setVisibility(hasTwitterOption() ? View.VISIBLE : View.GONE);
        LinearLayout linkedInLayout = findViewById(R.id.share_linkedin_container);
        // LinkedIn is hidden for posts that MediaTypeChecker restricts, even when the provider
        // allows sharing.
        linkedInLayout.setVisibility(MediaTypeChecker.isLinkedInRestricted(post) ? View.GONE : (hasLinkedInOption() ? View.VISIBLE : View.GONE));
        LinearLayout facebookLayout = findViewById(R.id.share_facebook_container);
        facebookLayout.setVisibility(hasFacebookOption() ? View.VISIBLE : View.GONE);
    }

    public interface ShareListener {
        void onTwitterShare(@NonNull ShareView shareView);

        void onLinkedInShare(@NonNull ShareView shareView);

        void onFacebookShare(@NonNull ShareView shareView);

        void onShareAll(@NonNull ShareView shareView);
    }

    private void onTwitterClicked(View view) {
        if (listener != null) {
            listener.onTwitterShare(this);
        }
    }

    private void onLinkedInClicked(View view) {
        if (listener != null) {
            listener.onLinkedInShare(this);
        }
    }

    private void onFacebookClicked(View view) {
        if (listener != null) {
            listener.onFacebookShare(this);
        }
    }

    private void onShareAllClicked(View view) {
        if (listener != null) {
            listener.onShareAll(this);
        }
    }

    /**
     * The listeners are attached here because the child buttons exist only after inflation
     * finishes; each handler checks the listener at tap time.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ImageButton twitterButton = findViewById(R.id.share_twitter_button);
        twitterButton.setOnClickListener(view -> onTwitterClicked(view));
        ImageButton linkedInButton = findViewById(R.id.share_linkedin_button);
        linkedInButton.setOnClickListener(view -> onLinkedInClicked(view));
        ImageButton facebookButton = findViewById(R.id.share_facebook_button);
        facebookButton.setOnClickListener(view -> onFacebookClicked(view));
        ImageButton shareAllButton = findViewById(R.id.share_all_button);
        shareAllButton.setOnClickListener(view -> onShareAllClicked(view));
    }

    /**
     * Passing null makes every share button do nothing.
     */
    public void setCallback(@Nullable ShareListener listener) {
        this.listener = listener;
    }
}
