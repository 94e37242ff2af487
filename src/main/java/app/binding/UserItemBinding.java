/*
 * Binding holder for a user list item with name, title and avatar views, inflated from
 * R.layout.item_user. It declares five bound values, the user id, name, title, image info map and
 * level, each with an abstract setter, so a subclass decides how they reach the views.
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

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Map;

public abstract class UserItemBinding extends ViewDataBinding {
  /**
   * A primitive long, so it stays 0 until setUserId is called.
   */
  @Bindable
  protected long mUserId;

  @Bindable
  protected String mName;

  @Bindable
  protected String mTitle;

  /**
   * Image info keyed by string. setImageInfos accepts null.
   */
  @Bindable
  protected Map<String, DsApiImageInfo> mImageInfos;

  /**
   * A primitive int, so it stays 0 until setLevel is called.
   */
  @Bindable
  protected int mLevel;

  @NonNull
  public final DsTextView nameView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final DsTextView titleView;

  protected UserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView nameView, ImageView avatar, DsTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
    this.avatar = avatar;
    this.titleView = titleView;
  }

  public abstract void setLevel(int level);

  public abstract void setName(@Nullable String name);

  public abstract void setImageInfos(@Nullable Map<String, DsApiImageInfo> imageInfos);

  public abstract void setTitle(@Nullable String title);

  public abstract void setUserId(long userId);

  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup _root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil to the four-argument form.
    return inflate(inflater, _root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup _root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    // Attaches the inflated item to _root only when attachToRoot is true, and returns the item's
    // typed binding.
    return ViewDataBinding.<UserItemBinding>inflateInternal(inflater, com.garlevio.enterprise.iamvz.R.layout.item_user, _root, attachToRoot, _bindingComponent);
  }
}
