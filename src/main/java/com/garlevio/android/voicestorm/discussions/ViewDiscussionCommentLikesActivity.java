/*
 * Shows one discussion comment's like count with a list of its likes below it, for the post,
 * parent comment and comment ids carried in the launch intent. onCreate takes the comment from
 * PostRepository's cache when it is there; otherwise it starts an API job behind a progress
 * fragment. The job's success path calls onCommentAdded, the same callback the repository observer
 * uses, so cached, fetched and later-changed comments all end in showCommentAndLikes. The observer
 * registered in onCreate is removed in onDestroy using the same post and parent ids.
 */
package com.garlevio.android.voicestorm.discussions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.net.DsApiRequests;
import app.ui.ApiRequestTask;
import app.ui.BundleBuilder;
import app.ui.PostRepository;
import app.binding.ActivityDiscussionCommentLikesBinding;
import app.util.ErrorMessages;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ProgressBarFragment;
import com.garlevio.android.voicestorm.activity.TextViewFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

//
// Displays a discussion comment and its likes.
//
public class ViewDiscussionCommentLikesActivity extends HelperActivity implements PostRepository.CommentsObserver {
  /**
   * Key of the nested bundle from which launchFromIntent reads the parent and current comment ids.
   */
  public static final String bundleArgsKey = ViewDiscussionCommentLikesActivity.class.getSimpleName() + ".BUNDLE_ARGS";

  ViewDiscussionsLikeFragment likesFragment;
  ActivityDiscussionCommentLikesBinding commentBinding;
  String                      postId;
  /**
   * onCreate reads the parent id with a default of 0 and the current id with a default of -1. The
   * current id is what the observer callbacks match against.
   */
  long                        parentCommentId, currentCommentId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Stops before reading extras when the lifecycle controller asks to abort, so no observer is
    // registered in that case.
    if (getLifecycleController().shouldAbortCreate()) return;

    postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
    parentCommentId = getIntent().getLongExtra("com.garlevio.android.voicestorm.ParentCommentId", 0L);
    currentCommentId = getIntent().getLongExtra("com.garlevio.android.voicestorm.CurrentCommentId", -1L);

    // Looks up the comment in the repository cache by all three ids.
    DsApiDiscussionComment comment = PostRepository.findComment(postId, parentCommentId, currentCommentId);

    // Both paths end in showCommentAndLikes: directly here, or through onCommentAdded once the
    // fetch succeeds.
    if (comment != null) {
      // Show the cached comment and its likes
      showCommentAndLikes(comment);
    } else {
      // Fetch the comment
      fetchDiscussionComment(postId, parentCommentId, currentCommentId);
    }

