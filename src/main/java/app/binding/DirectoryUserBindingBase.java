/*
 * Declares the avatar image, detail text and name text of one directory user row, plus two
 * bindable inputs: the user record and the directory view model. A concrete subclass must
 * implement the setters for both, and inflate builds that subclass from the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiDirectoryUser;
import com.garlevio.dscore.ui.components.DsTextView;
import viewmodel.UserDirectoryViewModel;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_directory_user, one user of the directory with avatar, name and detail line.
 */
public abstract class DirectoryUserBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView directoryUserImage;
  @NonNull
  public final DsTextView detailText;
  @NonNull
  public final DsTextView nameText;
  /**
   * Protected so the concrete subclass's setters can store the values they bind; both fields are
   * null until set.
   */
  @Bindable
  protected DsApiDirectoryUser mUser;
  @Bindable
  protected UserDirectoryViewModel mViewModel;

  protected DirectoryUserBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView directoryUserImage,
      DsTextView detailText,
      DsTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.directoryUserImage = directoryUserImage;
    this.detailText = detailText;
    this.nameText = nameText;
  }

  public abstract void setUser(@Nullable DsApiDirectoryUser user);

  public abstract void setViewModel(@Nullable UserDirectoryViewModel viewModel);

  /** Inflates item_directory_user with the default binding component. */
  @NonNull
  public static DirectoryUserBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false and a non-null root, the root only supplies layout parameters, which
    // is the usual pattern for list rows.
    return ViewDataBinding.<DirectoryUserBindingBase>inflateInternal(inflater, R.layout.item_directory_user, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
