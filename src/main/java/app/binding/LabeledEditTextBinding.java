/*
 * Holds a labelled edit-text layout that has no data variables: the label and edit text are
 * reached through base-class fields, and no values are written into them. The dirty flags only
 * make hasPendingBindings report true until the first pass has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LabeledEditTextBinding extends LabeledEditTextBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
  @Nullable
  private static final SparseIntArray sViewIdToIndex;
  static {
    // The label and edit text are found by id into slots 1 and 2. Slot 0 is the root layout.
    sViewIdToIndex = new SparseIntArray();
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.label, 1);
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.edit_text, 2);
  }
  @NonNull private final android.widget.LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public LabeledEditTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(
      bindingComponent,
      root,
      ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludedLayouts, sViewIdToIndex));
  }

  private LabeledEditTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(
      bindingComponent,
      root,
      0,
      (android.widget.EditText) bindings[2],
      (com.garlevio.dscore.ui.components.DsTextView) bindings[1]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The invalidate-all bit is the only flag this binding uses.
      mDirtyFlags = 0x1L;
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
    // Returns true for any id, and no variable is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // With no bindings to apply, a pass only clears the flags, which turns hasPendingBindings
    // false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
