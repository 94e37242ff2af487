/*
 * Keeps direct references to the views of fragment_broadcast_detail so callers never search the
 * tree again. inflate builds the view tree, adds it to the parent if asked, and looks up the
 * detail view under the root. The constructor then wraps that view in Content, which looks up
 * media_container and wraps it in Container, so every lookup runs once, when the binding is
 * created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.enterprise.iamvz.R;

/**
 * View binding of fragment_broadcast_detail: a scrolling BroadcastDetailView (content), whose
 * attachment keeps its media in media_container (content.container).
 */
public final class BroadcastDetailBinding implements ViewBinding {
  @NonNull public final ScrollView root;
  @NonNull public final BroadcastDetailView broadcastDetailView;
  @NonNull public final Content content;

  private BroadcastDetailBinding(@NonNull ScrollView root, @NonNull BroadcastDetailView broadcastDetailView) {
    this.root = root;
    this.broadcastDetailView = broadcastDetailView;
    // Content is built here, so media_container must already sit inside the detail view when the
    // binding is created.
    this.content = new Content(broadcastDetailView);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static BroadcastDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and added by hand afterwards, so the returned view
    // is always the layout's own root, never the parent. When attachToParent is true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.fragment_broadcast_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout's root element to be a ScrollView. The detail view is found
    // below that root by its id.
    return new BroadcastDetailBinding((ScrollView) root, root.findViewById(R.id.broadcast_detail_view));
  }

  /** The broadcast itself. */
  public static final class Content implements ViewBinding {
    @NonNull private final BroadcastDetailView root;
    @NonNull public final Container container;

    Content(@NonNull BroadcastDetailView root) {
      this.root = root;
      this.container = new Container(root.findViewById(R.id.media_container));
    }

    @Override
    @NonNull
    public BroadcastDetailView getRoot() {
      return root;
    }
  }

  /** The attachment's media holder. */
  public static final class Container {
    @NonNull public final FrameLayout mediaContainer;

    Container(@NonNull FrameLayout mediaContainer) {
      this.mediaContainer = mediaContainer;
    }
  }
}
