/*
 * Binding base for a grey profile community navigation drawer item. It keeps the label view and
 * inflates item_profile_community_nav_drawer_grey without a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public abstract class ProfileCommunityNavDrawerBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.garlevio.dscore.ui.components.DsTextView navLabel;

  protected ProfileCommunityNavDrawerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, com.garlevio.dscore.ui.components.DsTextView navLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navLabel = navLabel;
  }

  @NonNull
  public static ProfileCommunityNavDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes no parent, so the caller must add the returned root view to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instead of LayoutBinderImpl.
   *
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ProfileCommunityNavDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is null and attachToRoot is false, so the view is not attached and gets no layout
    // params from a parent.
    return ViewDataBinding.<ProfileCommunityNavDrawerBinding>inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_grey, null, false, component);
  }
}
