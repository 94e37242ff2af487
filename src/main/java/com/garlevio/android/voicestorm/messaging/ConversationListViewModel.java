/*
 * Keeps the inbox and archive of a conversation list screen in step with a shared
 * ConversationManager, holding each list as ordered conversation ids that expire after a set time.
 * Loads, pages and searches go out under fixed request ids, and the repository's success, error
 * and update callbacks come back here and are turned into calls on the attached view. Each request
 * id is added to pendingRequests before the call and removed when any callback carrying it
 * arrives, so the same load is not issued twice. The view is null until setView runs and every
 * callback calls into it. The paging, position and update paths read inboxIds and archiveIds
 * values directly, so a refresh should have filled them first.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import app.cache.ExpiringValue;

import app.net.ApiLogger;
import app.net.SessionManager;

import app.ui.SpanBuilder;

import app.util.Utilities;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers with the repository and its update stream in the constructor, and unregisters from
 * both in onCleared.
 */
public class ConversationListViewModel extends ViewModel implements ConversationUpdates.ConversationUpdateListener<DsApiConversationSummary>, ConversationManager.RepositoryListener {

  /**
   * Index arguments are positions in the id lists held here; oldCount is the list size before an
   * append, so new rows start at that index.
   */
  interface ConversationListView {
    void onResetList();
    void onArchiveLoaded(List<DsApiConversationSummary> summaries);
    void onArchiveAppended(List<DsApiConversationSummary> summaries, int oldCount);
    void onSearchResults(List<DsApiConversationSummary> summaries, String query);
    void onInboxLoaded(List<DsApiConversationSummary> summaries);
    void onRequestFailed(DsApiResponse response, Runnable r);
    void onInboxAppended(List<DsApiConversationSummary> summaries, int oldCount);
    void onConversationInserted(int index, DsApiConversationSummary conversation);
    void onConversationUpdated(int index, DsApiConversationSummary conversation);
    void onConversationRefreshed(int index, DsApiConversationSummary conversation);
    void onConversationMoved(boolean archiving, int index, DsApiConversationSummary conversation);
  }

  /**
   * Installed by setView(null), so callbacks that arrive while no screen is attached are dropped
   * instead of reaching a null view.
   */
  static class NoOpListener implements ConversationListView {

    @Override
    public void onResetList() {
    }

    @Override
    public void onArchiveLoaded(List<DsApiConversationSummary> summaries) {
    }

    @Override
    public void onArchiveAppended(List<DsApiConversationSummary> summaries, int oldCount) {
    }

    @Override
    public void onSearchResults(List<DsApiConversationSummary> summaries, String query) {
    }

    @Override
    public void onInboxLoaded(List<DsApiConversationSummary> summaries) {
    }

    @Override
    public void onRequestFailed(DsApiResponse response, Runnable r) {
    }

    @Override
    public void onInboxAppended(List<DsApiConversationSummary> summaries, int oldCount) {
    }

    @Override
    public void onConversationInserted(int index, DsApiConversationSummary conversation) {
    }

    @Override
    public void onConversationUpdated(int index, DsApiConversationSummary conversation) {
    }

    @Override
    public void onConversationRefreshed(int index, DsApiConversationSummary conversation) {
    }

    @Override
    public void onConversationMoved(boolean archiving, int index, DsApiConversationSummary conversation) {
    }
  }

  /**
   * Paging position returned by the repository in extras; -1 means no further pages and makes
   * loadMoreArchive return false, while reset puts it back to 0.
   */
  private int archiveCursor;
  private int inboxCursor;
  private ConversationListView view;
  private ConversationManager repository;
  /**
   * Archive ids in display order; the value stays null until the first archive load, and its
   * expiry is what sends refreshArchive back to the repository.
   */
  private ExpiringValue<List<String>> archiveIds;
  private ExpiringValue<List<String>> inboxIds;
  /**
   * Request ids now in flight; archive, unarchive and refresh calls never add theirs, so only
   * loads and searches are blocked by it.
   */
  private Set<Integer> pendingRequests = new HashSet<>();
  /**
   * Latest query sent; search results whose echoed query differs are dropped as stale.
   */
  private String searchQuery;

  public ConversationListViewModel() {
    repository = ConversationManager.getInstance();
    repository.addListener(this);
    repository.getConversationUpdates().addListener(this);
    inboxIds = new ExpiringValue<>();
    // 10 * 60 * 1000 is 600,000, which is ten minutes when read as milliseconds.
    inboxIds.setTtl(10 * 60 * 1000L);
    archiveIds = new ExpiringValue<>();
    archiveIds.setTtl(10 * 60 * 1000L);
  }

