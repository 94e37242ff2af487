/*
 * Binds a recipient row: a LinearLayout root with a FrameLayout that includes the item_user
 * layout, plus a check box found by id. The included UserItemBinding is the superclass's
 * contentLayout and is this binding's one observed field. Invalidation, pending-binding checks,
 * the lifecycle owner and execution are all forwarded to it. This binding writes nothing into its
 * own views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class ItemRecipientBindingImpl extends ItemRecipientBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(4);

  @Nullable
  private static final SparseIntArray VIEW_IDS;

  @NonNull
  private final LinearLayout container;

  static {
    // Slot 1, the FrameLayout, includes item_user, whose binding lands in slot 2. The check box id
    // takes slot 3, which gives four slots with the root at 0.
    INCLUDES.setIncludes(1, 
            new String[] {"item_user"},
            new int[] {2},
            new int[] {com.garlevio.enterprise.iamvz.R.layout.item_user});
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.item_recipient_check_box, 3);
  }
    @NonNull
    private final FrameLayout frameContainer;
  private long mDirtyFlags = -1L;

  public ItemRecipientBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
  }

  private ItemRecipientBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (app.binding.UserItemBinding) bindings[2]
        , (android.widget.CheckBox) bindings[3]
        );
    // Marks the included binding as contained by this one, so its bindings are run from here
    // through executeBindingsOn.
    setContainedBinding(this.contentLayout);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
      frameContainer = (FrameLayout)bindings[1];
    frameContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Resetting the child as well keeps a full invalidation from leaving stale user data, and
    // hasPendingBindings likewise reports the child's pending work.
    contentLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (contentLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    contentLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onUserChanged((UserItemBinding) object, fieldId);
    }
    return false;
  }
  private boolean onUserChanged(UserItemBinding UserItem, int fieldId) {
    // Only field id 0 is handled: it sets bit 0x1 and returns true, and any other id returns
    // false.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Flags are cleared without being read because all view updates belong to the included
    // binding, which is executed here after this binding's own pass.
    ViewDataBinding.executeBindingsOn(this.contentLayout);
  }
}
