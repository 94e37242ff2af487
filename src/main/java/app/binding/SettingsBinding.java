/*
 * Binds the settings screen to a SettingsViewModel. Four controls show the model's auth host and
 * three switch states; the host field writes typed text back through an inverse listener, and
 * switch clicks reach model callbacks by source id. The model is observed in slot 0, so its
 * property change ids arrive at onFieldChange and become dirty bits. executeBindings then reads
 * only the values whose bits are set and writes them to the matching views. setViewModel,
 * invalidateAll and observed property changes all end in a rebind request that schedules this
 * pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.dscore.ui.components.DsTextView;

import app.callback.BindingClickListener;
import settings.SettingsViewModel;

public class SettingsBinding extends SettingsBaseBinding implements BindingClickListener.ClickHandler {
   /**
    * There are no included layouts, so mapBindings fills only the 19 view slots.
    */
   @Nullable
   private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
   /**
    * Maps the labels, dividers and containers to slots 5 to 18; slots 0 to 4 are the root, the
    * host field and the three switches.
    */
   @Nullable
   private static final SparseIntArray VIEW_IDS = new SparseIntArray();
   /**
    * Each listener calls onClick with its own source id: 1 for invalid SSL, 2 for copy paste and 3
    * for the email switch.
    */
   @Nullable
   private final View.OnClickListener onClickListener1;
   @Nullable
   private final View.OnClickListener onClickListener2;
   @Nullable
   private final View.OnClickListener onClickListener3;
   @NonNull
   private final ConstraintLayout rootLayout;
   // Pushes edits of the auth host field back into the view model.
   private InverseBindingListener inverseTextListener = new InverseBindingListener() {
      @Override
      public void onChange() {
         String authHost = TextViewBindingAdapter.getTextString(SettingsBinding.this.authHostEditText);
         SettingsViewModel viewModel = SettingsBinding.this.viewModel;
         if(viewModel != null) {
            viewModel.setAuthHost(authHost);
         }

      }
   };
   /**
    * Dirty bits: 1 is the whole model (set or replaced), 2 auth host, 4 invalid SSL, 8 copy paste,
    * 16 the email switch, and 32 a full rebind from invalidateAll.
    */
   private long dirtyFlags;

   static {
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.title_settings, 5);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.sphere_container_scroll, 6);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.sphere_container, 7);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.auth_host_title, 8);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.allow_invalid_ssl_divider, 9);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.allow_invalid_ssl_label, 10);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.title_diagnostics, 11);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.show_log, 12);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.log_count, 13);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.force_crash, 14);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.title_environment, 15);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.disable_copy_paste_label, 16);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.enable_boxer_email_divider, 17);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.enable_boxer_email_label, 18);
   }

   public SettingsBinding(@Nullable DataBindingComponent component, @NonNull View view) {
      this(component, view, mapBindings(component, view, 19, INCLUDES, VIEW_IDS));
   }

   private SettingsBinding(DataBindingComponent component, View view, Object[] bindings) {
      // The 1 passed up is the number of observable slots; only slot 0, the view model, is used.
      super(component, view, 1, (View)bindings[9], (DsTextView)bindings[10], (SwitchCompat)bindings[2], (DsTextView)bindings[8], (EditText)bindings[1], (SwitchCompat)bindings[3], (DsTextView)bindings[16], (SwitchCompat)bindings[4], (View)bindings[17], (DsTextView)bindings[18], (DsTextView)bindings[14], (DsTextView)bindings[13], (DsTextView)bindings[12], (LinearLayout)bindings[7], (HorizontalScrollView)bindings[6], (DsTextView)bindings[11], (DsTextView)bindings[15], (DsTextView)bindings[5]);
      this.dirtyFlags = -1L;
      this.allowInvalidSslSwitch.setTag((Object)null);
      this.authHostEditText.setTag((Object)null);
      this.disableCopyPasteSwitch.setTag((Object)null);
      this.enableBoxerEmailSwitch.setTag((Object)null);
      this.rootLayout = (ConstraintLayout)bindings[0];
      this.rootLayout.setTag((Object)null);
      this.setRootTag(view);
      // Ids 1 to 3 are the sourceId values handled in onClick.
      this.onClickListener3 = new BindingClickListener(this, 3);
      this.onClickListener1 = new BindingClickListener(this, 1);
      this.onClickListener2 = new BindingClickListener(this, 2);
      // Called after the listener fields are set, since the rebind it requests attaches them.
      this.invalidateAll();
   }

   /**
    * Turns a model property change id into a dirty bit: 0 (the id for a change of all properties)
    * gives 1, 5 gives 2, 4 gives 4, 21 gives 8 and 27 gives 16. Any other id returns false, so no
    * rebind is requested.
    */
   private boolean markFieldDirty(SettingsViewModel viewModel, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      } else if(fieldId == 5) {
         synchronized(this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      } else if(fieldId == 4) {
         synchronized(this) {
            this.dirtyFlags |= 4L;
            return true;
         }
      } else if(fieldId == 21) {
         synchronized(this) {
            this.dirtyFlags |= 8L;
            return true;
         }
      } else if(fieldId == 27) {
         synchronized(this) {
            this.dirtyFlags |= 16L;
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public final void onClick(int sourceId, View view) {
      // Each branch reads the current model at click time and drops the click when no model is
      // set.
      SettingsViewModel viewModel;
      switch(sourceId) {
      case 1:
         viewModel = this.viewModel;
         if(viewModel != null) {
            viewModel.onAllowInvalidSslClicked();
         }
         break;
      case 2:
         viewModel = this.viewModel;
         if(viewModel != null) {
            viewModel.onDisableCopyPasteClicked();
         }
         break;
      case 3:
         viewModel = this.viewModel;
         if(viewModel != null) {
            viewModel.onEnableBoxerEmailClicked();
         }
         break;
      }

   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      SettingsViewModel viewModel = this.viewModel;
      String authHost;
      boolean invalidSslAllowed;
      boolean copyPasteDisabled;
      boolean boxerEmailEnabled;
      // 63 covers all six bits, so values are read only when something is dirty. Each value then
      // has its own mask made of its property bit, bit 1 and bit 32. Example: property 21 sets bit
      // 8; 8 & 41 is nonzero, so the copy paste switch is read again and set, while 8 & 35 is
      // zero, so the host text is left alone.
      if((63L & dirtyFlags) != 0L) {
         // With no model set, the text becomes null and every switch is written as unchecked.
         authHost = (dirtyFlags & 35L) != 0L && viewModel != null ? viewModel.getAuthHost() : null;
         copyPasteDisabled = (dirtyFlags & 41L) != 0L && viewModel != null && viewModel.isCopyPasteDisabled();
         boxerEmailEnabled = (dirtyFlags & 49L) != 0L && viewModel != null && viewModel.isBoxerEmailEnabled();
         invalidSslAllowed = (dirtyFlags & 37L) != 0L && viewModel != null && viewModel.isInvalidSslAllowed();
      } else {
         // These defaults are never written, because every setter below needs one of the bits that
         // were just found clear.
         authHost = null;
         invalidSslAllowed = false;
         copyPasteDisabled = false;
         boxerEmailEnabled = false;
      }

      if((dirtyFlags & 37L) != 0L) {
         CompoundButtonBindingAdapter.setChecked(this.allowInvalidSslSwitch, invalidSslAllowed);
      }

      // Bit 32 is only set by invalidateAll, so listeners are attached once per full rebind.
      if((dirtyFlags & 32L) != 0L) {
         this.allowInvalidSslSwitch.setOnClickListener(this.onClickListener1);
         TextViewBindingAdapter.setTextWatcher(this.authHostEditText, null, null, null, this.inverseTextListener);
         this.disableCopyPasteSwitch.setOnClickListener(this.onClickListener2);
         this.enableBoxerEmailSwitch.setOnClickListener(this.onClickListener3);
      }

      if((dirtyFlags & 35L) != 0L) {
         TextViewBindingAdapter.setText(this.authHostEditText, authHost);
      }

      if((dirtyFlags & 41L) != 0L) {
         CompoundButtonBindingAdapter.setChecked(this.disableCopyPasteSwitch, copyPasteDisabled);
      }

      if((dirtyFlags & 49L) != 0L) {
         CompoundButtonBindingAdapter.setChecked(this.enableBoxerEmailSwitch, boxerEmailEnabled);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.dirtyFlags != 0L) {
            return true;
         }
         // Only this binding's own bits count, since it holds no included bindings.
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 32 alone is enough: every value mask includes it, so all four controls are
         // refreshed and the listeners are attached.
         this.dirtyFlags = 32L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Only slot 0, the view model, is observed; changes in any other slot are reported as no
      // change.
      return localFieldId != 0?false:this.markFieldDirty((SettingsViewModel)object, fieldId);
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean handled;
      // Variable id 74 is the view model, and the cast throws if another type is passed; any other
      // id is reported as not handled.
      if(74 == variableId) {
         this.setViewModel((SettingsViewModel)variable);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public void setViewModel(@Nullable SettingsViewModel viewModel) {
      // Moves the slot 0 observation from the old model to the new one, so only the current
      // model's property changes reach onFieldChange.
      this.updateRegistration(0, viewModel);
      this.viewModel = viewModel;
      synchronized(this) {
         // Bit 1 makes the next pass read all four values again from the new model.
         this.dirtyFlags |= 1L;
      }

      // Tells listeners of this binding that variable 74 changed, before the rebind is scheduled.
      this.notifyPropertyChanged(74);
      super.requestRebind();
   }
}
