/*
 * Wraps a root view and the DiscussionHeaderView found under it. bind performs the single id
 * lookup, and getRoot returns the view that bind was given. Unlike the data bindings in this
 * package, it keeps no dirty state and has no rebind step.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.enterprise.iamvz.R;

/** View binding of a post's action bar: the discussion header with its like, comment and share boxes. */
public final class ItemPostActionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DiscussionHeaderView discussionHeader;

  private ItemPostActionsBinding(@NonNull View rootView, @NonNull DiscussionHeaderView discussionHeader) {
    this.rootView = rootView;
    this.discussionHeader = discussionHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostActionsBinding bind(@NonNull View rootView) {
    // Returns null when no view with this id exists under rootView.
    DiscussionHeaderView discussionHeader = ViewBindings.findChildViewById(rootView, R.id.discussion_header);
    if (discussionHeader == null) {
      // Fails at bind time rather than on first use. The message includes the resource name of the
      // id so the layout that lacks it can be identified.
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.discussion_header));
    }
    return new ItemPostActionsBinding(rootView, discussionHeader);
  }
}
