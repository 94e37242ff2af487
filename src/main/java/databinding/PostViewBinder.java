/*
 * Declares the data-binding contract for the creator row: three view fields and two bindable
 * values. The setters are left to a subclass, which pushes the values into the views. inflate
 * delegates to the data-binding runtime with the default binding component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.enterprise.iamvz.R;

import java.util.Date;

/** Binding of view_creator (CreatorView's content): the creator's avatar, name and the date. */
public abstract class PostViewBinder extends ViewDataBinding {
  @NonNull
  public final ImageView creatorAvatar;

  @NonNull
  public final DsTextView creatorName;

  @NonNull
  public final DsTextView creatorDate;

  /**
   * Values the subclass reads when it rebinds; null is accepted for both.
   */
  @Bindable
  protected Date mDate;

  @Bindable
  protected DsApiUserOverview mUserOverview;

  protected PostViewBinder(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView creatorAvatar, DsTextView creatorName, DsTextView creatorDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.creatorAvatar = creatorAvatar;
    this.creatorName = creatorName;
    this.creatorDate = creatorDate;
  }

  public abstract void setDate(@Nullable Date date);

  public abstract void setUserOverview(@Nullable DsApiUserOverview userOverview);

  @NonNull
  public static PostViewBinder inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed straight through, so with true the inflated layout is added to root.
    return ViewDataBinding.<PostViewBinder>inflateInternal(inflater, R.layout.view_creator, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
