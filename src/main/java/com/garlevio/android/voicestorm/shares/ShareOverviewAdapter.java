/*
 * Shows one of three lists, picked by the mode given at construction: shared posts with their
 * comments, scheduled share groups, or approved posts. Each row holds its own nested list, run by
 * a ShareCommentsAdapter, and every nested list draws from one shared RecycledViewPool. Clicks
 * inside a row go to the ShareActionListener, if one is set. Each of the three list setters also
 * sets a single isEmpty flag. When that flag is true the adapter shows one placeholder row with a
 * message for the mode, so the caller must use the setter that matches the mode.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DividerDecoration;
import app.ui.EndlessScrollAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.garlevio.enterprise.iamvz.R;

import comments.ShareCommentsAdapter;

import java.util.List;

import app.binding.ShareListBinding;

import app.util.DateFormatter;
import app.util.Utilities;

import widget.TextViewFactory;

/**
 * Every bind first runs the EndlessScrollAdapter binding through the super call in
 * onBindViewHolder, then the mode-specific binding.
 */
public class ShareOverviewAdapter extends EndlessScrollAdapter {
    /**
     * The handlers in this adapter always pass null for the reaction argument.
     */
    public interface ShareActionListener {
        void onReact(String postId, DsApiEnums.ProviderReactionTypeEnum reaction);

        void onShare(String postId, DsApiEnums.ProviderReactionTypeEnum reaction);

        void onScheduledShareRemove(DsApiScheduledShares scheduledShare);

        void onScheduledShareEdit(DsApiScheduledShares scheduledShare);
    }

    private Context context;
    /**
     * Picks which list is counted and bound, which empty message is shown, and whether rows draw a
     * top divider.
     */
    private ShareScheduleType mode;
    /**
     * Every row's nested list shares this pool, so inner item views can be reused across rows
     * instead of each row inflating its own.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private List<DsApiPostComments> postComments;
    private List<String> captions;
    private List<DsApiScheduledShares> scheduledShares;
    private List<DsApiPost> posts;
    /**
     * setPosts, setPostComments and setScheduledShares each overwrite this flag, and setCaptions
     * does not. Setting a list that does not match the mode can therefore show or hide the
     * placeholder for the list that is shown.
     */
    private boolean isEmpty;
    private ShareActionListener listener;

