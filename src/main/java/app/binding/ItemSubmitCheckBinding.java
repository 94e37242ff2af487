/*
 * Keeps a checkbox in two-way sync with the checked flag of a TargetInfoViewModel. setSelection
 * stores the model and flags a rebind. executeBindings reads model.getChecked(), registers that
 * ObservableBoolean in local slot 0 and copies its value to the checkbox, and onCheckedChanged
 * writes user toggles back with setChecked. The dirty bits share one long guarded by this: 0x1
 * means the observable changed, 0x2 the model was replaced, and 0x4 a full invalidate.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.enterprise.iamvz.R;

import app.callback.CheckedChangeListener;
import viewmodel.TargetInfoViewModel;

public class ItemSubmitCheckBinding extends BaseCheckBinding
        implements CheckedChangeListener.CheckedChangeHandler {
    private static final @Nullable
    ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final @Nullable
    SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Only the name view is found by id (slot 2); slot 0 is the root, and slot 1, the
        // checkbox, is not in this map.
        viewIdMap.put(R.id.item_submit_name, 2);
    }

    public ItemSubmitCheckBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                includedLayouts, viewIdMap));
    }

    private ItemSubmitCheckBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that updateRegistration(0,
        // ...) uses.
        super(bindingComponent, root, 1
                , (DsApiCheckBox) bindings[1]
                , (AppCompatTextView) bindings[2]
        );
        this.checkBox.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The listener forwards checkbox changes to onCheckedChanged on this binding.
        // executeBindings attaches it when bit 0x4 is set, and invalidateAll sets that bit.
        this.checkedListener = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    private long pendingFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 75 is the binding id of the model variable
        if (75 == variableId) {
            setSelection((TargetInfoViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so changes made during binding set
            // fresh bits for the next pass.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        TargetInfoViewModel model = this.model;
        // With no model or no observable, the checkbox is set unchecked.
        boolean modelChecked = false;

        // Any of the three bits makes the flag be read again. For example, after setSelection only
        // 0x2 is set: 0x2 & 0x7 is nonzero, so the checkbox is refreshed, but 0x2 & 0x4 is zero,
        // so the listener is not attached again.
        if ((pendingFlags & 0x7L) != 0) {
            ObservableBoolean modelCheckedObservable;
            if (model != null) {
                modelCheckedObservable = model.getChecked();
            } else {
                modelCheckedObservable = null;
            }
            // Moves the slot-0 registration to the new model's observable, or drops it when that
            // is null, so changes to an earlier model stop arriving.
            updateRegistration(0, modelCheckedObservable);
            if (modelCheckedObservable != null) {
                modelChecked = modelCheckedObservable.get();
            }
        }
        if ((pendingFlags & 0x7L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, modelChecked);
        }
        // Listeners are attached only on a full invalidate, because the listener object never
        // changes.
        if ((pendingFlags & 0x4L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.checkBox, this.checkedListener, null);
        }
    }

    @Override
    public final void onCheckedChanged(int localFieldId, android.widget.CompoundButton view, boolean callbackArg_0) {
        TargetInfoViewModel model = this.model;
        boolean modelJavaLangObjectNull = false;
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
            model.setChecked(callbackArg_0);
        }
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private @Nullable
    final android.widget.CompoundButton.OnCheckedChangeListener checkedListener;

    @Override
    public void setSelection(@Nullable TargetInfoViewModel Model) {
        this.model = Model;
        synchronized (this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    /**
     * Only fieldId 0, meaning the whole ObservableBoolean changed, sets bit 0x1 and returns true,
     * which leads to a rebind; any other id is ignored.
     */
    private boolean onEnabledChanged(ObservableBoolean Target, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

}
