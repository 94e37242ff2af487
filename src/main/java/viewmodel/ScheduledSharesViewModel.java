/*
 * Loads the signed-in member's scheduled shares and groups them for display, and moves or cancels
 * shares. load records the member id and queues fetch on one static single-thread executor shared
 * by every instance, so fetching, scheduling and deleting run one at a time in the order queued.
 * fetch requests all scheduled shares, fetches in one batch the posts not yet in PostRepository,
 * keeps the flat list in all and posts one group per post and next share date, in first-seen
 * order. The lookup methods read all, and scheduleShares and deleteShare end by calling fetch
 * again unless a request failed.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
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
 * The member's scheduled shares, grouped per post and time (soonest first), with share now,
 * reschedule and delete. Posts of the shares are fetched when not cached, so each group shows its post's title.
 */
public class ScheduledSharesViewModel extends ViewModel {
    /**
     * Static, so tasks from all instances queue behind each other on the one thread.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final MutableLiveData<List<DsApiScheduledShares>> shares = new MutableLiveData<>();
    private final MutableLiveData<DsApiError> error = new MutableLiveData<>();
    /**
     * Written on the executor thread and read by getShare on the caller's thread; it is replaced
     * whole, never changed in place. Empty until the first successful fetch.
     */
    private volatile List<DsApiScheduledShare> all = Collections.emptyList();
    /**
     * -1 until load records the member; deleteShare sends this id with each cancel.
     */
    private long userId = -1;
    private String selectedPostId;
    /**
     * The result of the last successful request in scheduleShares; it keeps an earlier call's
     * value when a later loop fails.
     */
    private DsApiScheduledShare lastScheduled;

    public LiveData<List<DsApiScheduledShares>> getShares() {
        return shares;
    }

    public LiveData<DsApiError> getError() {
        return error;
    }

    /** Loaded for this member and not changed since (a share scheduled elsewhere marks it changed). */
    public boolean hasDataFor(long userId) {
        // For example, after the signed-in member changes, the stored id differs and this is false
        // until load runs again.
        return this.userId == userId && shares.getValue() != null && !PostRepository.isScheduledPostsChanged();
    }

    public void load() {
        // Read before queuing, so later deletes use the member who was signed in at load time.
        userId = SessionManager.getInstance().getUserId();
        EXECUTOR.execute(this::fetch);
    }

    public void refresh() {
        load();
    }

    private void fetch() {
        DsApiResponse<DsApiScheduledShares> response = DsApiRequests.getScheduledShares(null, null);
        // On failure the previous shares and all stay as they were.
        if (!ResponseUtils.isSuccessful(response)) {
            error.postValue(response.error);
            return;
        }
        List<DsApiScheduledShare> list = response.result == null || response.result.shares == null
                ? new ArrayList<>() : response.result.shares;
        // Each post id once, in first-seen order: shares of posts A, A and B with only B cached
        // give [A].
        List<String> missing = new ArrayList<>();
        for (DsApiScheduledShare share : list) {
            if (share.postId != null && PostRepository.getPost(share.postId) == null && !missing.contains(share.postId)) {
                missing.add(share.postId);
            }
        }
        if (!missing.isEmpty()) {
            // A failed post request is ignored; the groups are still built, and computeSections
            // then gives those groups an empty caption.
            DsApiResponse<DsApiPosts> posts = DsApiRequests.getPostsByIds(missing, 0, null);
            if (ResponseUtils.isSuccessful(posts) && posts.result != null) {
                PostRepository.cachePosts(posts.result.posts);
            }
        }
        // Cleared whether or not the posts arrived, so hasDataFor can return true again.
        PostRepository.setScheduledPostsChanged(false);
        all = list;
        Map<String, List<DsApiScheduledShare>> byPost = new LinkedHashMap<>();
        for (DsApiScheduledShare share : list) {
            // The key joins the post id and the date's string form: two shares of post p1 at one
            // time make one group, p1 at another time makes a second group.
            byPost.computeIfAbsent(share.postId + "@" + share.nextShareDate, id -> new ArrayList<>()).add(share);
        }
        List<DsApiScheduledShares> groups = new ArrayList<>();
        for (List<DsApiScheduledShare> group : byPost.values()) {
            groups.add(new DsApiScheduledShares(group));
        }
        shares.postValue(groups);
    }

