/*
 * Feeds a RecyclerView with a list of posts preceded by optional header rows: a profile submit bar
 * or a create-content bar, a quick-links row and a custom page row, with one empty-state row in
 * place of the posts when the list is empty. Row positions come from the same three header checks,
 * used in the same order by getItemCount, buildViewTypes, getPost and updatePost, so these four
 * must change together. Post rows use one of three holders over one item layout, each binding
 * through BasePostViewHolder, which wires the adapter's listeners, sets edge padding and registers
 * the data observer for its post. Partial updates travel as string payloads from updatePost to
 * applyPayload, which falls back to a full bind. Listeners are stored by setters and read when
 * holders are created or bound, so a listener set later reaches only holders created or bound
 * afterwards.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.EndlessScrollAdapter;
import app.ui.FullScreenChromeClient;
import app.ui.MediaViewTracker;
import app.ui.MediaViewTracker.MediaViewCallback;
import app.ui.PostRepository;
import app.ui.PostRepository.BroadcastObserver;
import app.ui.PostRepository.PostObserver;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.analytics.ClickedComposeBroadcast;
import com.garlevio.android.voicestorm.analytics.ClickedCreatePost;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.CarouselView.ItemClickListener;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView.ActionListener;
import com.garlevio.android.voicestorm.customviews.DocumentsView.DocumentEventListener;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView.CaptionsChangeListener;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.PostView.PostReactionListener;
import com.garlevio.android.voicestorm.customviews.PostView.PostViewCallback;
import com.garlevio.android.voicestorm.customviews.QuickLinkView.LinkClickListener;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.binding.CreateContentBarBinding;
import app.binding.PostViewBindingBase;
import app.binding.CustomPageBaseBinding;
import app.binding.QuickLinkViewBinding;
import app.binding.SubmitPostBarBaseBinding;
import app.binding.TextButtonBinding;

import app.util.AvatarBinder;
import app.util.Utilities;

import app.net.SessionManager;

import analytics.EventDispatcher;

import data.CustomPageItemData;

/**
 * Adapter for the post feed. Optional header rows (create content bar or profile submit bar, custom links and
 * custom page modules) are shown before the posts; an empty-state row is shown when there are no posts.
 */
public class FeedAdapter extends EndlessScrollAdapter {

    /**
     * One object implementing every callback the feed needs, so setListeners can hand the same
     * instance to each individual setter.
     */
    public interface FeedListener extends PostReactionListener, PostViewCallback, View.OnClickListener, DocumentEventListener, ActionListener, PostObserver, MediaViewCallback, EndlessScrollAdapter.ScrollListener, QuickPollView.VoteListener, LinkClickListener, ShareView.ShareListener, CustomPageViewModel.CustomPageListener, ItemClickListener, PollOptionGroupView.PollOptionImageListener, CaptionsChangeListener, PostRepository.SurveyResultsListener {
    }

    /**
     * Post row that hides the header and footer containers and shows only the discussion action
     * bar.
     */
    private class ActionBarPostViewHolder extends BasePostViewHolder {
        private final PostViewBindingBase binding;

        public ActionBarPostViewHolder(@NonNull PostViewBindingBase binding) {
            super(binding.getRoot(), binding.postView);

            this.binding = binding;
        }

        @Override
        void bindPost(@NonNull DsApiPost postData) {
            super.bindPost(postData);

            binding.headerContainer.setVisibility(View.GONE);
            binding.footerContainer.setVisibility(View.GONE);
            binding.actionBarBinding.discussionHeader.setVisibility(View.VISIBLE);

            // The like box shows only for likeable posts and starts checked when the user already
            // liked it; the comment box depends on internal discussions, while the share box is
            // always shown.
            binding.actionBarBinding.discussionHeader.setLikeCheckBox(postData.isLikeable ? View.VISIBLE : View.GONE, postData.isLikedByUser);
            binding.actionBarBinding.discussionHeader.setCommentCheckBox(postData.internalDiscussionsEnabled ? View.VISIBLE : View.GONE, false, null);
            binding.actionBarBinding.discussionHeader.setShareCheckBox(View.VISIBLE, false, null);
            // Called after the three checkbox settings so the header can recompute its layout from
            // them.
            binding.actionBarBinding.discussionHeader.updateVisibility();
        }
    }

