/*
 * Builds three tappable text views, like, comment and share, in that order, and binds them to a
 * post. The row hides for a post that is null or not from a social provider, each reaction shows
 * only when the post's matching flag allows it, and its label is the reaction name plus any
 * positive count. A tap goes to notifyReaction, which passes the type to whichever of the two
 * listener kinds is set.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.PostFeatures;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;

/**
 * A row of a post's reactions on its provider: likes, comments and shares with their counts. Each
 * shows only when the post allows it, and a tap reports that reaction to the listener.
 */
public class SocialReactionsView extends LinearLayout {

    public interface OnClickReactionListener {
        void onReactionSelected(SocialReactionsView view, DsApiEnums.ProviderReactionTypeEnum reaction);
    }

    /**
     * Carries the same information as the first listener; both kinds may be set at once, and each
     * tap reaches both.
     */
    public interface OnReactionClickListener {
        void onReactionClick(SocialReactionsView view, DsApiEnums.ProviderReactionTypeEnum type);
    }

    private final TextView likeView;
    private final TextView commentView;
    private final TextView shareView;
    private OnClickReactionListener clickReactionListener;
    private OnReactionClickListener reactionClickListener;

    public SocialReactionsView(Context context) {
        this(context, null);
    }

    public SocialReactionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        likeView = addReaction(DsApiEnums.ProviderReactionTypeEnum.Like);
        commentView = addReaction(DsApiEnums.ProviderReactionTypeEnum.Comment);
        shareView = addReaction(DsApiEnums.ProviderReactionTypeEnum.Share);
    }

    /**
     * Padding is 8 dp on every side; the click lambda captures type, so each view reports its own
     * reaction.
     */
    private TextView addReaction(DsApiEnums.ProviderReactionTypeEnum type) {
        TextView view = new TextView(getContext());
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(v -> notifyReaction(type));
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setPost(@Nullable DsApiPost post) {
        bindPost(post);
    }

    public void bindPost(@Nullable DsApiPost post) {
        // Only a post of a social network has reactions on its provider.
        setVisibility(post != null && PostFeatures.isSocialProvider(post.provider) ? VISIBLE : GONE);
        // Missing statistics count as zero for all three reactions.
        DsApiPostStatistics stats = post != null ? post.statistics : null;
        show(likeView, post != null && post.userLikeable, DsApiEnums.ProviderReactionTypeEnum.Like, stats != null ? stats.likeCount : 0);
        show(commentView, post != null && post.userCommentable, DsApiEnums.ProviderReactionTypeEnum.Comment, stats != null ? stats.commentCount : 0);
        show(shareView, post != null && post.userShareable, DsApiEnums.ProviderReactionTypeEnum.Share, stats != null ? stats.shareCount : 0);
    }

    /**
     * A count above zero is appended to the enum constant's name, so a Like with 12 reads "Like
     * 12" and with 0 just "Like".
     */
    private static void show(TextView view, boolean allowed, DsApiEnums.ProviderReactionTypeEnum type, long count) {
        view.setVisibility(allowed ? VISIBLE : GONE);
        view.setText(count > 0 ? type.name() + " " + count : type.name());
    }

    public void setOnClickReactionListener(OnClickReactionListener listener) {
        clickReactionListener = listener;
    }

    /**
     * An overload of the same name for the other listener type; each setter replaces only its own
     * listener.
     */
    public void setOnClickReactionListener(OnReactionClickListener listener) {
        reactionClickListener = listener;
    }

    private void notifyReaction(DsApiEnums.ProviderReactionTypeEnum type) {
        // The first listener kind is told before the second.
        if (clickReactionListener != null) clickReactionListener.onReactionSelected(this, type);
        if (reactionClickListener != null) reactionClickListener.onReactionClick(this, type);
    }
}
