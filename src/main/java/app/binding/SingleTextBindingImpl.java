/*
 * Binding for a layout whose root is a single DsTextView. The constructor maps one slot, passes
 * that view to SingleTextBinding and requests a rebind. executeBindings only clears the dirty
 * flag, so the binding never writes text to the view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public class SingleTextBindingImpl extends SingleTextBinding {
   @Nullable
   private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
   /**
    * Both tables are null because slot 0, the root, is the only view.
    */
   @Nullable
   private static final SparseIntArray VIEW_IDS = null;
   private long dirtyFlags;

   public SingleTextBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
      this(component, view, mapBindings(component, view, 1, INCLUDES, VIEW_IDS));
   }

   private SingleTextBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
      super(component, view, 0, (DsTextView)bindings[0]);
      this.dirtyFlags = -1L;
      this.labelText.setTag((Object)null);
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
      // Nothing is observed, so every field change is ignored.
      return false;
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      // Every variable id is reported as handled, and the value is dropped.
      return true;
   }
}
