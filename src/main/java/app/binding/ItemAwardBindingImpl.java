/*
 * Binds an award notification item whose eleven child views are located by id and passed to the
 * ItemAwardBinding superclass, with the ConstraintLayout root passed as rootLayout. It has no
 * variables: setVariable stores nothing, and executeBindings only applies the item background. The
 * constructor maps twelve slots, tags the root and calls invalidateAll, which sets the single
 * dirty bit and requests a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemAwardBindingImpl extends ItemAwardBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  private long mDirtyFlags = -1L;

  static {
    // Ids map to slots 1 through 11, and slot 0 is the root, so mapBindings is sized to 12. The
    // superclass argument order differs from slot order; for example, bindings[11], the bottom
    // padding, is passed first.
    VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.top_padding, 1);
    VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.notification_unread_indicator, 2);
    VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.notification_icon, 3);
    VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.notification_award_icon, 4);
    VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.notification_image, 5);
    VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.notification_title, 6);
    VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.notification_pinned, 7);
    VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.notification_text, 8);
    VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.notification_created_date, 9);
    VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.notification_action_text, 10);
    VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.bottom_padding, 11);
  }

  public ItemAwardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_IDS));
  }

  private ItemAwardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
        , (com.garlevio.android.voicestorm.customviews.AwardIconView) bindings[4]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[9]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[7]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
        , (View) bindings[2]
        , (View) bindings[1]
        );
    // Clears the tag left on the root view before setRootTag attaches this binding to it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshotting and clearing under the lock makes hasPendingBindings turn false as soon as
      // this pass starts.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // Bit 0x1 is set only by invalidateAll, which includes construction, so the background from
    // ViewUtils.getItemBackground() is reapplied on a full invalidation and not on other rebinds.
    if ((dirtyFlags & 0x1L) != 0) {
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, app.util.ViewUtils.getItemBackground());
    }
  }
}
