/*
 * Shows, as a one-column list of names, the members who liked a post or one of its comments.
 * onCreateView builds the list around the adapter, shows a loading message and starts fetchLikes.
 * The request's callbacks refill the users list the adapter reads, then replace the message with
 * the list or with an error text. The arguments bundle chooses the request: it always holds the
 * post id, and it holds the mode and the comment id when comment likes are wanted.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.DsApiRequests;
import app.ui.ApiRequestTask;
import app.util.ErrorMessages;
import widget.TabLabelBuilder;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The likes tab of ViewDiscussionsActivity: the members who liked the post, or (MODE_KEY 8, with
 * the CurrentCommentId extra) who liked one comment.
 */
public class ViewDiscussionsLikeFragment extends ProgressFragment {
    public static final String TAG = ViewDiscussionsLikeFragment.class.getName();
    public static final String MODE_KEY = TAG + ".MODE";
    /**
     * Mode value that selects comment likes; any other MODE_KEY value, or none, lists the post's
     * likes.
     */
    private static final int COMMENT_LIKES = 8;

    /**
     * Shared by the adapter and the request's onSuccess, which replaces its content as a whole.
     */
    private final List<DsApiUserOverview> users = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // onBindViewHolder casts each row to TextView, so the view the label builder returns
            // must be one.
            return new RecyclerView.ViewHolder(new TabLabelBuilder(parent.getContext()).padding(16).build()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(users.get(position).displayName);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    };

    public static ViewDiscussionsLikeFragment newInstance(Bundle args) {
        ViewDiscussionsLikeFragment fragment = new ViewDiscussionsLikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        setContentView(list);
        // Pull-to-refresh is off, so likes are fetched once each time the view is created, in the
        // lines below.
        swipeRefreshLayout.setEnabled(false);
        showMessage(getString(R.string.progress_bar_loading), true);
        fetchLikes();
        return getRootView();
    }

    private void fetchLikes() {
        Bundle args = getArgumentsBundle();
        String postId = args.getString("com.garlevio.android.voicestorm.PostId");
        boolean commentLikes = args.getInt(MODE_KEY) == COMMENT_LIKES;
        // -1 when the extra is absent; it is only sent when the mode asks for comment likes.
        long commentId = args.getLong("com.garlevio.android.voicestorm.CurrentCommentId", -1L);
        VoiceStormApp.appContext.getJobManager().addJob(new ApiRequestTask<DsApiContinuableUserOverview>(getContext(), new app.job.ApiCallOptions(5)) {
            @Override
            public DsApiResponse<DsApiContinuableUserOverview> fetchResponse() {
                // One page of at most 50 users, with no continuation passed, so later pages are
                // never loaded.
                return commentLikes ? DsApiRequests.listCommentLikes(postId, commentId, 50, null, null)
                        : DsApiRequests.listPostLikes(postId, 50, null, null);
            }

            @Override
            protected void onSuccess() {
                // Cleared first so a repeated load replaces the names instead of appending them; a
                // null user list leaves the list empty.
                users.clear();
                if (getResult().users != null) {
                    users.addAll(getResult().users);
                }
                adapter.notifyDataSetChanged();
                showMessage(null, false);
            }

            @Override
            protected void onFailure() {
                showMessage(ErrorMessages.getErrorMessage(getContext(), R.string.fragment_post_discussion_likes_error_default,
                        getResponse().error), false);
            }
        });
    }
}
