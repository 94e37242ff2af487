/*
 * Lists the posts the member saved and lets them open a post or unsave it. Each onResume refetches
 * the list through a job-manager API task. showBookmarks refills the bookmarks field that the
 * inner adapter reads directly, then updates the empty view and the count footer. An unsave calls
 * the delete endpoint and, on success, marks the post as not bookmarked in PostRepository and
 * drops the row locally without refetching. On failure, each task reports the error only while the
 * fragment is active.
 */
package com.garlevio.android.voicestorm.bookmark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.binding.BookmarkFragmentBinding;
import app.binding.BookmarkPostBindingBase;
import app.net.DsApiRequests;
import app.net.SessionManager;
import app.ui.ApiRequestTask;
import app.ui.BundleBuilder;
import app.ui.PostRepository;

/**
 * The member's saved posts (GET user/{id}/bookmarks?types=Post): a tap opens the post, the bookmark
 * icon removes it from the saved items (DELETE user/{id}/bookmarks/posts/{postId}).
 */
public class BookmarkFragment extends HelperFragment {
    /**
     * Tag BookmarkActivity adds the fragment under; the class name prefix keeps it distinct from
     * other fragment tags.
     */
    public static final String FRAGMENT_TAG = BookmarkFragment.class.getName() + ".FRAGMENT_TAG";

    private BookmarkFragmentBinding binding;
    /**
     * The adapter reads this list by position; only showBookmarks refills it, and each refill is
     * followed by notifyDataSetChanged.
     */
    private final List<DsApiUserBookmark> bookmarks = new ArrayList<>();
    private final BookmarkAdapter adapter = new BookmarkAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BookmarkFragmentBinding.inflate(inflater, container, false);
        binding.bookmarkList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.bookmarkList.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume reflects saves and unsaves made on other screens while this
        // one was hidden.
        loadBookmarks();
    }

    private void loadBookmarks() {
        // The user id is read before submitting, so the task sends the id that was current when it
        // was queued.
        final long userId = SessionManager.getInstance().getUserId();
        VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiUserBookmarks>() {
            @Override
            public DsApiResponse<DsApiUserBookmarks> fetchResponse() {
                return DsApiRequests.getUserBookmarks(userId, Collections.singletonList(DsApiEnums.BookmarkTypeEnum.Post));
            }

            @Override
            protected void onSuccess() {
                // The server may omit the list; showBookmarks treats null as empty.
                showBookmarks(getResult().bookmarks);
            }

            @Override
            protected void onFailure() {
                if (isActive()) {
                    // Failures on load show the default load-error text; no retry callback is
                    // given.
                    handleApiErrors(true, getString(R.string.bookmark_load_error_default), null, getResponse().error);
                }
            }
        });
    }

    private void showBookmarks(@Nullable List<DsApiUserBookmark> loaded) {
        // The result can arrive after the fragment has left or before a view exists, and then
        // there is nothing to update.
        if (!isActive() || binding == null) {
            return;
        }
        // The same list object is refilled so the adapter's reference stays valid.
        bookmarks.clear();
        if (loaded != null) {
            bookmarks.addAll(loaded);
        }
        adapter.notifyDataSetChanged();
        // containerLayout is visible only when the list is empty; the footer is blank then, and
        // for three bookmarks it shows bookmark_count formatted with 3.
        binding.containerLayout.setVisibility(bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
        TextView footer = binding.contentLayout.findViewById(R.id.footer_text);
        footer.setText(bookmarks.isEmpty() ? null : getString(R.string.bookmark_count, bookmarks.size()));
    }

    private void openPost(DsApiUserBookmark bookmark) {
        // A bookmark without a post id can't be opened, so the tap does nothing.
        if (bookmark.post == null || bookmark.post.postId == null) {
            return;
        }
        ActivityNavigator.start(getContext(), ActivityNavigator.Destination.ViewPostFull,
                BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", bookmark.post.postId).getBundle());
    }

    private void removeBookmark(DsApiUserBookmark bookmark) {
        // Without a post id there is nothing to delete, so the tap does nothing.
        if (bookmark.post == null || bookmark.post.postId == null) {
            return;
        }
        final long userId = SessionManager.getInstance().getUserId();
        final String postId = bookmark.post.postId;
        VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiSuccess>() {
            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                return DsApiRequests.deleteBookmarkForPost(userId, postId);
            }

            @Override
            protected void onSuccess() {
                // Updates the shared post state so other screens stop showing this post as saved.
                PostRepository.setBookmarked(postId, false);
                bookmarks.remove(bookmark);
                // A copy is passed because showBookmarks clears bookmarks before adding the loaded
                // items; passing bookmarks itself would empty it.
                showBookmarks(new ArrayList<>(bookmarks));
            }

            @Override
            protected void onFailure() {
                if (isActive()) {
                    // No message is given here, so handleApiErrors works from the response error
                    // alone.
                    handleApiErrors(true, null, null, getResponse().error);
                }
            }
        });
    }

    private class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final BookmarkPostBindingBase row;

            Holder(BookmarkPostBindingBase row) {
                super(row.getRoot());
                this.row = row;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(BookmarkPostBindingBase.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            DsApiUserBookmark bookmark = bookmarks.get(position);
            holder.row.setBookmark(bookmark);
            holder.row.setTitleColor(VoiceStormApp.appContext.getThemeColor());
            holder.row.executePendingBindings();
            // Listeners are set again on each bind because holders are reused, and each lambda
            // holds the bookmark bound at this position.
            holder.itemView.setOnClickListener(v -> openPost(bookmark));
            holder.row.postBookmarkImage.setOnClickListener(v -> removeBookmark(bookmark));
        }

        @Override
        public int getItemCount() {
            return bookmarks.size();
        }
    }
}
