/*
 * Shows a single post, taken from the post cache or, failing that, fetched by id through the job
 * manager and then cached. Which fragment fills the container depends on the post's display mode
 * and the launch intent; a load failure shows the API's error or a default message instead. The
 * discussion header's callbacks read the same cached post: likes toggle it through the API and
 * update it in place, while comment, count and share taps start other screens with the post id.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.TextViewFragment;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.enterprise.iamvz.R;

import java.util.Collections;

import app.net.DsApiRequests;
import app.ui.ApiRequestTask;
import app.ui.BundleBuilder;
import app.ui.PostRepository;

/**
 * Shows one post (extra PostId): the cached post, else the post fetched with GET posts?ids. Posts
 * that open externally show their page in a web fragment, BUNDLE_POST_IMAGE_GALLERY opens the image
 * gallery, every other post the full post view. The discussion header's actions open the
 * discussion and share screens.
 */
public class ViewPostFullActivity extends HelperActivity implements DiscussionHeaderView.ActionListener {
    /**
     * The same key carries the post id on to the share and discussion screens.
     */
    private static final String EXTRA_POST_ID = "com.garlevio.android.voicestorm.PostId";
    private String postId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleController().shouldAbortCreate()) return;
        postId = getIntent().getStringExtra(EXTRA_POST_ID);
        String title = getIntent().getStringExtra("com.garlevio.android.voicestorm.Title");
        if (!TextUtils.isEmpty(title)) setTitle(title);
        // After recreation the fragment manager restores the fragment already shown.
        if (savedInstanceState != null) return;
        // The cache is tried first, so only a miss costs a network request.
        DsApiPost post = PostRepository.getPost(postId);
        if (post != null) showPost(post);
        else loadPost();
    }

    private void loadPost() {
        VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiPosts>() {
            @Override
            public DsApiResponse<DsApiPosts> fetchResponse() {
                // Requests only this id, so onSuccess uses the first post of the result.
                return DsApiRequests.getPostsByIds(Collections.singletonList(postId), 0, null);
            }

            @Override
            protected void onSuccess() {
                DsApiPosts result = getResult();
                // An empty answer counts as a failure, and nothing is shown once the activity is
                // finishing.
                if (isFinishing() || result == null || result.posts == null || result.posts.isEmpty()) {
                    onFailure();
                    return;
                }
                // onLikeClicked reads the post from this cache, so the post is stored before it is
                // shown.
                PostRepository.cachePosts(result.posts);
                showPost(result.posts.get(0));
            }

            @Override
            protected void onFailure() {
                if (isFinishing()) return;
                // When showApiErrors returns false, a text fragment with the default load error
                // fills the screen instead.
                if (!showApiErrors(false, null, null, getResponse() != null ? getResponse().error : null)) {
                    show(TextViewFragment.newInstanceFromResId(R.string.post_load_error_default), null);
                }
            }
        });
    }

    private void showPost(DsApiPost post) {
        // An OpenExternally post without a clean permalink falls through to the gallery or the
        // full view.
        if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally && !TextUtils.isEmpty(post.cleanPermaLink)) {
            show(ViewPostWebFragment.newInstance(postId, post.cleanPermaLink, null, false), null);
        } else if (getIntent().getBooleanExtra("BUNDLE_POST_IMAGE_GALLERY", false)) {
            show(ViewPostImageGalleryFragment.newInstance(postId), null);
        } else {
            // Missing extras give activity id 0 and a null reason; the tag lets the fragment be
            // found later.
            show(ViewPostFullFragment.newInstance(postId,
                    getIntent().getLongExtra("com.garlevio.android.voicestorm.ActivityId", 0L),
                    getIntent().getStringExtra("com.garlevio.android.voicestorm.Reason")), ViewPostFullFragment.FRAGMENT_TAG);
        }
    }

    private void show(Fragment fragment, String tag) {
        // commitAllowingStateLoss does not throw when the transaction comes after the state was
        // saved, as a load callback can.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Runs what the launching screen asked for once the post shows: a share with the reaction
     * (extra ReactionType) opens the share screen. The extra is consumed so it runs once.
     */
    public void handleIntentActions(Fragment fragment) {
        String reaction = getIntent().getStringExtra("com.garlevio.android.voicestorm.ReactionType");
        // Removing the extra means a second call, for example when the fragment is shown again,
        // does not open the share screen again.
        if (reaction == null) return;
        getIntent().removeExtra("com.garlevio.android.voicestorm.ReactionType");
        ActivityNavigator.start(this, ActivityNavigator.Destination.SharePostV8, BundleBuilder.of()
                .putString(EXTRA_POST_ID, postId)
                .putString("com.garlevio.android.voicestorm.ReactionType", reaction)
                .getBundle());
    }

    private void openDiscussion(String fragmentClassName) {
        // fragmentClassName may be null when it comes from onCountClicked; it is passed on as it
        // is.
        ActivityNavigator.start(this, ActivityNavigator.Destination.ViewDiscussions, BundleBuilder.of()
                .putString(EXTRA_POST_ID, postId)
                .putString("BUNDLE_NAVIGATE_TO_FRAG", fragmentClassName)
                .getBundle());
    }

    @Override
    public void onCountClicked(DiscussionHeaderView headerView, @Nullable String fragmentClassName) {
        openDiscussion(fragmentClassName);
    }

    @Override
    public void onCommentClicked(DiscussionHeaderView headerView) {
        openDiscussion("com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment");
    }

    /** Likes the post, or takes the like back, then shows the new state. */
    @Override
    public void onLikeClicked(DiscussionHeaderView headerView) {
        DsApiPost post = PostRepository.getPost(postId);
        // Nothing happens while the post is not cached.
        if (post == null) return;
        boolean like = !post.isLikedByUser;
        // The like control stays off until the request finishes, so a second tap cannot send a
        // second request in the same direction.
        headerView.setEnabledForLike(false);
        VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<com.garlevio.dsapi.v1.type.DsApiSuccess>() {
            @Override
            public DsApiResponse<com.garlevio.dsapi.v1.type.DsApiSuccess> fetchResponse() {
                return like
                        ? DsApiRequests.likePost(postId, DsApiEnums.UserActivitySourceEnum.Android,
                                DsApiEnums.UserActivityReasonEnum.Organic, null, null)
                        : DsApiRequests.unlikePost(postId, DsApiEnums.UserActivitySourceEnum.Android,
                                DsApiEnums.UserActivityReasonEnum.Organic, null, null);
            }

            @Override
            protected void onSuccess() {
                // The cached post is changed in place. Example: liked false with 4 likes becomes
                // liked true with 5, and unliking takes it back to 4.
                post.isLikedByUser = like;
                if (post.statistics != null) post.statistics.likeCount += like ? 1 : -1;
                headerView.setEnabledForLike(true);
                headerView.bindPost(post, true);
            }

            @Override
            protected void onFailure() {
                // The post is left as it was; only the control is turned back on and the error is
                // shown.
                headerView.setEnabledForLike(true);
                showApiErrors(false, null, null, getResponse() != null ? getResponse().error : null);
            }
        });
    }

    @Override
    public void onShareClicked(DiscussionHeaderView headerView) {
        // Unlike handleIntentActions, no reaction goes with the post id.
        ActivityNavigator.start(this, ActivityNavigator.Destination.SharePostV8,
                BundleBuilder.of().putString(EXTRA_POST_ID, postId).getBundle());
    }
}
