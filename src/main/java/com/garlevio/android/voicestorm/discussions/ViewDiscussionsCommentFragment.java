/*
 * Shows a post's discussion comments in a DiscussionCommentsViewController, with a comment bar
 * below them. onCreate reads the post id and an optional comment to highlight from the arguments.
 * onCreateView wires the controller, starts the first fetch, adds a CommentBarFragment when
 * commenting is enabled and registers for discussion updates, which onDestroyView undoes. The
 * loading callbacks set loadingComments, so reaching the last item fetches more only while no load
 * is running; onHidden records a view event and may focus the comment bar after a delay.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import analytics.EventDispatcher;

import app.ui.EndlessScrollAdapter;
import app.ui.PostRepository;
import app.ui.PostFeatures;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.DiscussionViewed;
import com.garlevio.android.voicestorm.customviews.DiscussionCommentsViewController;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

public class ViewDiscussionsCommentFragment extends ProgressFragment
    implements PostRepository.PostListener, EndlessScrollAdapter.ScrollListener {
  String postId;
  /**
   * Set to true in onCreate; onHidden only ORs the adapter's request into it, so once true it
   * stays true and every later onHidden schedules focus again.
   */
  boolean autoScrollPending;
  DiscussionCommentsViewController commentsController;
  CommentBarFragment commentBarFragment;
  private View commentBarContainer;

  /**
   * Stops onLastItemBound from starting a second fetch while one is still running.
   */
  private boolean loadingComments;
  /**
   * Built from the arguments only when both the parent id and the notified comment id are present;
   * otherwise null. onCreateView passes it to the controller.
   */
  public DsApiDiscussionComment commentToHighlight;
  RelativeLayout parentLayout;

  /**
   * A tap on the layout behind the list sets the comment bar to mode 0; it does nothing before the
   * bar fragment exists.
   */
  private void onParentClicked(View v) {
    if (commentBarFragment != null) {
      commentBarFragment.setMode(0);
    }
  }

  /**
   * Runs from the delayed post in onHidden, which checks that commentBarFragment is set before
   * posting.
   */
  private void focusCommentBar() {
    commentBarFragment.requestEditorFocus();

    if (getHelperActivity() != null) {
      getHelperActivity().showKeyboard(null);
    }
  }

  /**
   * Before the view exists: the content fills the page, so the comment bar sits at its bottom
   * (ProgressFragment applies the height only when the view is created).
   */
  private void initialize() {
    setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT);
  }

  public static ViewDiscussionsCommentFragment newInstance(Bundle bundle) {
    ViewDiscussionsCommentFragment d = new ViewDiscussionsCommentFragment();
    d.setArguments(bundle);
    return d;
  }

  /**
   * Shows or hides the bar container first. When visible, the list's bottom margin becomes the bar
   * height plus the container's top and bottom padding, so a 48px bar with 8px padding on each
   * side gives 64px; when hidden the margin is 0.
   */
  private void setCommentBarVisible(int state) {
    commentBarContainer.setVisibility(state);
    if (commentsController == null) {
      return;
    }

    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) commentsController.getLayoutParams();

    // Creates match-parent by wrap-content params when the controller has none yet.
    if (layoutParams == null) {
      layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    if (state != View.VISIBLE) {
      layoutParams.bottomMargin = 0;
    } else {
      layoutParams.bottomMargin =
          getResources()
              .getDimensionPixelSize(R.dimen.bar_bottom_action_comment) + commentBarContainer
              .getPaddingTop() + commentBarContainer.getPaddingBottom();
    }

    commentsController.setLayoutParams(layoutParams);
  }

  /**
   * Endless scrolling: binding the last row asks the controller for the next page unless a load is
   * already running.
   */
  @Override
  public void onLastItemBound() {
    if (loadingComments) {
      return;
    }

    commentsController.fetchMoreDiscussionComments();
  }

  @Override
  public void onFirstItemBound() {

  }

  @Override
  public void onDiscussionUpdated() {

  }

  @Override
  protected void onVisible() {
    super.onVisible();
    getHelperActivity().hideKeyboard(null);
  }

  @Override
  protected void onHidden() {
    super.onHidden();

    EventDispatcher.INSTANCE.onEvent(new DiscussionViewed(postId, DsApiEnums.UserActivityReasonEnum.Organic, null));

    autoScrollPending |= commentsController.getAdapter().needsCommentFocus();

    if (autoScrollPending && commentBarFragment != null) {
      // The delay is the anim_time integer resource, used as milliseconds by postDelayed.
      commentBarContainer.postDelayed(this::focusCommentBar, getResources().getInteger(
          R.integer.anim_time));
    }
  }

  @Override
  public void onLoadingStarted() {
    loadingComments = true;
  }

  @Override
  public void onLoadingFinished() {
    loadingComments = false;
  }

  @Override
  public void onDiscussionReset() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArgumentsBundle();

    postId = args.getString("com.garlevio.android.voicestorm.PostId");
    autoScrollPending = true;

    // Both keys must be present; the highlight then carries the notified comment id and its parent
    // id.
    if (args.containsKey("com.garlevio.android.voicestorm.ParentCommentId") && args.containsKey("com.garlevio.android.voicestorm.NotificationForCommentId")) {
      commentToHighlight = new DsApiDiscussionComment();
      commentToHighlight.commentId = args.getLong("com.garlevio.android.voicestorm.NotificationForCommentId");
      commentToHighlight.parentCommentId = args.getLong("com.garlevio.android.voicestorm.ParentCommentId", 0L);
    }

    ActivityNavigator.handleExtras(args);

    initialize();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    setContentLayout(R.layout.fragment_view_discussion_comment);

    swipeRefreshLayout.setEnabled(false);

    DsApiPost post = PostRepository.getPost(postId);

    showMessage(null, false);

    commentsController =
        (DiscussionCommentsViewController) findViewById(R.id.post_internal_discussion_comments);
    commentsController.setupChildViews(getHelperActivity());
    // A parent id of 0L loads the post's top-level discussion, matching the CommentBarFragment
    // created below.
    commentsController.setDiscussion(postId, 0L);

    commentsController.fetchDiscussionComments();

    commentsController.getAdapter()
        .setScrollListener(this);
    commentsController.setCommentToHighlight(commentToHighlight);
    // The container must be found before setCommentBarVisible runs, because that method sets its
    // visibility.
    commentBarContainer = findViewById(R.id.comment_bar_container);

    // Without commenting, the bar is hidden and the list gets no bottom margin.
    if (PostFeatures.isCommentEnabled(post)) {
      setCommentBarVisible(View.VISIBLE);
      commentBarFragment = CommentBarFragment.newInstance(postId, 0L);

      getFragmentManager().beginTransaction().replace(R.id.comment_bar_container, commentBarFragment,
          CommentBarFragment.FRAGMENT_TAG)
          .commit();
    } else {
      setCommentBarVisible(View.GONE);
    }

    parentLayout = (RelativeLayout) findViewById(R.id.view_discussion_comment_parent);
    parentLayout.setOnClickListener(this::onParentClicked);

    // Paired with unregisterIfRegistered in onDestroyView, which also copes with the case where no
    // registration is in place.
    PostRepository.getDiscussionObservable(postId)
        .registerObserver(this);

    return getRootView();
  }

  @Override
  public void onDestroyView() {
    PostRepository.getDiscussionObservable(postId)
        .unregisterIfRegistered(this);
    super.onDestroyView();
  }

  /**
   * The tag is built from the class name, so it is specific to this fragment type.
   */
  public static final String FRAGMENT_TAG =
      ViewDiscussionsCommentFragment.class.getName() + ".FRAGMENT_TAG";
}
