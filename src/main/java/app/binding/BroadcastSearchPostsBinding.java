/*
 * Binds the search-posts screen layout to typed fields. inflate builds the view tree and passes it
 * to bind, which looks up four required children and wraps them with the root in one immutable
 * object. Callers reach the children through the public fields and the root through getRoot. A
 * missing child stops binding with an exception rather than leaving a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public final class BroadcastSearchPostsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DsTextView messageText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RecyclerView selectSearchedPosts;

  private BroadcastSearchPostsBinding(@NonNull LinearLayout rootView,
      @NonNull DsTextView messageText, @NonNull ProgressBar progressBar,
      @NonNull EditText searchInput, @NonNull RecyclerView selectSearchedPosts) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.searchInput = searchInput;
    this.selectSearchedPosts = selectSearchedPosts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BroadcastSearchPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; attaching is left
    // to the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_broadcast_search_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BroadcastSearchPostsBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when the block is left early it still holds the ID of the
    // first child not found; lookups run in field order, message text first.
    int id;
    missingId: {
      id = R.id.message_text;
      DsTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_posts;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.select_searched_posts;
      RecyclerView selectSearchedPosts = ViewBindings.findChildViewById(rootView, id);
      if (selectSearchedPosts == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top view is another type fails here
      // with ClassCastException.
      return new BroadcastSearchPostsBinding((LinearLayout) rootView, messageText, progressBar,
          searchInput, selectSearchedPosts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
