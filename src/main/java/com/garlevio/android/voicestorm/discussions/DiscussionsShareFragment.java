/*
 * Shows who has shared a post, ten users at a time, plus a checkbox that opens the share screen.
 * onCreate takes the post from PostRepository by the PostId argument. onCreateView builds the
 * list, shows the share summary and asks for the first page under code 789. The adapter's last-row
 * callback then asks for each further page under code 456, and both results meet in onUsersLoaded.
 * Errors go to onRequestError, which may retry through a named fragment callback. The fragment
 * also observes the post from view creation to view destruction, so that type-1 updates refresh
 * the summary.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.net.DsApiRequests;
import app.net.SessionManager;
import app.ui.ApiRequestTask;
import app.ui.BundleBuilder;
import app.ui.EndlessScrollAdapter;
import app.ui.PostRepository;
import app.util.ErrorMessages;
import app.util.RecyclerItemClicks;
import app.util.ViewUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostUserShareInfo;
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

public class DiscussionsShareFragment extends ProgressFragment implements PostRepository.PostObserver, EndlessScrollAdapter.ScrollListener {
  public static final String TAG = DiscussionsShareFragment.class.getName();
  private ShareListAdapter adapter;
  private DsApiPost post;
  /**
   * Offset of the next page to load, copied from the server's next value, or -1 when nothing more
   * is left; onLastItemBound fetches only while it is above zero.
   */
  private int nextPage;
  private AppCompatCheckBox shareCheckBox;

  /**
   * onRequestError rebuilds this call from the string "fetchUsers" with withArgs(postId, offset,
   * count, requestCode), so the name and parameter list must stay in step with those calls.
   */
  @CallbackKeep
  private void fetchUsers(final String postId, final Integer offset, final Integer count, final int requestCode) {
    // The request runs as a job; whether it succeeds or fails, the result comes back to this
    // fragment tagged with the requestCode the caller passed.
    VoiceStormApp.appContext.getJobManager().addJob(new ApiRequestTask<DsApiPostUsersShared>() {

      @Override
      public DsApiResponse<DsApiPostUsersShared> fetchResponse() {
        return DsApiRequests.getPostUsersShared(postId, offset, count);
      }

      @Override
      protected void onFailure() {
        DiscussionsShareFragment.this.onRequestError(getResponse(), requestCode, null);
      }

      @Override
      protected void onSuccess() {
        DsApiPostUsersShared dsApiPostUsersShared = getResponse().result;
        DiscussionsShareFragment.this.onUsersLoaded(dsApiPostUsersShared.users, dsApiPostUsersShared.next, dsApiPostUsersShared.total, requestCode);
      }
    });
  }

  private void openReactionList(DsApiEnums.ProviderReactionTypeEnum providerReactionTypeEnum, String postId) {
    // Request code 11446 ties the share screen's result to onActivityResult; the checkbox passes a
    // null reaction type.
    startActivityForResult(ActivityNavigator.shareIntent(getContext(), BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId).putEnum("com.garlevio.android.voicestorm.ReactionType", providerReactionTypeEnum).getBundle()), 11446);
  }

  private void onUserClicked(RecyclerView recyclerView, int position, View view) {
    // Position 0 never opens a profile; for any later row, the adapter's item id is used as the
    // user id.
    if (position > 0) {
      ActivityNavigator.openProfile(getContext(), recyclerView.getAdapter().getItemId(position));
    }
  }

  private void onShareCheckClicked(View view) {
    // A click has already toggled the checkbox, so it is set back to the post's real state; only
    // the share screen changes that state.
    shareCheckBox.setChecked(post.isSharedByUser);
    openReactionList(null, post.postId);
  }

  public static DiscussionsShareFragment newInstance(Bundle bundle) {
    // Every later lookup of the post depends on this key, so a missing key fails here at once
    // rather than later.
    if (!bundle.containsKey("com.garlevio.android.voicestorm.PostId")) {
      throw new RuntimeException(TAG + " args must have key com.garlevio.android.voicestorm.PostId");
    }
    DiscussionsShareFragment discussionsShareFragment = new DiscussionsShareFragment();
    discussionsShareFragment.setArguments(bundle);
    return discussionsShareFragment;
  }

  // Request code 456 appends a further page, 789 replaces the list with the first page.
  private void onUsersLoaded(List<DsApiUserOverview> list, int next, int total, int requestCode) {
    showMessage(null, false);
    // With next = 20, page loading continues from offset 20; with next = 0 it becomes -1 and
    // scrolling to the end fetches nothing more.
    if (next > 0) {
      this.nextPage = next;
    } else {
      this.nextPage = -1;
    }
    // Results under any other request code are dropped, though the loading message has already
    // been cleared.
    if (requestCode == 456) {
      this.adapter.appendUsers(list, total);
    } else if (requestCode == 789) {
      this.adapter.setUsers(list, total);
    }
  }

  private void updateShareButton() {
    shareCheckBox.setChecked(post.isSharedByUser);
    shareCheckBox.setText(getString(post.isSharedByUser ? R.string.post_share_again : R.string.post_share));
  }

  @Override
  public void onFirstItemBound() {
  }

  @Override
  public void onLastItemBound() {
    int next = this.nextPage;
    // Each time the last row is bound, the next ten users are requested from the stored offset, to
    // be appended.
    if (next > 0) {
      fetchUsers(post.postId, next, 10, 456);
    }
  }

  @Override
  protected void onHidden() {
    super.onHidden();
    getHelperActivity().hideKeyboard(null);
  }

  @Override
  public void onPostChanged(@NonNull DsApiPost dsApiPost) {
  }

  @Override
  public void onPostDeleted(@NonNull DsApiPost dsApiPost) {
  }

  @Override
  public void onPostFollowChanged() {
  }

  @Override
  public void onPostUpdated(@NonNull DsApiPost dsApiPost, int type, Object... payload) {
    // Only update type 1 is acted on; it replaces the held post, enables the checkbox and narrows
    // the long share count to int for the summary.
    if (type == 1) {
      post = dsApiPost;
      shareCheckBox.setEnabled(true);
      long shareCount = dsApiPost.statistics.shareCount;
      DsApiPostUserShareInfo dsApiPostUserShareInfo = dsApiPost.userShareInfo;
      this.adapter.setSummary((int) shareCount, dsApiPostUserShareInfo.shareCount, dsApiPostUserShareInfo.mostRecentShareDate);
    }
  }

  @Override
  public void onSurveyResultsUpdated(@NonNull DsApiPost dsApiPost, @NonNull DsApiSurveyResults dsApiSurveyResults) {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // After the share screen returns, its outcome is shown, the list is reloaded from offset 0 so
    // that it replaces the old rows, and the checkbox is synced to the post.
    if (requestCode == 11446) {
      SharePostV8Fragment.showShareResultFromIntent(resultCode, intent, getFragmentManager());
      showMessage(getString(R.string.progress_bar_loading), true);
      fetchUsers(post.postId, 0, 10, 789);
      updateShareButton();
      return;
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    // Later methods read post fields without a check, so the repository must already hold this
    // post when the fragment is created.
    post = PostRepository.getPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    super.onCreateView(layoutInflater, viewGroup, bundle);
    setContentLayout(R.layout.fragment_view_discussions_share);
    // Pull-to-refresh stays off; loading is shown instead through showMessage.
    swipeRefreshLayout.setEnabled(false);
    View rootView = getRootView();
    adapter = new ShareListAdapter(SessionManager.getInstance().getUserId(), getContext());
    DsApiPost dsApiPost = post;
    long shareCount = dsApiPost.statistics.shareCount;
    DsApiPostUserShareInfo dsApiPostUserShareInfo = dsApiPost.userShareInfo;
    // The summary comes from the cached post, so it shows before the first page of users arrives.
    adapter.setSummary((int) shareCount, dsApiPostUserShareInfo.shareCount, dsApiPostUserShareInfo.mostRecentShareDate);
    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_view_discussion_shares_recycler);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    shareCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.fragment_view_discussion_share_checkbox);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);
    RecyclerItemClicks.addTo(recyclerView).setOnItemClickListener((clickedRecycler, position, itemView) -> onUserClicked(clickedRecycler, position, itemView));
    CompoundButtonCompat.setButtonTintList(shareCheckBox, ViewUtils.createTintList(getContext(), VoiceStormApp.appContext.getThemeColor()));
    shareCheckBox.setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View view) {
        DiscussionsShareFragment.this.onShareCheckClicked(view);
      }
    });
    shareCheckBox.setTextColor(VoiceStormApp.appContext.getThemeColor().intValue());
    // Sets the checkbox state and its "share" or "share again" text from the cached post before
    // any network result.
    updateShareButton();
    adapter.setScrollListener(this);
    // The first page uses code 789 so that it replaces the list, while the loading message stays
    // up until onUsersLoaded or an error clears it.
    fetchUsers(post.postId, 0, 10, 789);
    PostRepository.observe(post.postId).registerObserver(this);
    showMessage(getString(R.string.progress_bar_loading), true);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the registration in onCreateView, so no updates reach a fragment whose views are
    // gone.
    PostRepository.observe(post.postId).unregisterObserver(this);
  }

  @Override
  public void onRequestError(DsApiResponse dsApiResponse, int requestCode, Object payload) {
    String message = ErrorMessages.getMessage(getContext(), R.string.fragment_post_discussion_likes_error_default, dsApiResponse.error);
    // A failed further page (456) retries at the current nextPage or shows a toast, which keeps
    // the rows already loaded. A failed first page (789) retries from offset 0 or puts the message
    // in place of the list. Any other code is ignored.
    if (requestCode != 456) {
      if (requestCode == 789 && !handleApiErrors(false, null, createFragmentCallback("fetchUsers").withArgs(post.postId, 0, 10, 789), dsApiResponse.error)) {
        showMessage(message, false);
      }
    } else if (!handleApiErrors(false, null, createFragmentCallback("fetchUsers").withArgs(post.postId, nextPage, 10, 456), dsApiResponse.error)) {
      ViewUtils.showToast(getContext(), message);
    }
  }
}