    // Listen for post comments changes
    PostRepository.getCommentsObservable(postId, parentCommentId).registerObserver(this);
  }

  /**
   * Its name is passed as a string to createActivityCallback in onApiError to build a retry, so
   * the two must stay in step. The request is keyed by the current comment id alone. Success
   * passes the result to onCommentAdded with update type 0; failure passes the response to
   * onApiError with action code 3445.
   */
  @CallbackKeep
  private void fetchDiscussionComment(final String postId, final long parentCommentId, final long currentCommentId) {
    showProgress(true);
    VoiceStormApp.appContext.getJobManager().add(new ApiRequestTask<DsApiDiscussionIndividualComment>() {
      @Override
      public DsApiResponse<DsApiDiscussionIndividualComment> fetchResponse() {
        return DsApiRequests.getIndividualComments(postId, DsApiEnums.UserActivitySourceEnum.Android, null, null, currentCommentId, null);
      }

      @Override
      protected void onFailure() {
        ViewDiscussionCommentLikesActivity.this.onApiError(getResponse(), 3445);
      }

      @Override
      protected void onSuccess() {
        // onCommentAdded only acts when the returned comment id equals currentCommentId. That
        // check also gates removal of the progress fragment.
        ViewDiscussionCommentLikesActivity.this.onCommentAdded(getResponse().result.comment, 0);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Uses the same ids as onCreate so the repository drops this activity from the same
    // observable.
    PostRepository.getCommentsObservable(postId, parentCommentId).unregisterObserver(this);
  }

  @Override
  protected int getTitleResId() {
    return R.string.title_activity_discussion_comment_likes;
  }

  /**
   * Loading replaces the container contents with a tagged progress fragment. Turning it off finds
   * that fragment by tag and removes it, and does nothing if it is absent.
   */
  private void showProgress(boolean loading) {
    FragmentManager fmgr = getSupportFragmentManager();

    if (loading) {
      fmgr.beginTransaction().replace(
          com.garlevio.enterprise.iamvz.R.id.container,
          ProgressBarFragment.newInstanceWithMessage(
              getString(R.string.progress_bar_loading),
              Boolean.FALSE
          ),
          ProgressBarFragment.FRAGMENT_TAG
      ).commit();

    } else {
      ProgressBarFragment progressFragment = (ProgressBarFragment) fmgr
          .findFragmentByTag(ProgressBarFragment.FRAGMENT_TAG);

      if (progressFragment != null) {
        fmgr.beginTransaction().remove(progressFragment).commit();
      }
    }

  }

  /**
   * Each call first removes the likes fragment and the comment view added by the previous call, so
   * repeated updates replace them rather than stack.
   */
  private void showCommentAndLikes(@NonNull DsApiDiscussionComment comment) {
    // Remove the previously shown comment and likes
    if (likesFragment != null) {
      getSupportFragmentManager().beginTransaction().remove(likesFragment).commit();
      likesFragment = null;
    }
    if (commentBinding != null) {
      getBinding().container.removeView(commentBinding.getRoot());
    }

    // Inflate and configure
    ActivityDiscussionCommentLikesBinding binding = ActivityDiscussionCommentLikesBinding
        .inflate(getLayoutInflater(), (ViewGroup) getBinding().getRoot(), false);

    binding.setLikeCount(comment.numberOfLikes);
    commentBinding = binding;

    // Attach to main activity frame
    getBinding().container.addView(binding.getRoot());

    // Fragment arguments are taken from the launch intent
    Bundle fragmentArguments = getIntent().getExtras();

    // Without launch extras, the like count is still shown but no likes list is created.
    if (fragmentArguments == null) {
      return;
    }

    // The launch extras bundle itself is modified and passed as the fragment arguments, with the
    // mode key set to 8.
    fragmentArguments.putInt(ViewDiscussionsLikeFragment.MODE_KEY, 8);

    // Create likes list
    likesFragment = ViewDiscussionsLikeFragment.newInstance(fragmentArguments);

    // Add like fragment to fragment manager
    getSupportFragmentManager()
        .beginTransaction()
        .add(
            binding.rootLayout.getId(),
            likesFragment,
            ViewDiscussionsLikeFragment.TAG
        )
        .commit();
  }

  /**
   * Ignores comments other than the one shown. A match clears the progress fragment and rebuilds
   * the view.
   */
  @Override
  public void onCommentAdded(DsApiDiscussionComment comment, int updateType) {
    if (comment.commentId == currentCommentId) {
      // Comment changes: refresh like list
      showProgress(false);
      showCommentAndLikes(comment);
    }
  }

  @Override
  public void onCommentUpdated(DsApiDiscussionComment comment, int pendingUpdateCount, String lastSourceName) {
    if (comment.commentId == currentCommentId) {
      // Comment changed: refresh like list
      showProgress(false);
      showCommentAndLikes(comment);
    }
  }

  /**
   * Bulk notifications are ignored; only the per-comment callbacks refresh the view.
   */
  @Override
  public void onCommentsChanged() {
  }

  @Override
  public void onCommentsLoaded(String postId, Long parentCommentId, int pendingUpdateCount, List<DsApiDiscussionComment> comments) {
  }

  /**
   * Only action code 3445, sent by fetchDiscussionComment, is handled. showApiErrors receives a
   * retry callback that reruns the fetch with the current ids. When it returns false, an error
   * message fragment replaces the container contents.
   */
  @Override
  public void onApiError(DsApiResponse response, int actionCode) {
    switch (actionCode) {
      case 3445:
        if (!showApiErrors(false, null, createActivityCallback("fetchDiscussionComment").withArgs(postId, parentCommentId, currentCommentId), response.error)) {
          // Show repository error
          getSupportFragmentManager()
              .beginTransaction()
              .replace(
                  com.garlevio.enterprise.iamvz.R.id.container,
                  TextViewFragment.newInstanceFromMessage(
                      ErrorMessages.getErrorMessage(getActivityContext(), R.string.get_discussion_comment_error, response.error)
                  )
              )
              .commit();
        }
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's home button closes this activity.
      case android.R.id.home:
        finish();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Reads the post id from the incoming intent's top level, but the two comment ids from the
   * nested bundle under bundleArgsKey, defaulting each to -1. That nested bundle must be present.
   */
  public static void launchFromIntent(Activity from, Intent fromThis) {
    Bundle args = fromThis.getBundleExtra(bundleArgsKey);
    ActivityNavigator.navigate(from, ActivityNavigator.Destination.ViewDiscussionCommentLikes, BundleBuilder.of()
        .putString(
            "com.garlevio.android.voicestorm.PostId",
            fromThis.getStringExtra("com.garlevio.android.voicestorm.PostId")
        )
        .putLong(
            "com.garlevio.android.voicestorm.ParentCommentId",
            args.getLong(
                "com.garlevio.android.voicestorm.ParentCommentId",
                -1L
            )
        )
        .putLong(
            "com.garlevio.android.voicestorm.CurrentCommentId",
            args.getLong(
                "com.garlevio.android.voicestorm.CurrentCommentId",
                -1L
            )
        ).getBundle());
  }

  /**
   * Builds the same three extras directly from the arguments.
   */
  public static void launch(Activity from, String postId, long parentCommentId, long currentCommentId) {
    ActivityNavigator.navigate(from, ActivityNavigator.Destination.ViewDiscussionCommentLikes, BundleBuilder.of()
        .putString(
            "com.garlevio.android.voicestorm.PostId",
            postId
        )
        .putLong(
            "com.garlevio.android.voicestorm.ParentCommentId",
            parentCommentId
        )
        .putLong(
            "com.garlevio.android.voicestorm.CurrentCommentId",
            currentCommentId
        ).getBundle());
  }
}
