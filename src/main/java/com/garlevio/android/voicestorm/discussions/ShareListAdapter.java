/*
 * Adapter for the list of users a post was shared with, with one header row at position 0 and one
 * row per user id after it. setUsers replaces the id list and appendUsers adds a page to it; both
 * store the share count and rebuild the list. setSummary supplies the user count and the signed-in
 * user's own share count and date, which the header and that user's row show. setUsers must run
 * before getItemCount or appendUsers, because the id list is only created there.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.EndlessScrollAdapter;
import app.ui.PostRepository;

import app.binding.UserItemBinding;

import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.enterprise.iamvz.R;

import java.util.Date;
import java.util.List;

import app.util.DateFormatter;
import app.util.Utilities;

import app.net.ApiLogger;

import widget.TextViewFactory;

public class ShareListAdapter extends EndlessScrollAdapter {

    class ShareListHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView descriptionView;

        public ShareListHeaderViewHolder(@NonNull final TextView itemView) {
            super(itemView);
            descriptionView = itemView;
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            descriptionView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_gray));
        }

        /**
         * An empty list shows the empty text. A single share uses a plural picked by user count,
         * and any other share count uses the text with both numbers.
         */
        public void bindDescription(final int shareCount, final int userCount) {
            if (userCount == 0) {
                descriptionView.setText(context.getString(R.string.empty_share_list_text));
                descriptionView.setPadding(Utilities.dpToPx(context, 8), Utilities.dpToPx(context, 18), 0, 0);
            } else {
                if (shareCount == 1) {
                    descriptionView.setText(context.getResources().getQuantityString(R.plurals.share_list_single_user_description, userCount, userCount));
                } else {
                    descriptionView.setText(context.getString(R.string.share_list_description, shareCount, userCount));
                }
                descriptionView.setPadding(Utilities.dpToPx(context, 8), Utilities.dpToPx(context, 18), 0, 0);
            }
        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        UserItemBinding binding;

        public UserViewHolder(@NonNull final UserItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    private Context context;

    private int shareCount;

    private int selfShareCount;

    private int userCount;

    private Date sharedDate;

    private List<Long> userIds;

    private final long selfUserId;

    public ShareListAdapter(@NonNull final long selfUserId, @NonNull final Context context) {
        this.selfUserId = selfUserId;
        this.context = context;
    }

    void appendUsers(final List<DsApiUserOverview> users, final int shareCount) {
        this.shareCount = shareCount;
        userIds.addAll(PostRepository.extractUserIds(users));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The header row adds one, so 5 user ids give 6 rows.
        return userIds.size() + 1;
    }

    @Override
    public int getItemViewType(final int position) {
        // The header uses type 11110 and users 999999; onCreateViewHolder maps these back and
        // throws for any other type.
        return (position == 0) ? 11110 : 999999;
    }

    @Override
    public long getItemId(final int position) {
        if (position == 0) {
            return 0;
        }
        // Rows after the header are shifted by one, so position 3 returns userIds.get(2).
        return userIds.get(position - 1);
    }

    void setSummary(final int userCount, final int selfShareCount, final Date sharedDate) {
        this.userCount = userCount;
        this.selfShareCount = selfShareCount;
        this.sharedDate = sharedDate;
        notifyDataSetChanged();
    }

    void setUsers(final List<DsApiUserOverview> users, final int shareCount) {
        this.shareCount = shareCount;
        userIds = PostRepository.extractUserIds(users);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ShareListHeaderViewHolder) {
            ((ShareListHeaderViewHolder) holder).bindDescription(shareCount, userCount);
        } else if (holder instanceof UserViewHolder) {
            // User details are looked up in PostRepository by id at bind time; only the ids are
            // stored here.
            final DsApiUserOverview overview = PostRepository.getUserOverview(userIds.get(position - 1));
            String name = ApiLogger.formatUserName(context, overview);

            if (overview.userId == selfUserId) {
                // user is in the share list
                name = name + " " + context.getString(R.string.share_list_self_mark);
                // The date line needs sharedDate from setSummary, and it is built only when the
                // user shared at least once.
                if (selfShareCount > 0) {
                    final String shareStatus = context.getResources().getQuantityString(R.plurals.share_list_self_description, selfShareCount, selfShareCount);
                    final String dateStatus = context.getString(R.string.post_byline_posted_date, "", DateFormatter.formatDate(context, sharedDate.getTime()));
                    ((UserViewHolder) holder).binding.setName(shareStatus + " " + dateStatus);
                } else {
                    ((UserViewHolder) holder).binding.setName(null);
                }
            } else {
                // don't show date status for other users
                ((UserViewHolder) holder).binding.setName(null);
            }
            ((UserViewHolder) holder).binding.setTitle(name);

            ((UserViewHolder) holder).binding.setImageInfos(overview.profilePictureImages);
            ((UserViewHolder) holder).binding.setUserId(overview.userId);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case 11110:
                return new ShareListHeaderViewHolder(TextViewFactory.create(context, ""));
            case 999999:
                final UserItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_user, parent, false);
                return new UserViewHolder(binding);
            default:
                throw new RuntimeException("No match for " + viewType);
        }
    }

}