  /**
   * With addColor, the disabled colour span covers both the star and the name, and is closed
   * afterwards so later text keeps its own colour.
   */
  static SpanBuilder appendParticipantName(DsApiConversationParticipant p, Context context, SpanBuilder sb, boolean addColor) {
    boolean removeSpan = false;
    // inactive participants are marked with a leading "*"
    if (!p.isActive) {
      if (addColor) {
        sb.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.garlevio.enterprise.iamvz.R.color.disabled)));
        removeSpan = true;
      }
      sb.appendString("*");
    }
    sb.appendString(ApiLogger.getParticipantDisplayName(context, p));
    if (removeSpan) {
      sb.closeSpan();
    }
    return sb;
  }

  // Shows at most two names other than the current user, followed by "+count" for the rest
  static SpanBuilder appendParticipantNamesSummary(Context context, SpanBuilder sb, List<DsApiConversationParticipant> participants) {
    sb.clear();
    if (participants == null || participants.isEmpty()) {
      return sb;
    }
    List<DsApiConversationParticipant> pList = Utilities.deepCopyList(participants);
    // Removes every entry for the current user, stepping j back so the element shifted into slot j
    // is checked; the size check stops at one entry, so a conversation holding only the current
    // user still shows their name.
    for (int j = 0; j < pList.size() && pList.size() > 1; ++j) {
      if (pList.get(j).userId == SessionManager.getInstance().getUserId()) {
        pList.remove(j);
        j--;
      }
    }
    for (int i = 0; i < pList.size(); ++i) {
      DsApiConversationParticipant p = pList.get(i);
      if (p.userId == SessionManager.getInstance().getUserId() && pList.size() > 1) {
        pList.remove(i);
        i--;
        continue;
      }
      // Example: participants [me, A, B, C, D] become [A, B, C, D]; i=0 writes "A", i=1 writes ",
      // B", i=2 writes ", " then "+2" and stops, giving "A, B, +2".
      if (i > 0) {
        sb.appendString(", ");
      }
      if (i > 1) {
        sb.appendString("+");
        sb.appendInt(pList.size() - 2);
        break;
      }
      appendParticipantName(pList.get(i), context, sb, true);
    }
    return sb;
  }

  /**
   * Lists every name without colour; unlike the summary, it removes the current user from the
   * caller's own list while more than one entry remains.
   */
  static SpanBuilder appendParticipantNames(Context context, SpanBuilder sb, List<DsApiConversationParticipant> participants) {
    sb.clear();
    if (participants == null || participants.isEmpty()) {
      return sb;
    }
    for (int i = 0; i < participants.size(); ++i) {
      DsApiConversationParticipant p = participants.get(i);
      if (p.userId == SessionManager.getInstance().getUserId() && participants.size() > 1) {
        participants.remove(i);
        i--;
        continue;
      }
      if (i > 0) {
        sb.appendString(", ");
      }
      appendParticipantName(participants.get(i), context, sb, false);
    }
    return sb;
  }

  /**
   * Looks up each id in the repository in order, so summary indexes match id list indexes.
   */
  private List<DsApiConversationSummary> loadSummaries(List<String> ids) {
    List<DsApiConversationSummary> summaries = new ArrayList<>();
    for (String id : ids) {
      summaries.add(repository.getConversation(id));
    }
    return summaries;
  }

  private static void collectConversationId(List ids, DsApiConversationSummary c) {
    ids.add(c.conversationId);
  }

  /**
   * A new query is ignored while a search is in flight, and searchQuery changes only when a
   * request is actually sent.
   */
  public void search(Boolean filterArchived, String query) {
    if (pendingRequests.contains(42548656)) {
      return;
    }
    searchQuery = query;
    pendingRequests.add(42548656);
    repository.searchConversations(42548656, filterArchived, query);
  }

  /**
   * Returns true even when a page is already in flight; each request asks for 10 conversations
   * starting at archiveCursor.
   */
  public boolean loadMoreArchive() {
    if (archiveCursor == -1) {
      return false;
    }
    if (!pendingRequests.contains(98678595)) {
      pendingRequests.add(98678595);
      repository.loadConversations(98678595, true, archiveCursor, 10);
    }
    return true;
  }

  public boolean loadMoreInbox() {
    if (inboxCursor == -1) {
      return false;
    }
    if (!pendingRequests.contains(524455615)) {
      pendingRequests.add(524455615);
      repository.loadConversations(524455615, false, inboxCursor, 10);
    }
    return true;
  }

  /** The list is on screen again: when the cached conversations have run out of time, the lists reload. */
  public void onShown() {
    // Only marks both id lists expired; the reload itself happens on the next refreshInbox or
    // refreshArchive call.
    if (app.cache.ConversationSummaryCache.getInstance().isExpired()) {
      inboxIds.setExpired(true);
      archiveIds.setExpired(true);
    }
  }

  public void cancelPending() {
    repository.cancelRequests();
  }

  public void refreshConversation(String convoId, Object refreshExtras) {
    // Updates for request id 98798461 are handled in onConversationUpdate, which throws unless
    // extras is an Integer position.
    repository.refreshConversation(98798461, convoId, refreshExtras);
  }

  @Override
  public void onConversationUpdate(int requestId, int curu, @NonNull DsApiConversationSummary c, Object extras) {
    pendingRequests.remove(requestId);
    // Value 0 inserts a conversation into the inbox, value 6 updates a known one routed by request
    // id, and any other value does nothing.
    switch (curu) {
      case 0: {
        int position = extras instanceof Integer ? (Integer) extras : 0;
        // Creates the inbox list when nothing was loaded yet; the position from extras must not
        // exceed its size, since ArrayList.add(index, value) rejects larger indexes.
        if (inboxIds.getValue() == null) {
          inboxIds.setValue(new ArrayList<>());
        }
        inboxIds.getValue().add(position, c.conversationId);
        view.onConversationInserted(position, c);
        break;
      }
      case 6: {
        final int position;
        switch (requestId) {
          case 98798461: {
            if (!(extras instanceof Integer)) {
              throw new IllegalStateException("Position is not passed back in extras");
            }
            position = (Integer) extras;
            // Refreshes the row only when that position still holds the same id, so a list that
            // shifted since the request is not updated at the wrong row.
            if (position < inboxIds.getValue().size() && Utilities.equalsNullSafe(inboxIds.getValue().get(position), c.conversationId)) {
              view.onConversationRefreshed(position, c);
            }
            break;
          }
          // Archive and unarchive share this id, so the direction comes from where the id is
          // found: an inbox id moves to the archive, an archive id is appended to the end of the
          // inbox, and archived reports which way it went.
          case 732124: {
            position = (Integer) extras;
            final boolean archived = inboxIds.getValue().contains(c.conversationId);
            if (archived) {
              inboxIds.getValue().remove(c.conversationId);
              if (archiveIds.getValue() != null) { // Don't care about archive update if we haven't loaded it yet
                archiveIds.getValue().add(c.conversationId);
              }
            } else if (isInArchive(c.conversationId)) {
              archiveIds.getValue().remove(c.conversationId);
              inboxIds.getValue().add(c.conversationId);
            }
            view.onConversationMoved(archived, position, c);
            break;
          }
          // Any other source: an inbox conversation is updated in place; an archived one moves to
          // the top of the inbox; one found in neither expires both lists and asks the view to
          // start over.
          default: {
            final int k = inboxIds.getValue() != null ? inboxIds.getValue().indexOf(c.conversationId) : -1;
            if (k >= 0) {
              view.onConversationUpdated(k, c);
              break;
            }
            final int i = archiveIds.getValue() != null ? archiveIds.getValue().indexOf(c.conversationId) : -1;
            if (i >= 0) {
              archiveIds.getValue().remove(c.conversationId);
              inboxIds.getValue().add(0, c.conversationId);
              view.onConversationMoved(false, 0, c);
              break;
            }
            if (i < 0) {
              inboxIds.setExpired(true);
              archiveIds.setExpired(true);
              view.onResetList();
              break;
            }
          }
        }
        break;
      }
    }
  }

  /**
   * Null is replaced by NoOpListener so later callbacks can call the view without checks.
   */
  public void setView(ConversationListView view) {
    this.view = view;
    if (view == null) {
      this.view = new NoOpListener();
    }
  }

  public void unarchive(String convoId, Object extras) {
    repository.setArchived(732124, false, convoId, extras);
  }

  @Override
  public void onRequestError(int requestId, DsApiResponse response, Object extra) {
    pendingRequests.remove(requestId);
    Runnable retryRequest = null;
    switch (requestId) {
      case 342343: {
        retryRequest = this::refreshInbox;
        break;
      }
      case 354144151: {
        retryRequest = this::refreshArchive;
        break;
      }
      case 524455615: {
        retryRequest = this::loadMoreInbox;
        break;
      }
      case 98678595: {
        retryRequest = this::loadMoreArchive;
        break;
      }
    }
    if (retryRequest != null) {
      view.onRequestFailed(response, retryRequest);
    }
  }

  @Override
  public void onRequestSuccess(int requestId, @NonNull List<DsApiConversationSummary> summaries, Object extras) {
    pendingRequests.remove(requestId);
    List<String> ids = new ArrayList<>();
    Utilities.forEachElement(summaries, (c) -> collectConversationId(ids, c));
    switch (requestId) {
      case 42548656: {
        // Extras echoes the query that was searched, so results for an older query are not shown.
        if (Utilities.equalsNullSafe(searchQuery, (String) extras)) {
          view.onSearchResults(summaries, searchQuery);
        }
        break;
      }
      case 342343: {
        inboxIds.setValue(ids);
        inboxIds.setExpired(false);
        // Extras carries the next cursor as an Integer; the cast and unboxing fail on any other
        // value.
        inboxCursor = (int) extras;
        view.onInboxLoaded(summaries);
        break;
      }
      case 354144151: {
        archiveIds.setValue(ids);
        archiveIds.setExpired(false);
        archiveCursor = (int) extras;
        view.onArchiveLoaded(summaries);
        break;
      }
      case 524455615: {
        // Size is taken before addAll: with 15 rows loaded and a page of 10, oldCount is 15 and
        // the new rows sit at 15 to 24.
        int oldCount = inboxIds.getValue().size();
        inboxIds.getValue().addAll(ids);
        inboxCursor = (int) extras;
        view.onInboxAppended(summaries, oldCount);
        break;
      }
      case 98678595: {
        int oldCount = archiveIds.getValue().size();
        archiveIds.getValue().addAll(ids);
        archiveCursor = (int) extras;
        view.onArchiveAppended(summaries, oldCount);
        break;
      }
    }
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // Unregisters from both sources so the shared repository stops calling into a cleared model.
    repository.getConversationUpdates().removeListener(this);
    repository.removeListener(this);
  }

  public void archive(String conversationId, Object extras) {
    repository.setArchived(732124, true, conversationId, extras);
  }

  Integer getPositionFromIntent(Intent data) {
    // Extras are cleared after reading the id, so the same intent gives null next time; only the
    // inbox is searched, and null also means the id was not found.
    if (data.getBooleanExtra("com.garlevio.android.voicestorm.OpenConversation", false)) {
      String convoId = data.getStringExtra("com.garlevio.android.voicestorm.ConversationId");
      data.replaceExtras((Bundle) null);
      for (int i = 0; i < inboxIds.getValue().size(); ++i) {
        if (Utilities.equalsNullSafe(inboxIds.getValue().get(i), convoId)) {
          return i;
        }
      }
    }
    return null;
  }

  /**
   * Expiring both lists and clearing pending ids means the next refresh loads the first page
   * again, even if earlier requests have not answered.
   */
  public void reset() {
    archiveIds.setExpired(true);
    inboxIds.setExpired(true);
    searchQuery = null;
    archiveCursor = inboxCursor = 0;
    pendingRequests.clear();
    repository.reset();
  }

  public boolean isInArchive(String convoId) {
    return archiveIds.getValue() != null && archiveIds.getValue().contains(convoId);
  }

  public void refreshArchive() {
    // While the list is fresh it is served from repository lookups; otherwise the first 15
    // conversations are requested from cursor 0, and success replaces the list and cursor.
    if (!archiveIds.isExpired()) {
      view.onArchiveLoaded(loadSummaries(archiveIds.getValue()));
      return;
    }
    if (!pendingRequests.contains(354144151)) {
      pendingRequests.add(354144151);
      repository.loadConversations(354144151, true, 0, 15);
    }
  }

  public void refreshInbox() {
    // Same flow as refreshArchive for the inbox, under its own request id.
    if (!inboxIds.isExpired()) {
      view.onInboxLoaded(loadSummaries(inboxIds.getValue()));
      return;
    }
    if (!pendingRequests.contains(342343)) {
      pendingRequests.add(342343);
      repository.loadConversations(342343, false, 0, 15);
    }
  }
}
