/*
 * Binds a division row: a LinearLayout holding a name text and a check box, driven by a division
 * plus three boolean inputs. Each setter stores its value, sets one dirty bit, notifies its
 * property id and requests a rebind. executeBindings later snapshots and clears the bits and
 * touches only the views whose inputs changed. The container's tag is set to the current division.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dscore.ui.components.DsTextView;

public class DivisionRowBinding extends ItemDivisionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEW_IDS = null;

  @NonNull
  private final LinearLayout container;

  @NonNull
  private final CheckBox checkBox;

  @NonNull
  private final DsTextView nameText;

  /**
   * Dirty bits are 0x1 for division, 0x2 for setSelected, 0x4 for setEnabled, 0x8 for setExpanded
   * and 0x10 for invalidateAll; executeBindings adds 0x20 to 0x100 locally as derived branch
   * markers.
   */
  private long mDirtyFlags = -1L;

  public DivisionRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
  }

  private DivisionRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    container = (LinearLayout) bindings[0];
    container.setTag(null);
    nameText = (DsTextView) bindings[1];
    nameText.setTag(null);
    checkBox = (CheckBox) bindings[2];
    checkBox.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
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
    // A null value for ids 25, 58 or 34 throws NullPointerException when the Boolean is unboxed
    // for the boolean parameter, and unknown ids return false.
    boolean variableSet = true;
    if (22 == variableId) {
      setDivision((DsApiDivision) variable);
    }
    else if (25 == variableId) {
      setSelected((Boolean) variable);
    }
    else if (58 == variableId) {
      setEnabled((Boolean) variable);
    }
    else if (34 == variableId) {
      setExpanded((Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setDivision(@Nullable DsApiDivision Division) {
    this.division = Division;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  public void setSelected(boolean selected) {
    // The value is stored in the expanded field, which executeBindings reads for the check box
    // enabled state; setEnabled and setExpanded likewise write the selected and enabled fields.
    this.expanded = selected;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.selected = enabled;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(58);
    super.requestRebind();
  }

  @Override
  public void setExpanded(boolean expanded) {
    this.enabled = expanded;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(34);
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
      // Copying and zeroing under the lock means a setter that runs during this pass sets fresh
      // bits and requests another rebind, so its change is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DsApiDivision division = this.division;
    boolean expanded = this.expanded;
    java.lang.String divisionName = null;
    boolean selected = this.selected;
    boolean isEnabled = this.enabled;
    boolean unselected = false;
    boolean unselectedDisabled = false;
    boolean checkBoxInvisible = false;

    if ((dirtyFlags & 0x11L) != 0) {
          if (division != null) {
              // read division.name
              divisionName = division.name;
          }
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      if (expanded) {
        dirtyFlags |= 0x40L;
      }
      else {
        dirtyFlags |= 0x20L;
      }
    }
    if ((dirtyFlags & 0x1cL) != 0) {
      unselected = !selected;
      if (unselected) {
        dirtyFlags |= 0x100L;
      }
      else {
        dirtyFlags |= 0x80L;
      }
    }
    if ((dirtyFlags & 0x140L) != 0 && (dirtyFlags & 0x100L) != 0) {
      unselectedDisabled = !isEnabled;
    }
    // The check box is enabled only when both expanded and isEnabled are true; for example,
    // expanded=true with isEnabled=false gives false.
    boolean checkBoxEnabled = (dirtyFlags & 0x1aL) != 0 && expanded ? isEnabled : false;
    // The check box is hidden only when selected is false and isEnabled is false; if selected is
    // true, unselected is false and checkBoxInvisible keeps its default false.
    if ((dirtyFlags & 0x1cL) != 0 && unselected) {
      checkBoxInvisible = unselectedDisabled;
    }

    if ((dirtyFlags & 0x11L) != 0) {
      this.container.setTag(division);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, divisionName);
    }
    // Mask 0x14 reacts to setEnabled or invalidateAll, the only bits that follow a change to the
    // selected field.
    if ((dirtyFlags & 0x14L) != 0) {
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, selected);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      this.checkBox.setEnabled(checkBoxEnabled);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
      app.ui.BindingAdapters.setInvisible(this.checkBox, checkBoxInvisible);
    }
  }
}
