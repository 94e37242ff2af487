/*
 * Loads the signed-in member's post comments (their shares) from the API, 25 at a time, on one
 * background thread, and publishes them to the screen grouped by post id. fetch does all the work:
 * the first call restarts at skip 0, and later calls skip past what is already loaded. Before
 * publishing, it fetches any posts that PostRepository lacks, so computeSections can find titles.
 * The loaded list grows with each page and is regrouped whole every time, while complete and
 * loading decide whether loadMore queues another page.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiPosts;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.net.DsApiRequests;
import app.net.ResponseUtils;
import app.net.SessionManager;
import app.ui.PostRepository;

/**
 * The member's shares that went out, newest first, grouped per post (one list item per post), a
 * page at a time. Posts of the shares are fetched when not cached, so each item shows its title.
 */
public class SharedSharesViewModel extends ViewModel {
    /**
     * Static, so tasks from every instance queue on this one thread and run one after another in
     * the order they were submitted.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * A page that returns fewer items than this marks the list complete.
     */
    private static final int PAGE = 25;

    private final MutableLiveData<List<DsApiPostComments>> shares = new MutableLiveData<>();
    private final MutableLiveData<DsApiError> error = new MutableLiveData<>();
    /**
     * Every comment loaded so far, in server order; each fetch regroups it in full.
     */
    private final List<DsApiPostComment> loaded = new ArrayList<>();
    /**
     * Stays -1 until load(), so hasDataFor is false before the first load.
     */
    private long userId = -1;
    private boolean complete;
    private boolean loading;

    public LiveData<List<DsApiPostComments>> getShares() {
        return shares;
    }

    public LiveData<DsApiError> getError() {
        return error;
    }

    /** Loaded for this member and no share went out since. */
    public boolean hasDataFor(long userId) {
        // True only if the last load was for the same member, a result has been posted, and
        // PostRepository has not flagged a change to shared posts since then.
        return this.userId == userId && shares.getValue() != null && !PostRepository.isSharedPostsChanged();
    }

    public void load() {
        // The user id is read on the calling thread before the task is queued, and fetch uses the
        // stored value.
        userId = SessionManager.getInstance().getUserId();
        EXECUTOR.execute(() -> fetch(true));
    }

    public void refresh() {
        load();
    }

    /** The next page, unless all are loaded or a page is on its way. */
    public void loadMore() {
        // While a page is in flight, or after a short page, calls are ignored; a caller scrolling
        // quickly therefore queues at most one extra page.
        if (!complete && !loading) {
            EXECUTOR.execute(() -> fetch(false));
        }
    }

    private void fetch(boolean first) {
        loading = true;
        try {
            // For example, after two full pages loaded holds 50 items, so the next request skips
            // 50.
            int skip = first ? 0 : loaded.size();
            DsApiResponse<DsApiPostComments> response = DsApiRequests.getUserPostComments(userId, skip, PAGE, 0);
            if (!ResponseUtils.isSuccessful(response)) {
                // On failure, loaded and complete stay as they were, and the finally block still
                // clears loading.
                error.postValue(response.error);
                return;
            }
            // A null result or null comments counts as an empty page, which sets complete; on a
            // first fetch it also empties the list.
            List<DsApiPostComment> page = response.result == null || response.result.comments == null
                    ? new ArrayList<>() : response.result.comments;
            List<String> missing = new ArrayList<>();
            for (DsApiPostComment comment : page) {
                // Each missing post id is requested once; comments without a post id are skipped.
                if (comment.postId != null && PostRepository.getPost(comment.postId) == null && !missing.contains(comment.postId)) {
                    missing.add(comment.postId);
                }
            }
            if (!missing.isEmpty()) {
                DsApiResponse<DsApiPosts> posts = DsApiRequests.getPostsByIds(missing, 0, null);
                // If the posts request fails, the shares are still published, and their captions
                // come out empty.
                if (ResponseUtils.isSuccessful(posts) && posts.result != null) {
                    PostRepository.cachePosts(posts.result.posts);
                }
            }
            // The list is cleared only after the new first page has arrived, so a failed refresh
            // keeps the old shares on screen.
            if (first) {
                loaded.clear();
                // Clearing the flag lets hasDataFor return true again until another share goes
                // out.
                PostRepository.setSharedPostsChanged(false);
            }
            loaded.addAll(page);
            complete = page.size() < PAGE;
            // LinkedHashMap keeps the order in which posts are first seen: comments on posts A, B,
            // A give the groups [A, A] and [B].
            Map<String, List<DsApiPostComment>> byPost = new LinkedHashMap<>();
            for (DsApiPostComment comment : loaded) {
                byPost.computeIfAbsent(comment.postId, id -> new ArrayList<>()).add(comment);
            }
            List<DsApiPostComments> groups = new ArrayList<>();
            for (List<DsApiPostComment> group : byPost.values()) {
                groups.add(new DsApiPostComments(group));
            }
            // postValue because this runs on the executor thread and not the main thread.
            shares.postValue(groups);
        } finally {
            loading = false;
        }
    }

    /** Each item's caption: its post's title (empty when the post can't be had). */
    public List<String> computeSections(List<DsApiPostComments> groups) {
        List<String> captions = new ArrayList<>();
        for (DsApiPostComments group : groups) {
            // The caption comes from the first comment's post id, looked up only in the repository
            // cache; an empty group gets no lookup.
            DsApiPost post = group.comments == null || group.comments.isEmpty() ? null : PostRepository.getPost(group.comments.get(0).postId);
            captions.add(post == null || post.title == null ? "" : post.title);
        }
        return captions;
    }
}
