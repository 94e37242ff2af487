/*
 * Binding base for the horizontal add-channel item. It keeps the channel text view and holds the
 * share-view fragment as a bindable property, which a subclass sets through setShareView. It
 * inflates item_add_channel_horizontal through two static helpers. Callers normally use the
 * three-argument inflate, which supplies the default binding component and hands off to the
 * four-argument form.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.enterprise.iamvz.R;

public abstract class AddChannelHorizontalBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.garlevio.dscore.ui.components.DsTextView channelText;

  /**
   * Protected so the subclass that implements setShareView can store the fragment here and read it
   * when binding.
   */
  @Bindable
  protected ShareViewFragment mShareView;

  protected AddChannelHorizontalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imageView2,
      com.garlevio.dscore.ui.components.DsTextView channelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelText = channelText;
  }

  public abstract void setShareView(@Nullable ShareViewFragment ShareView);

  @NonNull
  public static AddChannelHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil.setDefaultComponent last stored, or null
    // if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instead of LayoutBinderImpl.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static AddChannelHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root, attachToRoot has no effect and the view is returned unattached.
    return ViewDataBinding.<AddChannelHorizontalBinding>inflateInternal(inflater, R.layout.item_add_channel_horizontal, root, attachToRoot, component);
  }
}
