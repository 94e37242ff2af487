/*
 * Shows the user's conversation list in one of two modes, inbox or archive, picked from a toolbar
 * spinner, and lets a search temporarily replace the list. The fragment holds the current mode and
 * forwards loads, paging, searches and archive moves to a ConversationListViewModel. The view
 * model reports back through the ConversationListView callbacks, and each callback checks the mode
 * so a result for a mode no longer shown is dropped. A floating button opens NewMessageActivity
 * and hides while scrolling down. Long-pressing a row opens a popup menu for mark-read, archive or
 * unarchive.
 */
package com.garlevio.android.voicestorm.messaging;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.enterprise.iamvz.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.ui.ContextMenuHelper;
import app.ui.EndlessScrollAdapter;
import app.ui.SpanBuilder;
import app.ui.ToolbarSpinnerAdapter;
import app.binding.ListProgressBinding;
import app.task.BackgroundTask;
import app.util.ErrorMessages;
import app.util.Utilities;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationSummaryListFragment extends ProgressFragment
    implements HomeActivity.SearchListener, ConversationListViewModel.ConversationListView, EndlessScrollAdapter.ScrollListener, ConversationSummaryAdapter.ConversationUpdateListener, TabLayout.OnTabSelectedListener, HelperActivity.InputInterceptor {
  /**
   * Bundle key for the selected spinner position, written in onSaveInstanceState and read back in
   * onCreateView.
   */
  private static final String POSITION = "com.garlevio.android.voicestorm.Position";

  static {
    new StringBuilder().append(ConversationSummaryListFragment.class.getName()).append(".FRAGMENT_TAG");
  }

  // bit flags: 1 = searching, 2 = inbox, 4 = archived
  int mode;

  ConversationSummaryAdapter adapter;

  ConversationListViewModel viewModel;
  ListProgressBinding binding;
  ToolbarSpinnerAdapter<String> modeAdapter;
  Spinner modeSpinner;
  FloatingActionButton fab;
  /**
   * Retry callback from the last failed request, run at most once by onActivityResultHandled and
   * then cleared.
   */
  Runnable pendingAction;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_conversation_summary_list, container, false);
    // viewModel is created in onCreate, which runs before this, so the view can be attached here.
    // It is detached again in onDestroyView.
    viewModel.setView(this);
    setContentView(binding.getRoot());

    setHasOptionsMenu(true);
    setHasOptionsMenu(true);
    fab = (FloatingActionButton) inflater.inflate(R.layout.include_fab, (ViewGroup) binding.getRoot(), false);
    fab.setContentDescription(getString(R.string.new_message_description));
    fab.setBackgroundTintList(ViewUtils.colorStateList(VoiceStormApp.appContext.getThemeColor()));
    fab.setOnClickListener(this::openNewMessage);
    addSwipeChildView(fab);
    binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // While a search is active the button stays hidden, because onSearchStart hid it.
        // Scrolling must not bring it back.
        if((mode & 1) != 0) {
          return;
        }
        // Scrolling content up (dy > 0) hides the button and scrolling back (dy < 0) shows it. The
        // visibility checks avoid re-running the animation when it is already in the target state.
        if(dy > 0 && fab.getVisibility() == View.VISIBLE) {
          fab.hide();
        } else if(dy < 0 && fab.getVisibility() == View.GONE) {
          fab.show();
        }
      }
    });
    // Order matters: index 0 is the inbox and index 1 is the archive, matching the position checks
    // in createModeSpinner's listener.
    List<String> modeOptions = new ArrayList<>();
    modeOptions.add(getString(R.string.message_type_regular));
    modeOptions.add(getString(R.string.message_type_archived));
    modeAdapter = new ToolbarSpinnerAdapter<>(getHelperActivity(), modeOptions, false, new ToolbarSpinnerAdapter.ItemMapper<String>() {
      @Override
      public long toItemId(String item) {
        return super.toItemId(item);
      }

      @Override
      public CharSequence toLabel(String item) {
        return item;
      }
    });
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.recyclerView.setItemAnimator(ViewUtils.createItemAnimator());
    binding.recyclerView.setNestedScrollingEnabled(true);
    binding.recyclerView.setHasFixedSize(true);
    adapter = new ConversationSummaryAdapter(this);
    adapter.setScrollListener(this);
    binding.recyclerView.setAdapter(adapter);

    modeSpinner = createModeSpinner();
    setSpinnerVisibility(View.GONE);
    // The restored position goes to the spinner, whose selection listener then loads the matching
    // list. With no saved state the inbox (0) is used.
    int position = savedInstanceState != null ? savedInstanceState.getInt(POSITION) : 0;
    if(modeSpinner != null) {
      modeSpinner.setSelection(position);
    }
    NavigationActivity navigationActivity = (NavigationActivity) getHelperActivity();
    navigationActivity.addTabSelectedListener(this);
    return getRootView();
  }

  /**
   * Returns null when the toolbar spinner could not be added, so every later use of modeSpinner
   * null-checks it.
   */
  private Spinner createModeSpinner() {
    Spinner modeSpinner = ToolbarSpinnerAdapter.addToolbarSpinner(getHelperActivity(), R.id.toolbar_spinner_message);
    if(modeSpinner == null) {
      return null;
    }
    modeSpinner.setAdapter(modeAdapter);

    modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Shows the progress bar and hides list and message until the view model's load callback
        // replaces the status.
        showStatus(null, true);
        if(position == 0) {
          showRegular();
        } else if(position == 1) {
          showArchived();
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    return modeSpinner;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    viewModel.setView(null);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scoped to this fragment, so the same view model and its loaded lists survive configuration
    // changes.
    viewModel = ViewModelProviders.of(this).get(ConversationListViewModel.class);
    // Opening from a notification discards cached lists so the conversation it refers to is
    // fetched fresh.
    if(DsApiFcmListenerService.isFromNotification(getHelperActivity().getIntent())) {
      viewModel.reset();
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_conversation_summary, menu);
    if(getActivity() instanceof HomeActivity) {
      ((HomeActivity) getActivity())
          .setupSearchView(menu.findItem(R.id.menu_conversation_search), this)
          .setQueryHint(getString(R.string.message_search_hint));
    }
    if(getHelperActivity() != null) {
      getHelperActivity().invalidateToolbar();
    }
  }

  @Override
  protected boolean onActivityResultHandled(int requestCode, Intent intent) {
    super.onActivityResultHandled(requestCode, intent);
    // The retry stored by onRequestFailed runs once on the next handled activity result and is
    // cleared, so it cannot fire twice.
    if(pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }
    return true;
  }

  @Override
  public void onInboxLoaded(List<DsApiConversationSummary> items) {
    // Exact comparison, so inbox results arriving while archive (4) or a search (3) is shown are
    // ignored.
    if(mode == 2) {
      showStatus(null, false);
      adapter.setItems(items);
      if(items.size() < 1) {
        showStatus(getString(R.string.message_empty), false);
      } else {
        // When the launching intent names a conversation, that row is opened at once. The view is
        // null because there is no tapped row.
        Integer intentPosition = viewModel.getPositionFromIntent(getHelperActivity().getIntent());
        if(intentPosition != null) {
          onItemClick(null, intentPosition);
        }
      }
    }
  }

  @Override
  public void onArchiveLoaded(List<DsApiConversationSummary> items) {
    if(mode == 4) {
      showStatus(null, false);
      adapter.setItems(items);
      if(items.size() < 1) {
        showStatus(getString(R.string.message_archived_empty), false);
      }
    }
  }

  @Override
  public void onInboxAppended(List<DsApiConversationSummary> items, int position) {
    // The paging spinner is hidden even if the mode changed meanwhile, since the load it tracked
    // has finished.
    binding.progressBar.setVisibility(View.GONE);
    if(mode == 2) {
      adapter.addItems(items);
      // Nudges the list by 100 pixels so the newly appended rows come into view.
      binding.recyclerView.smoothScrollBy(0, 100);
    }
  }

  @Override
  public void onSearchResults(List<DsApiConversationSummary> results, String token) {
    showStatus(null, false);
    // Bit test, so results are shown for a search started from either mode (3 or 5).
    if((mode & 1) != 0) {
      adapter.setItems(results);
      if(results.size() < 1) {
        showStatus(getString(R.string.message_search_no_result), false);
      }
    }
  }

  @Override
  public void onArchiveAppended(List<DsApiConversationSummary> items, int position) {
    binding.progressBar.setVisibility(View.GONE);
    if(mode == 4) {
      adapter.addItems(items);
      binding.recyclerView.smoothScrollBy(0, 100);
    }
  }

  @Override
  public void onConversationInserted(int position, DsApiConversationSummary conversation) {
    adapter.addItem(position, conversation);
    // New conversations are inserted at the top, so the list jumps there to show it.
    binding.recyclerView.scrollToPosition(0);
    showStatus(null, false);
  }

  @Override
  public void onRequestFailed(DsApiResponse response, Runnable retryAction) {
    showStatus(null, false);
    pendingAction = retryAction;
    // Only if handleApiErrors does not deal with the error itself is its message shown in place of
    // the list.
    if(!handleApiErrors(true, null, null, response.error)) {
      showStatus(ErrorMessages.getMessage(getContext(), null, response.error), false);
    }
  }

  @Override
  protected void onHidden() {
    super.onHidden();
    // Leaving the screen ends any search and returns to the plain inbox or archive list.
    onSearchCollapsed();
    setSpinnerVisibility(View.GONE);
  }

  private void setSpinnerVisibility(int visibility) {
    // Hides the spinner's parent container, not just the spinner.
    if(modeSpinner != null) {
      ((View)modeSpinner.getParent()).setVisibility(visibility);
    }
  }

  @Override
  protected void onVisible() {
    super.onVisible();
    getHelperActivity().setTitle(null);
    setSpinnerVisibility(View.VISIBLE);
    viewModel.onShown();
    // Routes key events from the activity to onKeyUp while this fragment is visible.
    getHelperActivity().setInputInterceptor(this);
  }

  /**
   * An empty or null message hides the text. The list is shown only when there is neither progress
   * nor a message. For example, showStatus(null, true) shows only the progress bar.
   */
  private void showStatus(String message, boolean showProgress) {
    binding.loadMoreProgressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    if(TextUtils.isEmpty(message)) {
      binding.emptyText.setVisibility(View.GONE);
    } else {
      binding.emptyText.setVisibility(View.VISIBLE);
      binding.emptyText.setText(message);
    }
    binding.recyclerView.setVisibility(!showProgress && TextUtils.isEmpty(message) ?
        View.VISIBLE : View.GONE);
  }

  @Override
  public void onResetList() {
  }

  @Override
  public void onRefresh() {
    super.onRefresh();
    viewModel.reset();
    // The pull-to-refresh spinner stops immediately; loading progress comes from the list
    // callbacks instead.
    swipeRefreshLayout.setRefreshing(false);
    reloadCurrentMode();
  }

  /**
   * Only an exact mode of 2 or 4 reloads, so a mode with the search bit set (3 or 5), or the
   * initial 0, does nothing.
   */
  private void reloadCurrentMode() {
    if(mode == 2) {
      showRegular();
    } else if(mode == 4) {
      showArchived();
    }
  }

  /**
   * Reaching the end of the list requests the next page for the current mode; during a search
   * nothing is paged.
   */
  @Override
  public void onLastItemBound() {
    if(mode == 2) {
      showRegularLoading();
    } else if(mode == 4) {
      showArchivedLoading();
    }
  }

  @Override
  public void onFirstItemBound() {
    reloadCurrentMode();
  }

  private void showRegularLoading() {
    setMode(2);
    boolean hasMore = viewModel.loadMoreInbox();
    // The footer spinner shows only when the view model reports that more items may be fetched.
    binding.progressBar.setVisibility(hasMore ? View.VISIBLE : View.GONE);
  }

  private void showArchivedLoading() {
    setMode(4);
    boolean hasMore = viewModel.loadMoreArchive();
    binding.progressBar.setVisibility(hasMore ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(POSITION, modeSpinner != null ? modeSpinner.getSelectedItemPosition() : 0);
  }

  @Override
  public void onConversationUpdated(int position, DsApiConversationSummary conversation) {
    adapter.updateItem(position, conversation);
  }

  @Override
  public void onConversationRefreshed(int position, DsApiConversationSummary conversation) {
    adapter.updateItem(position, conversation);
  }

  @Override
  public void onConversationMoved(boolean toArchive, int position, DsApiConversationSummary conversation) {
    // The effect depends on which list is shown. Archiving removes the row from the inbox but adds
    // it to the archive view, and unarchiving does the reverse.
    if(mode == 2) {
      if(toArchive) {
        adapter.removeItem(position, conversation);
      } else {
        adapter.addItem(position, conversation);
      }
    } else if(mode == 4) {
      if(toArchive) {
        adapter.addItem(position, conversation);
      } else {
        adapter.removeItem(position, conversation);
      }
    }
    // After archiving the last inbox row, toArchive is true and the inbox empty text appears.
    // After unarchiving the last archived row, the archive empty text appears.
    if(adapter.getItemCount() == 0) {
      showStatus(getString(toArchive ? R.string.message_empty : R.string.message_archived_empty), false);
    }
  }

  @Override
  public void onSearchStart(String text) {
    // Empty queries are ignored, leaving the current mode unchanged.
    if(!TextUtils.isEmpty(text)) {
      setMode(mode | 1);
      fab.hide();
      showStatus(getString(R.string.feed_progress_searching, text), true);
      // The archive bit picks which list to search. For example, mode 5 searches archived
      // conversations and mode 3 searches the inbox.
      viewModel.search((mode & 4) != 0, text);
    }
  }

  @Override
  public void onSearchCollapsed() {
    // Clears the search bit before reloading, since reloadCurrentMode ignores modes 3 and 5.
    restoreMode();
    reloadCurrentMode();
    fab.show();
  }

  private void restoreMode() {
    if((mode & 2) != 0) {
      setMode(2);
    } else if((mode & 4) != 0) {
      setMode(4);
    }
  }

  private void showRegular() {
    setMode(2);
    viewModel.refreshInbox();
  }

  private void showArchived() {
    setMode(4);
    viewModel.refreshArchive();
  }

  @Override
  public void onItemClick(View view, int position) {
    // A null fragment manager means the fragment is not attached, so no activity can be started.
    if(getFragmentManager() == null) {
      return;
    }
    DsApiConversationSummary conversationSummary = adapter.getItem(position);
    // Manager-to-member conversations get a fixed title, while others are titled with their
    // participants' names built through the view model.
    ConversationMessageListActivity.start(getHelperActivity(), conversationSummary.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember ?
            getString(R.string.messages_community_managers) :
            ConversationListViewModel.appendParticipantNames(getContext(), new SpanBuilder(), conversationSummary.participants).build(), conversationSummary.conversationId, conversationSummary.getConversationType(), null);
  }

  @Override
  public boolean onItemLongClick(View view, int position) {
    final DsApiConversationSummary conversationSummary = adapter.getItem(position);
    ContextMenuHelper.ContextMenuBuilder contextMenuBuilder = ContextMenuHelper.create(getContext());
    // Mark-read is offered only when the conversation has unread messages.
    if(conversationSummary.unreadMessageCount > 0) {
      // Each string resource id serves as both the option id and its label, and
      // handleContextAction matches on that id.
      contextMenuBuilder.addItem(R.string.context_menu_mark_read, R.string.context_menu_mark_read);
    }
    if(mode == 2) {
      contextMenuBuilder.addItem(R.string.context_menu_archive, R.string.context_menu_archive);
    } else {
      contextMenuBuilder.addItem(R.string.context_menu_unarchive, R.string.context_menu_unarchive);
    }
    contextMenuBuilder.addItem(R.string.context_menu_cancel, R.string.context_menu_cancel);
    contextMenuBuilder.setAnchor(view);
    contextMenuBuilder.setOnItemClickListener((optionId, title, view1, index) -> handleContextAction(conversationSummary, position, optionId, title, view1, index));
    ListPopupWindow menuWindow = contextMenuBuilder.createPopup();
    // The popup width is fixed at 160 dp, converted to pixels for the current screen density.
    menuWindow.setWidth(Utilities.dpToPx(getContext(), 160.0F));
    menuWindow.show();
    return true;
  }

  private void handleContextAction(DsApiConversationSummary conversationSummary, int position,
                                   int optionId, String title, View view, int index) {
    // Cancel matches none of these branches, so choosing it only closes the menu.
    if(optionId == R.string.context_menu_mark_read) {
      viewModel.refreshConversation(conversationSummary.conversationId, position);
    } else if(optionId == R.string.context_menu_archive) {
      viewModel.archive(conversationSummary.conversationId, position);
    } else if(optionId == R.string.context_menu_unarchive) {
      viewModel.unarchive(conversationSummary.conversationId, position);
    }
  }

  private void openNewMessage(View fab1) {
    Intent intent = new Intent(getContext(), NewMessageActivity.class);
    startActivity(intent);
  }

  @Override
  public boolean handleTouchEvent(HelperActivity activity, MotionEvent event) {
    return false;
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    // Reselecting the tab that hosts this fragment scrolls the list back to the top.
    if(NavigationActivity.tabShowsFragment(tab, this)) {
      binding.recyclerView.scrollToPosition(0);
    }
  }

  private void setMode(int flag) {
    mode = flag;
  }

  @Override
  public boolean onKeyUp(HelperActivity activity, int keyCode, KeyEvent event) {
    if(fab != null && isActive()) {
      // These keys are handled only when focus sits on the empty-state container, which is the
      // case when no list rows are focusable.
      if(Utilities.equalsNullSafe(activity.getCurrentFocus(), binding.emptyContainer)) {
        // Down moves focus to the floating button, showing it first in case scrolling hid it.
        if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
          fab.show();
          fab.requestFocus();
          return true;
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
          // Up is resent as a synthetic key press on a background job, because Instrumentation's
          // synchronous key injection cannot run on the main thread.
          VoiceStormApp.appContext.getJobManager().submit(new BackgroundTask() {
            @Override
            public void execute() {
              Instrumentation instrumentation = new Instrumentation();
              instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
            }
          });
          return true;
        }
      }
    }
    return false;
  }
}