    /**
     * Builds the create-content bar once, when the holder is created; the post segment needs the
     * submit privilege and the broadcast segment needs broadcaster status, so a user may see
     * either, both or none.
     */
    private class CreateContentViewHolder extends RecyclerView.ViewHolder {

        public CreateContentViewHolder(@NonNull CreateContentBarBinding binding) {
            super(binding.getRoot());

            final SessionManager session = SessionManager.getInstance();
            final DsApiUserPrivileges privileges = session.getPrivileges();
            // Privileges may be null, in which case the post segment is left out.
            if (null != privileges && privileges.canSubmitPosts) {
                binding.segmentView.addSegmentDefaultColor(R.drawable.ic_create_content_bar_post, R.string.create_content_bar_post, this::onCreatePost);
            }

            if (session.isBroadcaster()) {
                binding.segmentView.addSegmentDefaultColor(R.drawable.ic_create_content_bar_broadcast, R.string.create_content_bar_broadcast, this::onCompose);
            }
        }

        private void onCreatePost(View v) {
            // Launch post compose activity
            EventDispatcher.INSTANCE.onEvent(new ClickedCreatePost());
            ActivityNavigator.navigate(getContext(), ActivityNavigator.Destination.SubmitPost, null);
        }

        private void onCompose(View view) {
            EventDispatcher.INSTANCE.onEvent(new ClickedComposeBroadcast());
            ActivityNavigator.navigate(getContext(), ActivityNavigator.Destination.BroadcastCompose, null);
        }
    }

    /**
     * Links and the click listener are read once at construction, so later changes to the links
     * reach the row only through setCustomLinks, whose full data-set change lets RecyclerView
     * rebuild the row.
     */
    private class CustomLinksViewHolder extends RecyclerView.ViewHolder {
        public CustomLinksViewHolder(@NonNull QuickLinkViewBinding binding) {
            super(binding.getRoot());

            binding.quickLinkView.setLinkClickListener(linkClickListener);
            binding.quickLinkView.renderLinks(hasCustomLinks() ? getCustomLinks() : null);
        }
    }

    /**
     * Hands the custom page view the adapter's listeners and view model, then renders the
     * quick-poll modules with the adapter's layout mode.
     */
    private class CustomPageViewHolder extends RecyclerView.ViewHolder {
        public CustomPageViewHolder(@NonNull CustomPageBaseBinding binding) {
            super(binding.getRoot());

            CustomPageView customPageView = (CustomPageView) binding.getRoot();
            customPageView.setDocumentListener(documentListener);
            customPageView.setCarouselClickListener(carouselClickListener);
            customPageView.setCustomPageViewModel(customPageViewModel);
            customPageView.renderModules(getQuickPolls(), layoutMode);
        }
    }

    /**
     * Empty-state row; the message and action visibility are read once at construction, so
     * setEmptyState has to run before this row is created to take effect.
     */
    private class NoPostsViewHolder extends RecyclerView.ViewHolder {
        public NoPostsViewHolder(@NonNull TextButtonBinding binding) {
            super(binding.getRoot());

            binding.iconRightArrow.setText(emptyMessage);

            // The action shows only when the caller asked for it and the repository allows
            // broadcasting.
            final int visibility = emptyActionVisible && PostRepository.isBroadcastAllowed() ? View.VISIBLE
                    : View.GONE;

            binding.textLink.setVisibility(visibility);
            binding.textLink.setOnClickListener(clickListener);
        }
    }

    /**
     * Standard post row with clickable header and footer, and search matches highlighted in the
     * post body.
     */
    private class PostViewHolder extends BasePostViewHolder {
        private final PostViewBindingBase binding;

        public PostViewHolder(@NonNull PostViewBindingBase binding) {
            super(binding.getRoot(), binding.postView);

            this.binding = binding;
        }

        @Override
        void bindPost(@NonNull DsApiPost postData) {
            super.bindPost(postData);

            setVisibleClickable(binding.headerContainer, true);
            setVisibleClickable(binding.footerContainer, true);

            postView.highlightSearchMatches(postData);
        }
    }

    /**
     * Same as PostViewHolder but without search highlighting.
     */
    private class PlainPostViewHolder extends BasePostViewHolder {
        private final PostViewBindingBase binding;

