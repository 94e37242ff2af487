/*
 * Binds one target row from a target id, a DsApiTargetInfoOverview and a TargetInfoViewModel: a
 * check box or an icon, a name, a status subtitle and the row's start padding. Each of the three
 * setters stores its value, sets one dirty bit and requests a rebind. executeBindings registers
 * three observables from the view model (checked state, status text, status shown) in slots 0 to
 * 2, and their changes come back through onFieldChange as bits 1, 2 and 4. It then works out only
 * the values whose masks meet the dirty bits and writes them to the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.garlevio.dscore.ui.components.DsTextView;

import viewmodel.TargetInfoViewModel;

public class TargetInfoItemBinding extends TargetCheckRowBinding {
   @Nullable
   private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
   @Nullable
   private static final SparseIntArray VIEW_IDS = new SparseIntArray();
   @NonNull
   private final LinearLayout rootLayout;
   /**
    * Bits: 1 checked field, 2 status text field, 4 status-shown field, 8 target id, 16 overview,
    * 32 view model, 64 full rebind.
    */
   private long dirtyFlags;

   static {
      // Slot 5 is the only view mapped by id; slots 0 to 4 hold the root and the four bound views.
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.item_submit_title_container, 5);
   }

   public TargetInfoItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
      this(component, view, mapBindings(component, view, 6, INCLUDES, VIEW_IDS));
   }

   private TargetInfoItemBinding(DataBindingComponent component, View view, Object[] bindings) {
      // The 3 passed up is the number of observable slots that the view model's fields fill.
      super(component, view, 3, (DsApiCheckBox)bindings[2], (AppCompatTextView)bindings[1], (DsTextView)bindings[4], (LinearLayout)bindings[5], (ImageView)bindings[3]);
      this.dirtyFlags = -1L;
      this.checkBox.setTag((Object)null);
      this.nameText.setTag((Object)null);
      this.subtitle.setTag((Object)null);
      this.iconView.setTag((Object)null);
      this.rootLayout = (LinearLayout)bindings[0];
      this.rootLayout.setTag((Object)null);
      this.setRootTag(view);
      this.invalidateAll();
   }

   /**
    * Handles slot 1, the status text field. fieldId 0, the id an observable sends when its value
    * changes, sets bit 2.
    */
   private boolean markTextDirty(ObservableField<String> field, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Handles slot 2, the status-shown field, and sets bit 4.
    */
   private boolean markCheckedDirty(ObservableBoolean field, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.dirtyFlags |= 4L;
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Handles slot 0, the checked field, and sets bit 1.
    */
   private boolean markToggleDirty(ObservableBoolean field, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      // Copies the variables into locals, so every value in this pass is worked out from the same
      // inputs.
      long targetId = this.targetId;
      DsApiTargetInfoOverview overview = this.overview;
      TargetInfoViewModel targetViewModel = this.targetViewModel;
      String name;
      String status;
      int paddingStart;
      int iconVisibility;
      int statusVisibility;
      int checkBoxVisibility;
      boolean checked;
      if((dirtyFlags & 127L) != 0L) {
         // 80 is bits 64 and 16, so only a new overview or a full rebind changes the name.
         name = (dirtyFlags & 80L) != 0L && overview != null ? overview.name : null;
         if((dirtyFlags & 118L) != 0L) {
            long id;
            // With no overview the id falls back to 0, and that 0 is still passed to the view
            // model lookups.
            if(overview != null) {
               id = overview.id;
            } else {
               id = 0L;
            }

            // Starts as 8 (GONE) and becomes 0 (VISIBLE) only when the status-shown field holds
            // true.
            statusVisibility = 8;
            if((dirtyFlags & 112L) != 0L) {
               // A null view model counts as the icon being hidden, which shows the check box.
               boolean iconShown = targetViewModel != null && targetViewModel.isIconShown(id);
               if(iconShown) {
                  dirtyFlags = dirtyFlags | 256L | 4096L;
               } else {
                  dirtyFlags = dirtyFlags | 128L | 2048L;
               }

               // The icon replaces the check box when shown.
               iconVisibility = iconShown ? 0 : 8;
               checkBoxVisibility = iconShown ? 8 : 0;
            } else {
               iconVisibility = 0;
               checkBoxVisibility = 0;
            }

            if((dirtyFlags & 114L) != 0L) {
               ObservableField<String> statusField;
               if(targetViewModel != null) {
                  statusField = targetViewModel.getStatusText(id);
               } else {
                  statusField = null;
               }

               // Registers slot 1 again, this time to the field for the current id, so a change of
               // overview or model stops observing the previous target's text.
               this.updateRegistration(1, statusField);
               if(statusField != null) {
                  status = statusField.get();
               } else {
                  status = null;
               }
            } else {
               status = null;
            }

            if((dirtyFlags & 116L) != 0L) {
               ObservableBoolean statusShownField;
               if(targetViewModel != null) {
                  statusShownField = targetViewModel.getStatusShown(id);
               } else {
                  statusShownField = null;
               }

               // Does the same for slot 2 with the status-shown field; a null field reads as
               // false, which hides the subtitle.
               this.updateRegistration(2, statusShownField);
               boolean statusShown = statusShownField != null && statusShownField.get();
               if(statusShown) {
                  dirtyFlags |= 1024L;
               } else {
                  dirtyFlags |= 512L;
               }

               if(statusShown) {
                  statusVisibility = 0;
               }
            } else {
               statusVisibility = 0;
            }
         } else {
            status = null;
            iconVisibility = 0;
            statusVisibility = 0;
            checkBoxVisibility = 0;
         }

         // 113 adds bit 1 to bits 64, 32 and 16, so a change of the checked field reads only the
         // check state again; that state is looked up by overview, not by id.
         if((dirtyFlags & 113L) != 0L) {
            ObservableBoolean checkedField;
            if(targetViewModel != null) {
               checkedField = targetViewModel.getChecked(overview);
            } else {
               checkedField = null;
            }

            this.updateRegistration(0, checkedField);
            checked = checkedField != null && checkedField.get();
         } else {
            checked = false;
         }

         // 120 adds bit 8, since the padding is the only value that depends on the target id.
         paddingStart = (dirtyFlags & 120L) != 0L && targetViewModel != null ? targetViewModel.getPaddingStart(this.getRoot().getContext(), targetId, overview) : 0;
      } else {
         checked = false;
         checkBoxVisibility = 0;
         iconVisibility = 0;
         statusVisibility = 0;
         paddingStart = 0;
         name = null;
         status = null;
      }

      if((dirtyFlags & 113L) != 0L) {
         CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
      }

      if((dirtyFlags & 112L) != 0L) {
         this.checkBox.setVisibility(checkBoxVisibility);
         this.iconView.setVisibility(iconVisibility);
      }

      if((dirtyFlags & 80L) != 0L) {
         TextViewBindingAdapter.setText(this.nameText, name);
      }

      if((dirtyFlags & 116L) != 0L) {
         this.subtitle.setVisibility(statusVisibility);
      }

      // Example: a status text change sets bit 2. 2 & 114 is nonzero, so only the subtitle text is
      // written again; the masks 113, 112, 80, 116 and 120 all miss bit 2.
      if((dirtyFlags & 114L) != 0L) {
         TextViewBindingAdapter.setText(this.subtitle, status);
      }

      if((dirtyFlags & 120L) != 0L) {
         ViewBindingAdapter.setPaddingStart(this.rootLayout, paddingStart);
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
         // Bit 64 is in every mask, so a full rebind works out and writes every value.
         this.dirtyFlags = 64L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.markToggleDirty((ObservableBoolean)object, fieldId);
      case 1:
         return this.markTextDirty((ObservableField)object, fieldId);
      case 2:
         return this.markCheckedDirty((ObservableBoolean)object, fieldId);
      default:
         return false;
      }
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      if(48 == variableId) {
         // Id 48 unboxes a Long, so a null value throws; id 66 takes the overview, 75 the view
         // model, and any other id returns false.
         this.setItemId(((Long)variable).longValue());
      } else {
         if(66 != variableId) {
            if(75 == variableId) {
               this.setSelection((TargetInfoViewModel)variable);
            } else {
               return false;
            }
         } else {
            this.setTargetInfo((DsApiTargetInfoOverview)variable);
         }
      }

      return true;
   }

   @Override
   public void setItemId(long targetId) {
      this.targetId = targetId;
      synchronized(this) {
         // Bit 8 refreshes only the padding.
         this.dirtyFlags |= 8L;
      }

      this.notifyPropertyChanged(48);
      super.requestRebind();
   }

   @Override
   public void setTargetInfo(@Nullable DsApiTargetInfoOverview overview) {
      this.overview = overview;
      synchronized(this) {
         // Bit 16 is in every value mask, since each value depends on the overview or its id.
         this.dirtyFlags |= 16L;
      }

      this.notifyPropertyChanged(66);
      super.requestRebind();
   }

   @Override
   public void setSelection(@Nullable TargetInfoViewModel targetViewModel) {
      this.targetViewModel = targetViewModel;
      synchronized(this) {
         // Bit 32 refreshes every value except the name, and moves all three observations to the
         // new model's fields.
         this.dirtyFlags |= 32L;
      }

      this.notifyPropertyChanged(75);
      super.requestRebind();
   }
}
