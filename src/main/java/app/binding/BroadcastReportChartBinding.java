/*
 * Binds a layout made of a LinearLayout root holding an image and a text label, handing both child
 * views to the ItemIconTextBinding superclass and keeping the root itself. The constructor maps
 * the three views into slots, marks everything dirty and requests a rebind. executeBindings then
 * only clears the dirty flag, so no data is pushed into the views here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public class BroadcastReportChartBinding extends ItemIconTextBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  @NonNull
  private final LinearLayout container;

  private long mDirtyFlags = -1L;

  static {
      // Slot 0 is the root container, and these two ids fill slots 1 and 2, which is why
      // mapBindings is asked for three slots.
      VIEW_IDS.put(R.id.broadcast_report_chart_image, 1);
      VIEW_IDS.put(R.id.broadcast_report_chart_label, 2);
  }

  public BroadcastReportChartBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
  }

  private BroadcastReportChartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        );
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The single bit 0x1 is the only dirty state this binding has, and hasPendingBindings
        // stays true until executeBindings resets it to zero.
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
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
