/*
 * Binds a search-target row: a check box, a title and a subtitle inside a ConstraintLayout, fed by
 * a query string, a target-info record and a selection view model. The setters store a value, set
 * a dirty bit and request a rebind, and executeBindings then refreshes only the views whose inputs
 * changed. The check box state comes from an ObservableBoolean that the selection model returns
 * for the current target. That observable is watched, so toggling it alone triggers a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import viewmodel.TargetInfoViewModel;

import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

public class TargetInfoBinding extends ItemSubmitSearchTargetBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEW_IDS = null;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Dirty bits are 0x1 when the observed checked flag changes, 0x2 for query, 0x4 for targetInfo,
   * 0x8 for selection and 0x10 for invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public TargetInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // VIEW_IDS is null, so all four slots come from tagged views: 0 is the root, 1 the subtitle, 2
    // the title and 3 the check box.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
  }

  private TargetInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.checkBox.setTag(null);
    this.title.setTag(null);
    this.subtitle.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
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
    boolean variableSet = true;
    if (49 == variableId) {
      // Ids other than 49, 66 and 75 return false, and the casts throw ClassCastException for a
      // value of the wrong type.
      setQuery((String) variable);
    }
    else if (66 == variableId) {
      setTargetInfo((DsApiTargetInfoOverview) variable);
    }
    else if (75 == variableId) {
      setSelection((TargetInfoViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setQuery(@Nullable java.lang.String Query) {
    this.query = Query;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(49);
    super.requestRebind();
  }

  @Override
  public void setTargetInfo(@Nullable DsApiTargetInfoOverview TargetInfo) {
    this.targetInfo = TargetInfo;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(66);
    super.requestRebind();
  }

  @Override
  public void setSelection(@Nullable TargetInfoViewModel Selection) {
    this.selection = Selection;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onCheckedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onCheckedChanged(androidx.databinding.ObservableBoolean Checked, int fieldId) {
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
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String query = this.query;
    DsApiTargetInfoOverview targetInfo = this.targetInfo;
    TargetInfoViewModel selection = this.selection;
    boolean androidDatabindingObservableBooleanGetCheckbox = false;
    androidx.databinding.ObservableBoolean selectionCheckbox = null;
    java.lang.String targetInfoName = null;

    // Mask 0x1d leaves out the query bit. The check box is recomputed when the observable,
    // targetInfo, selection or everything changes, since getChecked depends on both selection and
    // targetInfo.
    if ((dirtyFlags & 0x1d) != 0) {

        if (selection != null) {
            // read selection.getChecked(targetInfo)
            selectionCheckbox = selection.getChecked(targetInfo);
        }
        // Points local field 0 at the observable for the current target, so onCheckedChanged
        // reacts to that one. When selection is null, the value passed is null and the check box
        // below is set to false.
        updateRegistration(0, selectionCheckbox);

        if (selectionCheckbox != null) {
            // read selection.getChecked(targetInfo).get()
            androidDatabindingObservableBooleanGetCheckbox = selectionCheckbox.get();
        }
    }
    if ((dirtyFlags & 0x14) != 0) {

        // A null targetInfo leaves targetInfoName null, and the title is then set with null text.
        if (targetInfo != null) {
            // read targetInfo.name
            targetInfoName = targetInfo.name;
        }
    }
    if ((dirtyFlags & 0x1d) != 0) {

      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, androidDatabindingObservableBooleanGetCheckbox);
    }
    if ((dirtyFlags & 0x14) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, targetInfoName);
    }
    // Worked case: setQuery alone gives dirty 0x2, which fails the 0x1d and 0x14 masks, so only
    // the subtitle text is rewritten.
    if ((dirtyFlags & 0x12) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, query);
    }
  }
}