    public ShareOverviewAdapter(Context context, ShareScheduleType mode) {
        this.context = context;
        this.mode = mode;
        viewPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * Calls isEmpty() on the argument, so a null list throws. The setters do not notify the
     * adapter, so the caller must refresh the view.
     */
    public void setPosts(List<DsApiPost> posts) {
        this.posts = posts;
        isEmpty = posts.isEmpty();
    }

    public void setPostComments(List<DsApiPostComments> postComments) {
        this.postComments = postComments;
        isEmpty = postComments.isEmpty();
    }

    public void setCaptions(List<String> captions) {
        this.captions = captions;
    }

    public void setScheduledShares(List<DsApiScheduledShares> scheduledShares) {
        this.scheduledShares = scheduledShares;
        isEmpty = scheduledShares.isEmpty();
    }

    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // For example, in SCHEDULED mode an empty list gives 1, the placeholder. A null list with
        // the flag false gives 0, and any other mode also gives 0.
        if (mode == ShareScheduleType.SHARED) {
            return isEmpty ? 1 : (postComments == null ? 0 : postComments.size());
        }
        else if (mode == ShareScheduleType.SCHEDULED) {
            return isEmpty ? 1 : (scheduledShares == null ? 0 : scheduledShares.size());
        }
        else if (mode == ShareScheduleType.APPROVED) {
            return isEmpty ? 1 : (posts == null ? 0 : posts.size());
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // When the flag is true the count is 1, so position 0 is the only row and becomes the
        // placeholder.
        if (isEmpty && position == 0) {
            return 301;
        }
        else {
            return 302;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        switch (type) {
            case 301:
                // The placeholder is created blank, and its text is set for the mode in
                // onBindViewHolder.
                return new EmptyViewHolder(TextViewFactory.createTextView(context, ""));
            case 302:
                ShareListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_share_overview, parent, false);
                return new ShareViewHolder(binding);
        }

        throw new RuntimeException("No match for " + type);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof EmptyViewHolder) {
            // Stays 0 when the mode matches no case, and the placeholder is then left blank.
            int messageRid = 0;
            switch (mode) {
                case SHARED:
                    messageRid = R.string.shares_shares_empty;
                    break;
                case APPROVED:
                    messageRid = R.string.submitted_post_empty;
                    break;
                case SCHEDULED:
                    messageRid = R.string.shares_scheduled_empty;
                    break;
            }

            if (messageRid == 0) {
                return;
            }

            ((EmptyViewHolder) holder).setMessage(context.getResources().getString(messageRid));
        }
        else if (holder instanceof ShareViewHolder) {
            if (mode == ShareScheduleType.SHARED) {
                // The first comment of the group supplies the postId for all three click actions,
                // so each group must hold at least one comment.
                final DsApiPostComment comment = postComments.get(position).comments.get(0);

                ShareViewHolder shareHolder = (ShareViewHolder) holder;
                shareHolder.bindComments(postComments.get(position).comments);
                // Listeners are replaced on every bind, so a recycled holder never fires for the
                // item it showed before.
                shareHolder.binding.countText.setOnClickListener(view -> onSharedCommentShareClick(comment, view));
                shareHolder.binding.shareList.setOnClickListener(view -> onSharedCommentReplyClick(comment, view));
                shareHolder.binding.selectCheckBox.setOnClickListener(view -> onSharedCommentRemoveClick(comment, view));
            }
            if (mode == ShareScheduleType.SCHEDULED) {
                final DsApiScheduledShares share = scheduledShares.get(position);

                ShareViewHolder shareHolder = (ShareViewHolder) holder;
                shareHolder.bindScheduledShares(scheduledShares.get(position).shares);
                // The row title is the next share date of the first share in the group.
                shareHolder.binding.titleText.setText(DateFormatter.Companion.formatDate(context, share.shares.get(0).nextShareDate));
                shareHolder.binding.moreButton.setOnClickListener(view -> onScheduledDeleteClick(share, view));
                shareHolder.binding.backButton.setOnClickListener(view -> onScheduledEditClick(share, view));
            }
            if (mode == ShareScheduleType.APPROVED) {
                final DsApiPost post = posts.get(position);

                ShareViewHolder shareHolder = (ShareViewHolder) holder;
                shareHolder.bindPost(post);
                shareHolder.binding.countText.setOnClickListener(view -> onApprovedShareClick(post, view));
                shareHolder.binding.selectCheckBox.setOnClickListener(view -> onApprovedRemoveClick(post, view));
            }

            // Runs after the mode binding, so a caption replaces the text set before it, such as
            // the post title in APPROVED mode. Positions beyond the caption list keep their own
            // text.
            if (captions != null && captions.size() > position) {
                ((ShareViewHolder) holder).binding.countText.setText(captions.get(position));
            }
        }
    }

    /**
     * Every click handler below drops the click when no listener is set. In shared mode, both this
     * handler and the reply handler report onShare with the comment's postId.
     */
    private void onSharedCommentShareClick(DsApiPostComment comment, View view) {
        if (listener != null) {
            listener.onShare(comment.postId, null);
        }
    }

    private void onSharedCommentReplyClick(DsApiPostComment comment, View view) {
        if (listener != null) {
            listener.onShare(comment.postId, null);
        }
    }

    private void onSharedCommentRemoveClick(DsApiPostComment comment, View view) {
        if (listener != null) {
            listener.onReact(comment.postId, null);
        }
    }

