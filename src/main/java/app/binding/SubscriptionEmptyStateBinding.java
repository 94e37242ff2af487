/*
 * Binds an empty-state layout: a LinearLayout root holding a DsTextView and a DsButton, mapped
 * into a three-slot array and passed to TextButtonBinding. It has no variables or observed fields.
 * invalidateAll sets one dirty bit and executeBindings only clears it, so the binding never
 * changes the views after finding them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class SubscriptionEmptyStateBinding extends TextButtonBinding {
   @Nullable
   private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
   /**
    * Slots 1 and 2 come from these ids; slot 0 is the root.
    */
   @Nullable
   private static final SparseIntArray VIEW_IDS = new SparseIntArray();
   @NonNull
   private final LinearLayout rootLayout;
   private long dirtyFlags;

   static {
      VIEW_IDS.put(R.id.empty_state_text, 1);
      VIEW_IDS.put(R.id.manage_subscription_button, 2);
   }

   public SubscriptionEmptyStateBinding(@Nullable DataBindingComponent component, @NonNull View view) {
      this(component, view, mapBindings(component, view, 3, INCLUDES, VIEW_IDS));
   }

   private SubscriptionEmptyStateBinding(DataBindingComponent component, View view, Object[] bindings) {
      super(component, view, 0, (DsTextView)bindings[1], (DsButton)bindings[2]);
      this.dirtyFlags = -1L;
      this.rootLayout = (LinearLayout)bindings[0];
      // Clears the root's tag before setRootTag ties the view to this binding.
      this.rootLayout.setTag((Object)null);
      this.setRootTag(view);
      this.invalidateAll();
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.dirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // There are no observable slots (the count is 0), so no change is ever recorded.
      return false;
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      // Accepts any variable id without storing it.
      return true;
   }
}