        public PlainPostViewHolder(@NonNull PostViewBindingBase binding) {
            super(binding.getRoot(), binding.postView);

            this.binding = binding;
        }

        @Override
        void bindPost(@NonNull DsApiPost postData) {
            super.bindPost(postData);

            setVisibleClickable(binding.headerContainer, true);
            setVisibleClickable(binding.footerContainer, true);
        }
    }

    /**
     * Submit bar for users who can post but not broadcast or go live: the avatar opens the user's
     * own profile and the text area opens post composing.
     */
    private class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {

        public ProfileHeaderViewHolder(@NonNull SubmitPostBarBaseBinding binding) {
            super(binding.getRoot());

            final SessionManager session = SessionManager.getInstance();

            AvatarBinder.bind(session.getUserName(), session.getAvatarUrl(),
                    binding.submitBar.getAvatarImageView(), new CircleCrop());

            binding.submitBar.getAvatarFrame().setOnClickListener(v -> onAvatarClick(session, v));
            binding.submitBar.getTextFrame().setOnClickListener(this::onComposeClick);
        }

        private void onAvatarClick(SessionManager session, View v) {
            ActivityNavigator.openProfile(getContext(), session.getUserId());
        }

        private void onComposeClick(View v) {
            // Launch post compose activity
            EventDispatcher.INSTANCE.onEvent(new ClickedCreatePost());
            ActivityNavigator.navigate(getContext(), ActivityNavigator.Destination.SubmitPost, null);
        }
    }

