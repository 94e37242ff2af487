/*
 * Shows a post's like, comment and share counts above a row of like, comment and share check
 * boxes, and reports taps to an ActionListener. onFinishInflate looks up the child views, so
 * bindPost works only after inflation. bindPost resets two counters and sets up like, then
 * comment, then share. Each shown button raises visibleActionCount and each shown count raises
 * visibleMetricCount, and updateVisibility then uses the counters to hide the whole header, the
 * metrics row or the action row. The order matters, because comment and share read
 * visibleActionCount to decide whether they follow another button.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import app.ui.PostFeatures;

import com.garlevio.android.voicestorm.discussions.DiscussionsShareFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsLikeFragment;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import app.util.ViewUtils;

public class DiscussionHeaderView extends LinearLayout implements View.OnClickListener {

    private ActionListener callback;

    private TextView likeCountView;
    private TextView commentCountView;
    private TextView shareCountView;

    private AppCompatCheckBox likeCheckBox;
    private View likeCheckBoxContainer;

    private AppCompatCheckBox commentCheckBox;
    private View commentButtonContainer;

    private AppCompatCheckBox shareCheckBox;
    private View shareCheckBoxContainer;

    private View actionIconsContainer;

    private View metricsView;
    private View metricsBottomBorder;
    private MarginLayoutParams topBorderParams;

    /**
     * Both counters are rebuilt from zero on each bindPost and only hold meaningful values after
     * it.
     */
    private int visibleActionCount = 0;
    private int visibleMetricCount = 0;

    public DiscussionHeaderView(Context context) {
        super(context);
    }

    public DiscussionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscussionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps a count view to the fragment class name handed to onCountClicked; any other id gives
     * null.
     */
    private static String fragmentClassNameForId(int id) {
        if (id == R.id.comment_count_text) {
            return ViewDiscussionsCommentFragment.class.getName();
        }
        if (id == R.id.like_count_text) {
            return ViewDiscussionsLikeFragment.class.getName();
        }
        if (id == R.id.share_count_text) {
            return DiscussionsShareFragment.class.getName();
        }
        return null;
    }

    /**
     * Empty or null text hides the view and drops its click listener, so a hidden count can't
     * report a tap; otherwise this view handles its clicks.
     */
    private void setCountText(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(VISIBLE);
            view.setOnClickListener(this);
        } else {
            view.setText(null);
            view.setVisibility(GONE);
            view.setOnClickListener(null);
        }
    }

    private void setCommentCountText(String text) {
        setCountText(commentCountView, text);
    }

    private void setLikeCountText(String text) {
        setCountText(likeCountView, text);
    }

    private void setShareCountText(String text) {
        setCountText(shareCountView, text);
    }

    public void bind(DsApiPost post) {
        bindPost(post, false);
    }

    /**
     * isAnnouncement only feeds getShareVisibility; bind passes false.
     */
    public void bindPost(DsApiPost post, boolean isAnnouncement) {
        ViewUtils.prepareLayout(this);

        visibleActionCount = 0;
        visibleMetricCount = 0;

        boolean canLike = PostFeatures.canLike(post);
        if (canLike) {
            if (post.statistics.likeCount > 0) {
                visibleMetricCount++;
                // The count is cast to int only to pick the plural form; the uncast value is the
                // format argument.
                setLikeCountText(getResources().getQuantityString(R.plurals.internal_discussions_likes_count, (int) post.statistics.likeCount, post.statistics.likeCount));
            } else {
                setLikeCountText(null);
            }
            setLikeCheckBox(VISIBLE, post.isLikedByUser);
        } else {
            setLikeCountText(null);
            setLikeCheckBox(GONE, false);
        }

        boolean canComment = PostFeatures.canComment(post);
        if (canComment) {
            setCommentCheckBox(VISIBLE, post.isCommentedByUser, getResources().getString(R.string.post_comment));
        } else {
            setCommentCheckBox(GONE, false, null);
        }

        // The comment count depends on internalDiscussionsEnabled and commentCount, not on
        // canComment, so a count can show without a comment button.
        if (post.internalDiscussionsEnabled && post.statistics.commentCount > 0) {
            visibleMetricCount++;
            setCommentCountText(getResources().getQuantityString(R.plurals.internal_discussions_comments_count, (int) post.statistics.commentCount, post.statistics.commentCount));
        } else {
            setCommentCountText(null);
        }

        boolean canShare = PostFeatures.canShare(post);
        if (canShare) {
            boolean shareCount = PostFeatures.showShareCount(post);
            if (shareCount) {
                visibleMetricCount++;
                setShareCountText(getResources().getQuantityString(R.plurals.post_view_shares_count, (int) post.statistics.shareCount, post.statistics.shareCount));
            } else {
                setShareCountText(null);
            }

            // getShareVisibility returns a visibility value that is used as is; only VISIBLE
            // counts as an action.
            int sharePermission = PostFeatures.getShareVisibility(post, isAnnouncement);
            String shareText = getResources().getString(post.isSharedByUser ? R.string.post_share_again : R.string.post_share);
            setShareCheckBox(sharePermission, post.isSharedByUser, shareText);
        } else {
            setShareCheckBox(GONE, false, null);
            setShareCountText(null);
        }

        updateVisibility();
    }

    public void updateVisibility() {
        // With nothing to show, the whole header is hidden and the rows are left as they were.
        if (visibleMetricCount + visibleActionCount == 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        if (visibleMetricCount == 0) {
            metricsView.setVisibility(View.GONE);
            metricsBottomBorder.setVisibility(View.GONE);
        } else {
            metricsView.setVisibility(View.VISIBLE);
            metricsBottomBorder.setVisibility(View.VISIBLE);
        }

        if (visibleActionCount == 0) {
            actionIconsContainer.setVisibility(View.GONE);
        } else {
            actionIconsContainer.setVisibility(View.VISIBLE);
        }

        // With two or three buttons all labels are cleared, leaving icons only, while a lone
        // button keeps its text. For example, like and share visible gives 2, so both lose their
        // labels.
        if (visibleActionCount > 1) {
            likeCheckBox.setText(null);
            commentCheckBox.setText(null);
            shareCheckBox.setText(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_count_text:
            case R.id.like_count_text:
            case R.id.share_count_text:
                if (callback != null) {
                    callback.onCountClicked(this, fragmentClassNameForId(view.getId()));
                }

                break;

            case R.id.discussion_view_like_check_box:
                // A CompoundButton toggles itself before its click listener runs, so this flip
                // undoes the tap and leaves the checked state as it was bound when the callback
                // runs.
                likeCheckBox.setChecked(!likeCheckBox.isChecked());
                if (callback != null) {
                    callback.onLikeClicked(this);
                }

                break;

            case R.id.discussion_view_comment_check_box:
                commentCheckBox.setChecked(!commentCheckBox.isChecked());
                if (callback != null) {
                    callback.onCommentClicked(this);
                }

                break;

            case R.id.discussion_view_share_check_box:
                shareCheckBox.setChecked(!shareCheckBox.isChecked());
                if (callback != null) {
                    callback.onShareClicked(this);
                }

                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        likeCountView = findViewById(R.id.like_count_text);
        commentCountView = findViewById(R.id.comment_count_text);
        shareCountView = findViewById(R.id.share_count_text);

        ColorStateList tintColor = ViewUtils.createTintList(getContext(), ViewUtils.getAccentColor(this));

        likeCheckBox = findViewById(R.id.discussion_view_like_check_box);
        CompoundButtonCompat.setButtonTintList(likeCheckBox, tintColor);
        likeCheckBoxContainer = findViewById(R.id.discussion_view_like_check_box_container);

        commentCheckBox = findViewById(R.id.discussion_view_comment_check_box);
        CompoundButtonCompat.setButtonTintList(commentCheckBox, tintColor);
        commentButtonContainer = findViewById(R.id.discussion_view_comment_button_container);

        shareCheckBox = findViewById(R.id.discussion_view_share_check_box);
        CompoundButtonCompat.setButtonTintList(shareCheckBox, tintColor);
        shareCheckBoxContainer = findViewById(R.id.discussion_view_share_check_box_container);
        actionIconsContainer = findViewById(R.id.discussion_view_action_icons_container);

        metricsView = findViewById(R.id.discussion_header_metrics);
        metricsBottomBorder = findViewById(R.id.discussion_header_metrics_bottom_border);
        // Kept so that setHorizontalMarginsForTopBorder can change the margins of the metrics
        // row's top border later.
        topBorderParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.discussion_header_metrics_top_border).getLayoutParams();

        likeCheckBox.setOnClickListener(this);
        commentCheckBox.setOnClickListener(this);
        shareCheckBox.setOnClickListener(this);

        // The like check box is cast to DsApiCheckBox, so the layout must supply that type; this
        // description applies to its checked state.
        String contentDescription = getContext().getString(R.string.post_unlike_description);
        ((DsApiCheckBox)likeCheckBox).setContentDescriptionForCheckedState(contentDescription);
    }

    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }

    public void setCommentCheckBox(int permission, boolean commented, String commentText) {
        // A button that follows a visible one gets a left divider; the first visible button gets
        // no background, plus its text and the margin drawable instead. For example, a visible
        // like makes the count 1, so comment gets the divider.
        if (visibleActionCount > 0) {
            commentButtonContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
        } else {
            commentButtonContainer.setBackground(null);
            commentCheckBox.setText(commentText);
            commentCheckBox.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.margin), null, null, null);
        }

        // permission is used as a visibility value, VISIBLE or GONE from bindPost.
        commentButtonContainer.setVisibility(permission);
        commentCheckBox.setChecked(commented);

        if (permission == VISIBLE) {
            visibleActionCount++;
        }
    }

    public void setEnabledForLike(boolean enabled) {
        likeCheckBox.setEnabled(enabled);
    }

    /**
     * Writes both the start and end margins on the stored layout params of the top border.
     */
    public void setHorizontalMarginsForTopBorder(int size) {
        topBorderParams.setMarginEnd(size);
        topBorderParams.setMarginStart(size);
    }

    public void setLikeCheckBox(int permission, boolean liked) {
        // Like is set up first, so it never gets a divider and always receives its label and
        // margin drawable; its enabled state is reset on every bind.
        likeCheckBoxContainer.setVisibility(permission);
        likeCheckBox.setVisibility(permission);
        likeCheckBox.setChecked(liked);
        likeCheckBox.setText(getResources().getString(liked ? R.string.post_liked : R.string.post_like));
        likeCheckBox.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.margin), null, null, null);
        setEnabledForLike(true);

        if (permission == VISIBLE) {
            visibleActionCount++;
        }
    }

    public void setShareCheckBox(int permission, boolean shared, String shareText) {
        // Same rule as comment: once like and comment are visible the count is 2, share gets the
        // divider, and updateVisibility then clears all three labels.
        if (visibleActionCount > 0) {
            shareCheckBoxContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
        } else {
            shareCheckBoxContainer.setBackground(null);
            shareCheckBox.setText(shareText);
            shareCheckBox.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.margin), null, null, null);
        }

        shareCheckBoxContainer.setVisibility(permission);
        shareCheckBox.setChecked(shared);

        if (permission == VISIBLE) {
            visibleActionCount++;
        }
    }

    /**
     * onCountClicked is only called from this class for the three count ids, each of which maps to
     * a class name.
     */
    public interface ActionListener {

        void onCountClicked(DiscussionHeaderView headerView, @Nullable String fragmentClassName);

        void onCommentClicked(DiscussionHeaderView headerView);

        void onLikeClicked(DiscussionHeaderView headerView);

        void onShareClicked(DiscussionHeaderView headerView);
    }
}
