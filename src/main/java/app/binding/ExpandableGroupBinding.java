/*
 * Declares the header, title, subtitle, label, arrow, expandable body and target container of one
 * target category block. It also holds the bindable category state, whose setter the concrete
 * subclass implements. inflate builds that subclass from item_submit_category_block.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ExpandableLayout;
import com.garlevio.dscore.ui.components.DsTextView;
import ui.targets.BaseTargetAdapter;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_submit_category_block, a target group whose rows expand under its header.
 */
public abstract class ExpandableGroupBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout targetContainer;
  @NonNull
  public final ImageView arrow;
  @NonNull
  public final ExpandableLayout expandableLayout;
  @NonNull
  public final DsTextView submitCategoryBlockSubtitle;
  @NonNull
  public final DsTextView submitCategoryBlockTitle;
  @NonNull
  public final ConstraintLayout submitCategoryBlockHeader;
  @NonNull
  public final DsTextView submitCategoryBlockLabel;
  /**
   * Protected so the concrete subclass's setCategoryState can store the state it binds; the field
   * is null until set.
   */
  @Bindable
  protected BaseTargetAdapter.CategoryState mCategoryState;

  protected ExpandableGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout targetContainer,
      ImageView arrow,
      ExpandableLayout expandableLayout,
      DsTextView submitCategoryBlockSubtitle,
      DsTextView submitCategoryBlockTitle,
      ConstraintLayout submitCategoryBlockHeader,
      DsTextView submitCategoryBlockLabel) {
    // The parent stores the root and the local field count first, and the seven view references
    // are assigned afterwards. The three DsTextView parameters share a type, so only their
    // position tells the subtitle, title and label apart, and the subclass must pass them in that
    // order.
    super(_bindingComponent, _root, _localFieldCount);
    this.targetContainer = targetContainer;
    this.arrow = arrow;
    this.expandableLayout = expandableLayout;
    this.submitCategoryBlockSubtitle = submitCategoryBlockSubtitle;
    this.submitCategoryBlockTitle = submitCategoryBlockTitle;
    this.submitCategoryBlockHeader = submitCategoryBlockHeader;
    this.submitCategoryBlockLabel = submitCategoryBlockLabel;
  }

  public abstract void setCategoryState(@Nullable BaseTargetAdapter.CategoryState categoryState);

  /** Inflates item_submit_category_block with the default binding component. */
  @NonNull
  public static ExpandableGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot true adds the inflated view to root and still returns the binding for
    // it.
    return ViewDataBinding.<ExpandableGroupBinding>inflateInternal(inflater, R.layout.item_submit_category_block, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
