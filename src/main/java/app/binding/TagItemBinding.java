/*
 * Exposes the check box, name and divider of one selectable post tag, plus two bindable values:
 * the tag and a TagViewModel held in the field presenter. inflate creates item_submit_tag through
 * ViewDataBinding.inflateInternal, and the concrete subclass supplies the three views and
 * implements both setters.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import viewmodel.TagViewModel;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_submit_tag, one selectable post tag.
 */
public abstract class TagItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox tagCheckbox;
  @NonNull
  public final AppCompatTextView tagName;
  @NonNull
  public final View itemSubmitTagDivider;
  /**
   * Its setter is named setPostTag, not after the field, so look for that name when tracing
   * writes.
   */
  @Bindable
  protected DsApiPostTag tag;
  @Bindable
  protected TagViewModel presenter;

  protected TagItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox tagCheckbox,
      AppCompatTextView tagName,
      View itemSubmitTagDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tagCheckbox = tagCheckbox;
    this.tagName = tagName;
    this.itemSubmitTagDivider = itemSubmitTagDivider;
  }

  public abstract void setPostTag(@Nullable DsApiPostTag tag);

  /**
   * Takes the value kept in the presenter field; both setters accept null.
   */
  public abstract void setViewModel(@Nullable TagViewModel presenter);

  /** Inflates item_submit_tag with the default binding component. */
  @NonNull
  public static TagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns the concrete subclass built for item_submit_tag, attached to root only when
    // attachToRoot is true.
    return ViewDataBinding.<TagItemBinding>inflateInternal(inflater, R.layout.item_submit_tag, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
