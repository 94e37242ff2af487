/*
 * Binding holder for a profile-edit row with a next image button, a title and a subtitle, inflated
 * from R.layout.item_profile_edit_next. It exposes the three views and declares no bound
 * variables.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class ProfileEditNextBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final DsTextView title;

  @NonNull
  public final DsTextView subtitle;

  protected ProfileEditNextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton nextButton, DsTextView title, DsTextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.title = title;
    this.subtitle = subtitle;
  }

  @NonNull
  public static ProfileEditNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup _root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil, so most callers can use this overload.
    return inflate(inflater, _root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProfileEditNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup _root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // inflateInternal inflates the row and attaches it to _root only when attachToRoot is true.
    // _root may be null when the row is inflated detached.
    return ViewDataBinding.<ProfileEditNextBinding>inflateInternal(inflater, R.layout.item_profile_edit_next, _root, attachToRoot, _bindingComponent);
  }
}
