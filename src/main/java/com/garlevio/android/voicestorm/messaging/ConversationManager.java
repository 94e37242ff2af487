/*
 * Keeps one shared instance that sends conversation requests as jobs, all tagged with TAG so they
 * can be cancelled together. Successful responses are written into ConversationSummaryCache, to
 * which this class adds itself as a listener each time it reaches the cache. The cache's callbacks
 * come back here and are forwarded: list results go to every RepositoryListener, single-item
 * changes go to the updates object. Failures skip the cache and go straight to the
 * RepositoryListeners with the request id.
 */
package com.garlevio.android.voicestorm.messaging;

import androidx.annotation.NonNull;

import com.birbit.android.jobqueue.TagConstraint;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiConversations;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.ArrayList;
import java.util.List;

import app.cache.ConversationSummaryCache;
import app.job.ApiCallOptions;
import app.net.DsApiRequests;
import app.ui.ApiRequestTask;

/**
 * Loads, searches, marks read and archives the member's conversations. Results go into the
 * summary cache; whole pages reach the RepositoryListeners (with the next offset, or the query of a
 * search, as extras) and single changes reach the listeners of getConversationUpdates().
 */
public class ConversationManager implements ConversationUpdates.ConversationUpdateListener<DsApiConversationSummary> {

    /**
     * requestId is the number the caller passed to the request, so a listener can tell its own
     * answers apart from other requests' answers.
     */
    public interface RepositoryListener {
        void onRequestSuccess(int requestId, @NonNull List<DsApiConversationSummary> summaries, Object extras);

        void onRequestError(int requestId, DsApiResponse response, Object extra);
    }

    private static final String TAG = ConversationManager.class.getName();
    /**
     * Created lazily on the first getInstance call and never replaced, not even by reset.
     */
    private static ConversationManager instance;

    private final List<RepositoryListener> listeners = new ArrayList<>();
    /** Stays the same across reset, while the cache behind it is replaced. */
    private final ConversationUpdates<String, DsApiConversationSummary> updates = new ConversationUpdates<>();

    public static synchronized ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    private ConversationSummaryCache cache() {
        ConversationSummaryCache cache = ConversationSummaryCache.getInstance();
        // Registering on every access keeps the manager listening to whatever instance getInstance
        // returns, including after reset.
        cache.addListener(this);
        return cache;
    }

    public ConversationUpdates<String, DsApiConversationSummary> getConversationUpdates() {
        return updates;
    }

    public void addListener(RepositoryListener listener) {
        // Duplicates are ignored, so a listener added twice is told only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RepositoryListener listener) {
        listeners.remove(listener);
    }

    /** The cached summary (a copy), or null. */
    public DsApiConversationSummary getConversation(String conversationId) {
        return cache().getSummary(conversationId);
    }

    /** A page of the inbox or the archive, from offset. */
    public void loadConversations(int requestId, boolean archived, int offset, int limit) {
        run(new ApiRequestTask<DsApiConversations>(new ApiCallOptions(5).withTag(TAG)) {
            @Override
            public DsApiResponse<DsApiConversations> fetchResponse() {
                return DsApiRequests.getConversations(archived, offset, limit, null);
            }

            @Override
            protected void onSuccess() {
                cache().loadSummaries(requestId, getResult());
            }

            @Override
            protected void onFailure() {
                // A failed page reaches the listeners with null extras, so no offset comes with
                // it.
                failed(requestId, getResponse(), null);
            }
        });
    }

    /** The conversations (archived ones when filterArchived is true) matching the query. */
    public void searchConversations(int requestId, Boolean filterArchived, String query) {
        run(new ApiRequestTask<DsApiConversations>(new ApiCallOptions(5).withTag(TAG)) {
            @Override
            public DsApiResponse<DsApiConversations> fetchResponse() {
                // Always the first 50 matches from offset 0; the query travels on as the extras of
                // both the result and any error.
                return DsApiRequests.getConversations(filterArchived, 0, 50, query);
            }

            @Override
            protected void onSuccess() {
                cache().putAllSummaries(requestId, getResult(), query);
            }

            @Override
            protected void onFailure() {
                failed(requestId, getResponse(), query);
            }
        });
    }

    /** Marks the conversation read; its summary then reports no unread messages. */
    public void refreshConversation(int requestId, String conversationId, Object extras) {
        run(new ApiRequestTask<DsApiSuccess>(new ApiCallOptions(5).withTag(TAG)) {
            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                return DsApiRequests.markConversationRead(conversationId);
            }

            @Override
            protected void onSuccess() {
                // A conversation missing from the cache is not added here; only a cached one is
                // marked read and reported.
                if (cache().containsKey(conversationId)) {
                    cache().markSummaryRead(requestId, conversationId, extras);
                }
            }

            @Override
            protected void onFailure() {
                failed(requestId, getResponse(), extras);
            }
        });
    }

    /** Archives or unarchives the conversation; its summary is then reported changed. */
    public void setArchived(int requestId, boolean archived, String conversationId, Object extras) {
        run(new ApiRequestTask<DsApiSuccess>(new ApiCallOptions(5).withTag(TAG)) {
            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                return archived ? DsApiRequests.archiveConversation(conversationId) : DsApiRequests.unarchiveConversation(conversationId);
            }

            @Override
            protected void onSuccess() {
                // The cached summary is put back as it is; if it is not cached, nothing is
                // reported.
                DsApiConversationSummary summary = cache().getItem(conversationId);
                if (summary != null) {
                    cache().upsertSummary(requestId, summary, extras);
                }
            }

            @Override
            protected void onFailure() {
                failed(requestId, getResponse(), extras);
            }
        });
    }

    public void cancelRequests() {
        // Cancels every job carrying this manager's tag, whichever request started it.
        VoiceStormApp.appContext.getJobManager().cancelJobs(null, TagConstraint.ANY, TAG);
    }

    /** Drops the running requests and the cached conversations. */
    public void reset() {
        // Jobs are cancelled before the cache is emptied; the updates object and its listeners
        // stay in place.
        cancelRequests();
        ConversationSummaryCache.getInstance().reset();
    }

    private void run(ApiRequestTask<?> task) {
        VoiceStormApp.appContext.getJobManager().add(task);
    }

    private void failed(int requestId, DsApiResponse response, Object extras) {
        // Iterates over a copy so that a listener may remove itself inside the callback without
        // breaking the loop.
        for (RepositoryListener listener : new ArrayList<>(listeners)) {
            listener.onRequestError(requestId, response, extras);
        }
    }

    @Override
    public void onConversationUpdate(int requestId, int updateType, DsApiConversationSummary item, Object extras) {
        // Passes the cache's single-item change on unchanged to the listeners of
        // getConversationUpdates().
        updates.notifyUpdate(requestId, updateType, item, extras);
    }

    @Override
    public void onConversationListUpdate(int requestId, List<DsApiConversationSummary> items, Object extras) {
        for (RepositoryListener listener : new ArrayList<>(listeners)) {
            // A null list becomes an empty one, keeping the listener's NonNull promise.
            listener.onRequestSuccess(requestId, items == null ? new ArrayList<>() : items, extras);
        }
    }
}