    /**
     * Shared setup for every post row: wires listeners once per holder, then on each bind records
     * the post id, binds content, sets edge padding and registers the data observer.
     */
    private abstract class BasePostViewHolder extends RecyclerView.ViewHolder
            implements FullScreenChromeClient.FullScreenListener {

        /**
         * Id of the post last bound; refreshPost and observer registration both read it, so it is
         * only meaningful after bindPost.
         */
        String postId;
        BroadcastObserver postObserver;
        PostView postView;

        /**
         * Listener fields are read here, once per holder, so they must be set on the adapter
         * before post rows are created to reach them.
         */
        public BasePostViewHolder(@NonNull View itemView, PostView postView) {
            super(itemView);

            this.postView = postView;
            this.postView.setViewCallback(postViewCallback);
            this.postView.setShareCallback(postCallback);
            this.postView.setDiscussionCallback(discussionCallback);
            this.postView.setShareCallback(shareListener);
            this.postView.setDocumentEventListener(documentListener);
            this.postView.setQuickPollCallback(quickPollCallback);
            this.postView.setCaptionsChangeListener(captionsChangeListener);
            this.postView.setOnItemPollOptionImageClickListener(pollOptionImageListener);
        }

        private void refreshPost() {
            // Passed to the post view as its media callback; asks the repository to reload the
            // bound post by id.
            PostRepository.refreshPost(postId);
        }

        void bindPost(@NonNull DsApiPost postData) {
            // Stored first because registerPostObserver at the end of this method looks the post
            // up by this id.
            this.postId = postData.postId;
            this.postView.bindPost(postData, layoutMode);
            this.postView.setTagToThisAndChildViews(postData);
            // A fresh tracker per bind, tagged with the current post, so video events refer to the
            // post now shown rather than an earlier one in this recycled holder.
            this.postView.setVideoCallback(new MediaViewTracker(richTextListener).setTag(postData));
            this.postView.setMediaCallback(this::refreshPost);
            this.postView.setFullScreenListener(this);

            // Evaluate padding for first and last elements in the list
            final int end = getAdapterPosition();
            final int top;
            final int bottom;
            if (end == 0) {
                top = edgePadding;
            } else {
                top = 0;
            }
            if (end == getItemCount() - 1) {
                bottom = edgePadding;
            } else {
                bottom = 0;
            }
            itemView.setPadding(itemView.getPaddingLeft(), top, itemView.getPaddingRight(), bottom);

            registerPostObserver();
        }

        /**
         * Returns true when the payload was applied in place, false when the caller must run a
         * full bindPost. The bookmark case updates the tint but still returns false, so a full
         * bind follows it; an empty or unknown payload also falls to a full bind.
         */
        boolean applyPayload(@NonNull DsApiPost postData, String payload) {
            switch (payload) {
                case "LIVE_STREAM":
                    postView.setLiveStreamState(postData);
                    return true;
                case "BOOKMARK":
                    postView.setBookmarkTint(postData);
                    return false;
                case "DISCUSSION":
                    postView.setDiscussionHeaderView(postData);
                    return true;
                case "QUICK_POLL_RESULTS":
                    this.postView.setQuickPollResults(postData);
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Called by the web chrome client when content asks for full screen; MediaView decides
         * whether to open it for this row's media view and post id.
         */
        @Override
        public boolean allowCustomView(@NonNull View view) {
            return MediaView.openFullscreen(context, this.postView.mediaView, view, postId);
        }

        @Override
        public void onExitFullScreen(@NonNull View fullScreenView) {
            FullscreenWebViewActivity.finishIfOpen();
        }

        /**
         * Called from onViewRecycled so a holder leaving the screen stops its media and no longer
         * receives updates for its old post.
         */
        public void recycle() {
            if (null != postView) {
                postView.releaseMedia();
            }

            unregisterPostObserver();
        }

        /**
         * No-op until a data observer is set; the isRegistered check keeps rebinding the same post
         * from adding the observer twice.
         */
        void registerPostObserver() {
            if (dataObserver == null) {
                return;
            }

            // The observer handle for the current postId replaces the one kept from the previous
            // bind.
            postObserver = PostRepository.observe(this.postId);
            if (!postObserver.isRegistered(dataObserver)) {
                postObserver.registerObserver(dataObserver);
            }
        }

        void unregisterPostObserver() {
            if (null != postObserver && null != dataObserver) {
                if (postObserver.isRegistered(dataObserver)) {
                    postObserver.unregisterObserver(dataObserver);
                }
            }
        }

        /**
         * The visible branch attaches the post at this holder's adapter position as the view's
         * tag, so the shared click listener receives the post along with the view; the hidden
         * branch also drops the listener and clickability.
         */
        void setVisibleClickable(@NonNull View view, boolean isVisible) {
            if (isVisible) {
                view.setVisibility(view.getVisibility());
                view.setTag(getPost(getAdapterPosition()));
                view.setOnClickListener(clickListener);
            } else {
                view.setVisibility(View.GONE);
                view.setOnClickListener(null);
                view.setClickable(false);
            }
        }
    }

    /**
     * Row type ids; values are arbitrary but must be distinct, and 0 is also the default
     * unknownViewType when setUnknownViewType is never called.
     */
    private static final int VIEW_TYPE_PLAIN_POST = 0;
    private static final int VIEW_TYPE_POST = 1;
    private static final int VIEW_TYPE_ACTION_BAR_POST = 3;
    private static final int VIEW_TYPE_CUSTOM_LINKS = 4;
    private static final int VIEW_TYPE_CUSTOM_PAGE = 5;
    private static final int VIEW_TYPE_NO_POSTS = 6;
    private static final int VIEW_TYPE_PROFILE_HEADER = 7;
    private static final int VIEW_TYPE_CREATE_CONTENT = 8;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Passed through to post views and the custom page view to pick their layout.
     */
    private int layoutMode;
    private PostViewCallback postViewCallback;
    private PostReactionListener postCallback;
    /**
     * Top or bottom padding in pixels for the first and last rows, computed from 8dp in the
     * constructor.
     */
    private int edgePadding;
    /**
     * Shared with callers: setPosts stores the given list itself, and appendPosts adds into that
     * same list.
     */
    private List<DsApiPost> posts;
    private PostObserver dataObserver;
    private View.OnClickListener clickListener;
    private DocumentEventListener documentListener;
    private ActionListener discussionCallback;
    private ShareView.ShareListener shareListener;
    private boolean contentBarEnabled = false;
    private LinkClickListener linkClickListener;
    private List<DsApiCustomLink> customLinks;
    private MediaViewCallback richTextListener;
    private QuickPollView.VoteListener quickPollCallback;
    private PollOptionGroupView.PollOptionImageListener pollOptionImageListener;
    private ItemClickListener carouselClickListener;
    private CaptionsChangeListener captionsChangeListener;
    private CustomPageViewModel customPageViewModel;
    /**
     * Keyed quick-poll items; when non-empty they add the custom page row.
     */
    private Map<Long, CustomPageItemData> quickPolls;

    // View type returned for positions past the header rows
    private int unknownViewType;

    // Message / action state for when there are no posts in the list
    private String emptyMessage;
    private boolean emptyActionVisible;

    public FeedAdapter(Context context, int layoutMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutMode = layoutMode;
        this.edgePadding = Utilities.dpToPx(this.context, 8.0F);
        this.posts = new ArrayList<>();
        this.customLinks = new ArrayList<>();
    }

    /**
     * Linear search by postId using null-safe equality; returns -1 when no post matches, which
     * updatePost treats as nothing to update.
     */
    private int indexOfPost(DsApiPost postData) {
        List<DsApiPost> postList = getPosts();
        for (int index = 0; index < postList.size(); index++) {
            if (Utilities.equalsNullSafe(postData.postId, postList.get(index).postId)) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Lists the types of the leading non-post rows in display order: at most one of profile header
     * or create-content bar, then links, then custom page, then the empty-state row when there are
     * no posts. Four slots suffice because each check adds at most one entry. For example, links
     * plus an empty list gives [4, 6], so position 0 is links and position 1 is the empty state.
     */
    @NonNull
    private int[] buildViewTypes() {
        final int[] viewTypes = new int[4];
        int pos = 0;
        if (hasProfileHeader()) {
            viewTypes[pos++] = VIEW_TYPE_PROFILE_HEADER;
        } else if (hasLiveStream()) {
            viewTypes[pos++] = VIEW_TYPE_CREATE_CONTENT;
        }

        if (hasCustomLinks()) {
            viewTypes[pos++] = VIEW_TYPE_CUSTOM_LINKS;
        }

        if (hasQuickPolls()) {
            viewTypes[pos++] = VIEW_TYPE_CUSTOM_PAGE;
        }

        final List<DsApiPost> postList = getPosts();
        if (postList.isEmpty()) {
            viewTypes[pos++] = VIEW_TYPE_NO_POSTS;
        }
        return Arrays.copyOf(viewTypes, pos);
    }

    /**
     * Uses only the first payload; an empty list or a non-String first payload yields an empty
     * string, which applyPayload treats as a full bind.
     */
    private String payloadText(@NonNull List<Object> payloads) {
        if (payloads.size() < 1) {
            return "";
        }
        try {
            return (String) payloads.get(0);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The start index is read before adding, so with one header row and three posts new rows are
     * inserted from position 4. When the list was empty the empty-state row is being replaced by
     * posts, so a plain range insert would not match and the whole set is refreshed instead.
     */
    public void appendPosts(@NonNull List<DsApiPost> newPosts) {
        final boolean wasEmpty = posts.isEmpty();
        final int start = getItemCount();
        posts.addAll(newPosts);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newPosts.size());
        }
    }

    public Context getContext() {
        return this.context;
    }

    public Map<Long, CustomPageItemData> getQuickPolls() {
        return quickPolls;
    }

    /**
     * Converts an adapter position into a post index by subtracting one for each header row
     * present, in the same order buildViewTypes places them. With a create-content bar and links,
     * position 2 maps to post 0. It is only reached from post holders, so the empty-state position
     * is never passed.
     */
    public DsApiPost getPost(int position) {
        if (hasProfileHeader() || hasLiveStream()) {
            position--;
        }
        if (hasCustomLinks()) {
            position--;
        }
        if (hasQuickPolls()) {
            position--;
        }
        return getPosts().get(position);
    }

    public List<DsApiPost> getPosts() {
        return posts;
    }

    public List<DsApiCustomLink> getCustomLinks() {
        return customLinks;
    }

    /**
     * Decides whether the create-content bar is shown: it requires the content bar to be enabled
     * and the user to be a broadcaster or allowed to live stream. It cannot be true together with
     * hasProfileHeader, since that requires neither.
     */
    boolean hasLiveStream() {
        if (contentBarEnabled) {
            final SessionManager session = SessionManager.getInstance();
            final DsApiUserPrivileges privileges = session.getPrivileges();
            return session.isBroadcaster() || (null != privileges && privileges.canLiveStream);
        } else {
            return false;
        }
    }

    public boolean hasQuickPolls() {
        return getQuickPolls() != null && !getQuickPolls().isEmpty();
    }

    public boolean hasCustomLinks() {
        return getCustomLinks() != null && !getCustomLinks().isEmpty();
    }

    /**
     * The canLiveStream read is only reached when canSubmitPosts is true, which already means
     * privileges is non-null.
     */
    boolean hasProfileHeader() {
        // Only for users who can submit posts but are neither broadcasters nor able to go live.
        if (contentBarEnabled) {
            final SessionManager session = SessionManager.getInstance();
            final DsApiUserPrivileges privileges = session.getPrivileges();
            boolean canSubmitPosts = null != privileges && privileges.canSubmitPosts;
            return canSubmitPosts && !session.isBroadcaster() && !privileges.canLiveStream;
        } else {
            return false;
        }
    }

    /**
     * Replaces the post with the same id in place and notifies its row with the payload, shifting
     * the index by the header rows as getPost does in reverse. With the profile header and quick
     * polls, post 3 becomes row 5. Null input or an unknown id changes nothing.
     */
    public void updatePost(@Nullable DsApiPost postData, String payload) {
        if (null == postData) {
            return;
        }

        int index = indexOfPost(postData);
        if ((index) >= 0) {
            getPosts().set(index, postData);
            int updateIndex = index;

            if (hasProfileHeader() || hasLiveStream()) {
                updateIndex++;
            }

            if (hasCustomLinks()) {
                updateIndex++;
            }

            if (hasQuickPolls()) {
                updateIndex++;
            }

            notifyItemChanged(updateIndex, payload);
        }
    }

    /**
     * Detaches the data observer from the repository as a whole, unlike unregisterPostObserver,
     * which works per post.
     */
    public void clearObserver() {
        if (null != dataObserver) {
            PostRepository.removeObserver(dataObserver);
        }
    }

    public void setCaptionsChangeListener(CaptionsChangeListener captionsChangeListener) {
        this.captionsChangeListener = captionsChangeListener;
    }

    public void setCarouselClickListener(ItemClickListener carouselClickListener) {
        this.carouselClickListener = carouselClickListener;
    }

    /**
     * Covers every listener setter except setCustomPageViewModel, and also sets the inherited
     * scroll listener.
     */
    public void setListeners(FeedListener listener) {
        setDiscussionCallback(listener);
        setShareListener(listener);
        setClickListener(listener);
        setDataObserver(listener);
        setScrollListener(listener);
        setPostCallback(listener);
        setPostViewCallback(listener);
        setDocumentListener(listener);
        setRichTextListener(listener);
        setQuickPollCallback(listener);
        setLinkClickListener(listener);
        setCarouselClickListener(listener);
        setCaptionsChangeListener(listener);
        setPollOptionImageListener(listener);
    }

    public void setCustomPageViewModel(CustomPageViewModel customPageViewModel) {
        this.customPageViewModel = customPageViewModel;
    }

    /**
     * Null or empty input is stored as an empty map, so hasQuickPolls stays false and the custom
     * page row is dropped; positions shift, hence the position reset and full refresh.
     */
    public void setQuickPolls(Map<Long, CustomPageItemData> quickPolls) {
        if (quickPolls == null || quickPolls.isEmpty()) {
            this.quickPolls = Collections.emptyMap();
        } else {
            this.quickPolls = quickPolls;
        }
        resetPosition();
        notifyDataSetChanged();
    }

    public void setRichTextListener(MediaViewCallback richTextListener) {
        this.richTextListener = richTextListener;
    }

    public void setDiscussionCallback(ActionListener discussionCallback) {
        this.discussionCallback = discussionCallback;
    }

    public void setDocumentListener(DocumentEventListener documentListener) {
        this.documentListener = documentListener;
    }

    public void setLinkClickListener(LinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPollOptionImageListener(PollOptionGroupView.PollOptionImageListener pollOptionImageListener) {
        this.pollOptionImageListener = pollOptionImageListener;
    }

    public void setDataObserver(PostObserver postObserver) {
        this.dataObserver = postObserver;
    }

    /**
     * Header rows plus the posts, with an empty list still taking one row for the empty state.
     * Links, quick polls and a create-content bar with three posts give 6; the same headers with
     * no posts give 4.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (hasCustomLinks()) {
            count++;
        }
        if (hasQuickPolls()) {
            count++;
        }
        if (hasProfileHeader() || hasLiveStream()) {
            count++;
        }

        int postSize = getPosts().isEmpty() ? 1 : getPosts().size();
        count += postSize;

        return count;
    }

    /**
     * Rebuilds the header type list on each call, so header changes show up without cached state;
     * any position past the header rows is a post and gets unknownViewType.
     */
    @Override
    public int getItemViewType(int position) {
        final int viewTypes[] = buildViewTypes();

        return position < viewTypes.length ? viewTypes[position] : unknownViewType;
    }

    /**
     * Resets the scroll position and refreshes everything, since both the row count and the
     * empty-state row may change.
     */
    public void setPosts(@NonNull List<DsApiPost> postData) {
        resetPosition();
        this.posts = postData;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is stored as an empty list so the links row disappears and
     * hasCustomLinks stays false.
     */
    public void setCustomLinks(List<DsApiCustomLink> dsApiCustomLinks) {
        if (dsApiCustomLinks == null || dsApiCustomLinks.isEmpty()) {
            this.customLinks = Collections.emptyList();
        } else {
            this.customLinks = dsApiCustomLinks;
        }
        resetPosition();
        notifyDataSetChanged();
    }

    public void setQuickPollCallback(QuickPollView.VoteListener quickPollCallback) {
        this.quickPollCallback = quickPollCallback;
    }

    public void setPostCallback(PostReactionListener postCallback) {
        this.postCallback = postCallback;
    }

    public void setShareListener(ShareView.ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Only records the flag; the header rows depend on it but are refreshed only by the next
     * data-set change.
     */
    public void setContentBarEnabled(boolean enabled) {
        contentBarEnabled = enabled;
    }

    public void setPostViewCallback(PostViewCallback cb) {
        postViewCallback = cb;
    }

    /**
     * Only post rows are bound here; the header and empty-state rows set themselves up in their
     * constructors. A payload that applyPayload handles skips the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        if (holder instanceof BasePostViewHolder) {
            DsApiPost postData = getPost(position);
            // Null guard for a null entry in the posts list.
            if (null == postData) {
                return;
            }

            String payloadStr = payloadText(payloads);
            BasePostViewHolder postViewHolder = (BasePostViewHolder) holder;
            if (!postViewHolder.applyPayload(postData, payloadStr)) {
                postViewHolder.bindPost(postData);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The three post types inflate the same item_feed layout and differ only in how their
        // holders bind it.
        switch (viewType) {
            case VIEW_TYPE_PLAIN_POST:
                return new PlainPostViewHolder((PostViewBindingBase) DataBindingUtil.inflate(inflater, R.layout.item_feed, parent, false));
            case VIEW_TYPE_POST:
                return new PostViewHolder((PostViewBindingBase) DataBindingUtil.inflate(inflater, R.layout.item_feed, parent, false));
            case VIEW_TYPE_ACTION_BAR_POST:
                return new ActionBarPostViewHolder((PostViewBindingBase) DataBindingUtil.inflate(inflater, R.layout.item_feed, parent, false));
            case VIEW_TYPE_CUSTOM_LINKS:
                return new CustomLinksViewHolder(QuickLinkViewBinding.inflate(this.inflater, parent, false));
            case VIEW_TYPE_CUSTOM_PAGE:
                return new CustomPageViewHolder(CustomPageBaseBinding.inflate(this.inflater, parent, false));
            case VIEW_TYPE_NO_POSTS:
                return new NoPostsViewHolder((TextButtonBinding) DataBindingUtil.inflate(inflater, R.layout.item_feed_no_posts, parent, false));
            case VIEW_TYPE_PROFILE_HEADER:
                return new ProfileHeaderViewHolder(SubmitPostBarBaseBinding.inflate(this.inflater, parent, false));
            case VIEW_TYPE_CREATE_CONTENT:
                return new CreateContentViewHolder(CreateContentBarBinding.inflate(this.inflater, parent, false));
            default:
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Releases media and the post observer for post rows; other rows hold nothing to release.
        if (holder instanceof BasePostViewHolder) {
            ((BasePostViewHolder) holder).recycle();
        }
    }

    /**
     * Chooses which post holder every post row uses, through getItemViewType.
     */
    public void setUnknownViewType(int viewType) {
        this.unknownViewType = viewType;
    }

    /**
     * Read only when the empty-state row is created, so it should be set before that row first
     * appears.
     */
    public void setEmptyState(String message, boolean actionVisible) {
        this.emptyMessage = message;
        this.emptyActionVisible = actionVisible;
    }
}
