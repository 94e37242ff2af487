/*
 * Holds the avatar text view of a post-writing bar as a public final field, set by the constructor
 * from the view a subclass found. inflate builds the bar's layout into the concrete binding the
 * library creates for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.feed.AvatarTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_submit_post_bar, the "write a post" bar above the feed.
 */
public abstract class SubmitPostBarBaseBinding extends ViewDataBinding {
  @NonNull
  public final AvatarTextView submitBar;

  protected SubmitPostBarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarTextView submitBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitBar = submitBar;
  }

  /** Inflates item_submit_post_bar with the default binding component. */
  @NonNull
  public static SubmitPostBarBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Gives the new binding the component set through DataBindingUtil.setDefaultComponent, which
    // may be null.
    return ViewDataBinding.<SubmitPostBarBaseBinding>inflateInternal(inflater, R.layout.item_submit_post_bar, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