    /** Each group's caption: its post's title (empty when the post can't be had). */
    public List<String> computeSections(List<DsApiScheduledShares> groups) {
        List<String> captions = new ArrayList<>();
        for (DsApiScheduledShares group : groups) {
            // The caption comes from the first share's post; an empty group gets an empty caption.
            DsApiPost post = group.shares == null || group.shares.isEmpty() ? null : PostRepository.getPost(group.shares.get(0).postId);
            captions.add(post == null || post.title == null ? "" : post.title);
        }
        return captions;
    }

    public DsApiScheduledShare getShare(long shareId) {
        for (DsApiScheduledShare share : all) {
            if (share.id == shareId) {
                return share;
            }
        }
        return null;
    }

    /** The ids of the scheduled shares of the same post at the same time as this one (one planned share). */
    public long[] getRelatedShareIds(long shareId) {
        // An unknown id gives an empty array; a found share is itself in the result.
        DsApiScheduledShare share = getShare(shareId);
        List<Long> ids = new ArrayList<>();
        for (DsApiScheduledShare each : all) {
            if (share != null && share.postId != null && share.postId.equals(each.postId)
                    && java.util.Objects.equals(share.nextShareDate, each.nextShareDate)) {
                ids.add(each.id);
            }
        }
        return toArray(ids);
    }

    public long[] getShareIds(DsApiScheduledShares group) {
        List<Long> ids = new ArrayList<>();
        if (group.shares != null) {
            for (DsApiScheduledShare share : group.shares) {
                ids.add(share.id);
            }
        }
        return toArray(ids);
    }

    public void setSelectedPostId(String postId) {
        selectedPostId = postId;
    }

    public void scheduleShares(long[] shareIds, long date) {
        scheduleShares(shareIds, new Date(date));
    }

    /** Moves the shares to the date (now or earlier shares them at once), then reloads. */
    public void scheduleShares(long[] shareIds, Date date) {
        EXECUTOR.execute(() -> {
            for (long shareId : shareIds) {
                // One request per share, each with just the one date; the loop stops at the first
                // failure without reloading, so for ids [4, 7] failing on 7, share 4 has already
                // moved.
                DsApiResponse<DsApiScheduledShare> response = DsApiRequests.addScheduledShares(shareId, Collections.singletonList(date));
                if (!ResponseUtils.isSuccessful(response)) {
                    error.postValue(response.error);
                    return;
                }
                lastScheduled = response.result;
            }
            // Set only after every share moved, before the reload.
            PostRepository.setSharedPostsChanged(true);
            fetch();
        });
    }

    public void deleteShare(long shareId) {
        EXECUTOR.execute(() -> {
            DsApiResponse<?> response = DsApiRequests.cancelScheduledShare(shareId, userId);
            if (!ResponseUtils.isSuccessful(response)) {
                error.postValue(response.error);
                return;
            }
            fetch();
        });
    }

    public DsApiScheduledShare getLastScheduled() {
        return lastScheduled;
    }

    /** The points the share's post gives for sharing (the selected post's when the share names none). */
    public int getPointsFor(DsApiScheduledShare share) {
        // Falls back to the post chosen by setSelectedPostId when the share is null or names no
        // post.
        String postId = share != null && share.postId != null ? share.postId : selectedPostId;
        DsApiPost post = PostRepository.getPost(postId);
        // 0 when the post is not in PostRepository.
        return post == null ? 0 : post.sharePoints;
    }

    private static long[] toArray(List<Long> ids) {
        long[] array = new long[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        return array;
    }
}
