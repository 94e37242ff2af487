/*
 * Binds the selected-divisions section to a division-selection fragment: a tap on the header text
 * is forwarded to the fragment's onNextClicked, and the root layout shows middle dividers.
 * setFragment stores the fragment, marks bit 0x1 and requests a rebind. executeBindings reuses one
 * DivisionClickListener, points it at the current fragment and installs it on the header, or
 * removes the listener when no fragment is set. Bit 0x2 is a full invalidation, and it is the only
 * bit that applies the divider setting.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SelectedDivisionsBinding extends BroadcastDivisionsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
  @Nullable
  private static final SparseIntArray sViewIdToIndex;
  static {
    // Only the selected-divisions view is found by id (slot 3). Slot 0 is the root layout, and
    // slots 1 and 2 come from binding tags.
    sViewIdToIndex = new SparseIntArray();
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.selected_divisions, 3);
  }
  /**
   * Created on the first pass that has a fragment and kept afterwards, so a new fragment only
   * changes its target instead of allocating another listener.
   */
  private app.binding.SelectedDivisionsBinding.DivisionClickListener clickListener;
  private long mDirtyFlags = -1L;
  @NonNull private final android.widget.LinearLayout rootLayout;

  public SelectedDivisionsBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(
      bindingComponent,
      root,
      ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewIdToIndex));
  }

  private SelectedDivisionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(
      bindingComponent,
      root,
      0,
      (com.garlevio.dscore.ui.components.DsTextView) bindings[1],
      (com.garlevio.android.voicestorm.customviews.DivisionsView) bindings[2],
      (com.garlevio.dscore.ui.components.DsTextView) bindings[3]);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.headerText.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only bit 0x2. Mask 0x3 in executeBindings includes it, so a full invalidation also
      // rebinds the click listener.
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
    // Id 29 is the only variable and matches the id setFragment notifies. Any other id returns
    // false.
    if (29 == variableId) {
      setFragment((com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(@Nullable com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment fragment = mFragment;
    app.binding.SelectedDivisionsBinding.DivisionClickListener headerTextClickListener = null;

    // With no fragment the listener stays null, so the header's click listener is removed rather
    // than left pointing at an old fragment.
    if ((dirtyFlags & 0x3L) != 0) {
        if(fragment != null) {
            // reuse one listener instance, pointed at the current fragment
            headerTextClickListener = ((clickListener == null) ? (clickListener = new app.binding.SelectedDivisionsBinding.DivisionClickListener()) : clickListener).setFragment(fragment); 
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.headerText.setOnClickListener(headerTextClickListener);
    }
    if ((dirtyFlags & 0x2L) != 0) {
      // Dividers are set only on a full invalidation, not when the fragment changes.
      this.rootLayout.setShowDividers(android.widget.LinearLayout.SHOW_DIVIDER_MIDDLE);
    }
  }
  public static class DivisionClickListener implements android.view.View.OnClickListener{
    private com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment value;
    /**
     * Returns null for a null fragment, so the caller installs no listener. Otherwise it returns
     * this, so the call can be chained.
     */
    public DivisionClickListener setFragment(com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment value) {
      this.value = value;
      return ((value) == null) ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Passes the clicked view straight to the fragment set by the last setFragment call.
      value.onNextClicked(arg0); 
    }
  }
  /* flag mapping
      flag 0 (0x1L): fragment
      flag 1 (0x2L): invalidate all
    flag mapping end*/
}
