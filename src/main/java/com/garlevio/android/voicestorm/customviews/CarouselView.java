/*
 * Shows a horizontal, scrolling row of post cards with 8 dp spacing that also applies to the
 * leading edge. onFinishInflate creates the layout manager and the adapter, so setPosts and
 * setListener only work after inflation. setPosts hands the list to the adapter, which redraws
 * everything. Each card stores its post as its root view's tag, so the click listener can find the
 * post from the tapped view. openPost opens the full post screen when logged in and the public
 * post screen otherwise.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.channel.ChannelFormatter;
import com.garlevio.dsapi.v1.type.DsApiPost;

import app.binding.CarouselPostBinding;

import app.ui.BundleBuilder;
import app.ui.ColumnSpacingDecoration;

import java.util.List;

import app.net.SessionManager;

import app.util.Utilities;

public class CarouselView extends RecyclerView {
    private PostAdapter adapter;

    public static void openPost(Context context, String postId) {
        Bundle args = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .getBundle();
        // Chooses the destination from the login state; the post id travels in the bundle under a
        // fixed key.
        ActivityNavigator.open(context, SessionManager.getInstance().isLoggedIn() ? ActivityNavigator.Destination.ViewPostFull : ActivityNavigator.Destination.PublicPostFull, args);
    }

    public CarouselView(final Context context) {
        this(context, null);
    }

    public CarouselView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPosts(List<DsApiPost> posts, int currentPosition) {
        // A null or empty list is ignored, so the posts shown before stay in place.
        if (posts != null && posts.size() > 0)
            adapter.setPosts(posts);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        addItemDecoration(new ColumnSpacingDecoration(Utilities.dpToPx(getContext(), 8.0F)).setLeadingEdge(true));
        adapter = new PostAdapter();
        // Stable ids let the RecyclerView keep item views matched to posts across full-data
        // changes.
        adapter.setHasStableIds(true);
        setAdapter(adapter);
    }

    public void setListener(ItemClickListener listener) {
        adapter.setClickListener(listener);
    }

    private static class PostAdapter extends RecyclerView.Adapter {
        ItemClickListener clickListener;
        List<DsApiPost> posts;

        @Override
        public int getItemCount() {
            // Reports zero items until posts are set.
            return posts != null ? posts.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the post id's hash, so the same post keeps the same id across
            // updates.
            return getPost(position).postId.hashCode();
        }

        public DsApiPost getPost(int position) {
            return posts != null ? posts.get(position) : null;
        }

        public void setClickListener(ItemClickListener listener) {
            clickListener = listener;
        }

        public void setPosts(List<DsApiPost> posts) {
            // Keeps the caller's list itself and redraws all items.
            this.posts = posts;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            PostViewHolder viewHolder = (PostViewHolder)holder;
            viewHolder.bind(getPost(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            CarouselPostBinding binding = CarouselPostBinding.inflate(inflater, parent, false);
            return new PostViewHolder(binding);
        }

        class PostViewHolder extends ViewHolder implements OnClickListener {
            CarouselPostBinding binding;

            private PostViewHolder(@NonNull CarouselPostBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            @Override
            public void onClick(View view) {
                // Passes the tapped root view, whose tag holds the bound post.
                if (clickListener != null)
                    clickListener.onItemClick(view);
            }

            private void bind(DsApiPost post) {
                binding.thumbnail.setPost(post);
                binding.titleView.setText(titleFor(post));
                binding.getRoot().setTag(post);
                binding.getRoot().setOnClickListener(this);
            }

            private String titleFor(DsApiPost post) {
                // Social posts from non-external providers that have links are titled by their
                // first link's title. Every other post uses its own title.
                if (post.isSocialPost && !ChannelFormatter.isExternalProvider(post.provider)
                        && post.links != null && post.links.size() > 0) {
                    return post.links.get(0).title;
                }
                return post.title;
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view);
    }
}
