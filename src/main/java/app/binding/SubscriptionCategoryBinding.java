/*
 * Binds a subscription-category row, in which only the category name text depends on data, taken
 * from the category's name field. setCategory stores the category, marks bit 0x1 and requests a
 * rebind. executeBindings snapshots and clears the bits, and rewrites the name when the category
 * changed or a full invalidation (0x2) is pending. The top line, inner layout, description and
 * subscription button are mapped into base-class fields but receive no values here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SubscriptionCategoryBinding extends SubscriptionCategoryBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
  @Nullable
  private static final SparseIntArray sViewIdToIndex;
  static {
    // These four views are found by id into slots 2 to 5. Slot 0 is the root, and slot 1 (the
    // category name) comes from a binding tag.
    sViewIdToIndex = new SparseIntArray();
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.line_top, 2);
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.sub_category_layout, 3);
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.sub_category_description, 4);
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.subscription_state_sub, 5);
  }
  @NonNull private final android.widget.LinearLayout mboundView0;
  /**
   * Starts with all bits set, and the constructor's invalidateAll narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public SubscriptionCategoryBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(
      bindingComponent,
      root,
      ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludedLayouts, sViewIdToIndex));
  }

  private SubscriptionCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(
      bindingComponent,
      root,
      0,
      (android.view.View) bindings[2],
      (com.garlevio.dscore.ui.components.DsTextView) bindings[4],
      (android.widget.LinearLayout) bindings[3],
      (com.garlevio.dscore.ui.components.DsTextView) bindings[1],
      (com.garlevio.android.voicestorm.customviews.SubscriptionButton) bindings[5]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.categoryName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 11 matches the id setCategory notifies. Any other id returns false to show the variable
    // was not applied.
    if (11 == variableId) {
      setCategory((com.garlevio.dsapi.v1.type.DsApiCategory) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCategory(@Nullable com.garlevio.dsapi.v1.type.DsApiCategory Category) {
    this.mCategory = Category;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and zeroes the flags under the lock, so a setCategory call made during the pass leaves
    // its bit set for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.garlevio.dsapi.v1.type.DsApiCategory category = mCategory;
    java.lang.String categoryName = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // A null category writes a null name into the text view.
      if (category != null) {
        // read category.name
        categoryName = category.name;
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryName, categoryName);
    }
  }
  /* flag mapping
      flag 0 (0x1L): category
      flag 1 (0x2L): invalidate all
    flag mapping end*/
}
