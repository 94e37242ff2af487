/*
 * Binds one row of a category picker: a title, a check box and a ConstraintLayout root. The
 * overview drives the row's text, colour, check box visibility and start padding. The view model
 * supplies an ObservableBoolean for the row's selection. That observable is registered at local
 * slot 0, so changes to it reach onFieldChange, set bit 0x1 and trigger a rebind of the checked
 * state. Going the other way, a user toggle reaches onCheckedChanged, which forwards the overview
 * id and the new state to the view model. The dirty bits are 0x1 for the observable, 0x2 for the
 * overview, 0x4 for the view model and 0x8 for a full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.callback.CheckedChangeListener;
import app.ui.BindingAdapters;
import app.util.Utilities;
import viewmodel.CategorySelectHandler;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.enterprise.iamvz.R;

public class CategorySelectItemBinding extends CategorySelectItemBaseBinding implements CheckedChangeListener.CheckedChangeHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id map: all three views are located through their layout tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout mRootLayout;
    // listeners
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCheckedListener;

    public CategorySelectItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root, 1 the title view and 2 the check box.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CategorySelectItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the selection observable registered at slot 0 in executeBindings.
        super(bindingComponent, root, 1
            , (DsApiCheckBox) bindings[2]
            , (AppCompatTextView) bindings[1]
            );
        this.checkBox.setTag(null);
        this.titleView.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCheckedListener = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    /**
     * Passes the new checked state of the check box to the view model.
     * @param handlerId unique id of generated callback
     * @param view buttonView
     * @param checked checked
     */
    @Override
    public final void onCheckedChanged(int handlerId, CompoundButton view, boolean checked) {
        // Reads the current fields at click time; if either is null the change is dropped, not
        // queued.
        final CategorySelectHandler handler = this.viewModel;
        DsApiCategorySelectOverview overview = this.overview;

        if ((handler != null) && (overview != null)) {
            handler.setSelected(overview.id, checked);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the only bit that installs the check box listener, so listeners are set on a
            // full rebind alone.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setOverview((DsApiCategorySelectOverview) variable);
        }
        else if (75 == variableId) {
            setViewModel((CategorySelectHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the one used by updateRegistration(0, ...) for the selection observable.
            case 0 :
                return onSelectedChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onSelectedChanged(ObservableBoolean selected, int fieldId) {
        // fieldId 0 signals that the whole observable changed; returning true makes the base class
        // request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setOverview(@Nullable DsApiCategorySelectOverview Overview) {
        this.overview = Overview;
        synchronized(this) {
            // The overview bit falls in both the 0xa and 0xf masks, so it refreshes the text,
            // colour, padding and checked state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable CategorySelectHandler ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // The view model bit is only in the 0xf mask, so it refreshes the checked state alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean overviewIsUserSelectable = false;
        java.lang.String overviewName = null;
        boolean viewModelOverviewSelected = false;
        int colorSet = 0;
        int overviewHasParentCategoryPaddingStart = 0;
        ObservableBoolean viewModelOverviewSelected1 = null;
        DsApiCategorySelectOverview overview = this.overview;
        CategorySelectHandler viewModel = this.viewModel;

        // Any of the four bits recomputes the checked state, because the selection lookup depends
        // on both the overview id and the view model.
        if ((dirtyFlags & 0xfL) != 0) {

                // 0xa means the overview changed or a full rebind is pending.
                if ((dirtyFlags & 0xaL) != 0) {
                    long overviewParentCategoryId = 0;
                    if (overview != null) {
                        overviewIsUserSelectable = overview.isUserSelectable;
                        overviewName = overview.name;
                        overviewParentCategoryId = overview.parentCategoryId;
                    }
                    if((dirtyFlags & 0xaL) != 0) {
                        if(overviewIsUserSelectable) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
                    // Selectable categories use primary_black and the others primary_gray; a null
                    // overview counts as not selectable.
                    colorSet = getColorFromResource(titleView, overviewIsUserSelectable ? R.color.primary_black : R.color.primary_gray);
                    // a category with a parent is shown indented
                    boolean overviewHasParentCategory = 0 < overviewParentCategoryId;
                    if((dirtyFlags & 0xaL) != 0) {
                        if(overviewHasParentCategory) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    // A parentCategoryId of 12, for example, gives 16dp converted to pixels by
                    // Utilities.dpToPx; 0 or a negative id gives no padding.
                    overviewHasParentCategoryPaddingStart = ((overviewHasParentCategory) ? (Utilities.dpToPx(getRoot().getContext(), 16.0F)) : (0));
                }

                // With no overview, id 0 is looked up in the view model.
                long overviewId = overview != null ? overview.id : 0L;
                if (viewModel != null) {
                    viewModelOverviewSelected1 = viewModel.getSelected(overviewId);
                }
                // Re-registers slot 0 on every pass, so only the observable for the current
                // overview id is watched; a null value leaves nothing registered.
                updateRegistration(0, viewModelOverviewSelected1);
                if (viewModelOverviewSelected1 != null) {
                    // Stays false when there is no view model or the lookup returned null, so the
                    // box shows unchecked.
                    viewModelOverviewSelected = viewModelOverviewSelected1.get();
                }
            }
        if ((dirtyFlags & 0xfL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelOverviewSelected);
        }
        if ((dirtyFlags & 0xaL) != 0) {
                BindingAdapters.setVisible(this.checkBox, overviewIsUserSelectable);
                TextViewBindingAdapter.setText(this.titleView, overviewName);
                this.titleView.setTextColor(colorSet);
                ViewBindingAdapter.setPaddingStart(this.mRootLayout, overviewHasParentCategoryPaddingStart);
            }
        if ((dirtyFlags & 0x8L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.checkBox, mCheckedListener, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