    private void onApprovedShareClick(DsApiPost post, View view) {
        if (listener != null) {
            listener.onShare(post.postId, null);
        }
    }

    private void onApprovedRemoveClick(DsApiPost post, View view) {
        if (listener != null) {
            listener.onReact(post.postId, null);
        }
    }

    /**
     * Scheduled actions pass the whole share group rather than a single post id.
     */
    private void onScheduledEditClick(DsApiScheduledShares scheduledShare, View view) {
        if (listener != null) {
            listener.onScheduledShareEdit(scheduledShare);
        }
    }

    private void onScheduledDeleteClick(DsApiScheduledShares scheduledShare, View view) {
        if (listener != null) {
            listener.onScheduledShareRemove(scheduledShare);
        }
    }

    /**
     * A view holder for shares and their comments.
     */
    class ShareViewHolder extends RecyclerView.ViewHolder {
        ShareCommentsAdapter commentsAdapter;
        RecyclerView.LayoutManager layoutManager;
        DividerDecoration divider;
        ShareListBinding binding;

        /**
         * Builds the nested list once for each holder. Rebinding only swaps the data in
         * commentsAdapter.
         */
        public ShareViewHolder(ShareListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            commentsAdapter = new ShareCommentsAdapter(context, mode);
            layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            divider = new DividerDecoration(Utilities.dpToPx(context, 1.0F), ContextCompat.getColor(context, R.color.divider));

            // Only approved rows draw a divider above the first nested item. All modes skip the
            // divider after the last one.
            if (mode == ShareScheduleType.APPROVED) {
                divider.setDrawTopDivider(true);
            }

            divider.setSkipLastDivider(true);

            binding.shareList.setRecycledViewPool(viewPool);
            binding.shareList.setAdapter(commentsAdapter);
            binding.shareList.setLayoutManager(layoutManager);
            binding.shareList.addItemDecoration(divider);
            // Hands the mode to the layout binding so the layout can change with it.
            binding.setShare(mode);
        }

        public void bindPost(DsApiPost post) {
            binding.header.setStatistics(post.statistics);
            binding.countText.setText(post.title);
            binding.titleText.setText(DateFormatter.Companion.formatDate(context, post.publishDate));

            // The checkbox acts as the share button and is hidden for posts the user may not
            // share. Its label and checked state show whether the user has already shared the
            // post.
            if (post.userShareable) {
                binding.selectCheckBox.setVisibility(View.VISIBLE);
            }
            else {
                binding.selectCheckBox.setVisibility(View.GONE);
            }

            if (post.isSharedByUser) {
                binding.selectCheckBox.setText(R.string.post_share_again);
                binding.selectCheckBox.setChecked(true);
            }
            else {
                binding.selectCheckBox.setText(R.string.post_share);
                binding.selectCheckBox.setChecked(false);
            }

            commentsAdapter.setSocialComments(post.socialComments);
            commentsAdapter.notifyDataSetChanged();
        }

        public void bindScheduledShares(List<DsApiScheduledShare> shares) {
            commentsAdapter.setShares(shares);
            commentsAdapter.notifyDataSetChanged();
        }

        /**
         * Every row in shared mode is already shared, so the checkbox is always checked and
         * labelled to share again.
         */
        public void bindComments(List<DsApiPostComment> comments) {
            binding.selectCheckBox.setChecked(true);
            binding.selectCheckBox.setText(R.string.post_share_again);
            commentsAdapter.setComments(comments);
            commentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the single placeholder row: gray 12sp text, padded 20dp from the left and 18dp from
     * the top.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public EmptyViewHolder(TextView textView) {
            super(textView);

            this.textView = textView;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            this.textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.primary_gray));
            this.textView.setPadding(Utilities.dpToPx(context, 20.0F), Utilities.dpToPx(context, 18.0F), 0, 0);
        }

        public void setMessage(CharSequence message) {
            textView.setText(message);
        }
    }
}
