/*
 * Binds the submit-settings layout to two variables, a SubmitSettingsFragment (id 29) and a
 * SubmitViewModel (id 74), and routes clicks and the switch back to them. Each setter or observed
 * change ORs a bit into mDirtyFlags and requests a rebind. executeBindings takes and clears those
 * bits under the lock, re-reads only the sources whose masks match, and registers seven
 * observables in local slots 0 to 6 so their changes return through onFieldChange. It then writes
 * only the views whose masks match. The listeners are built once and attached when the
 * invalidate-all bit 0x200 is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

import app.callback.BindingClickListener;
import app.callback.CheckedChangeListener;

public class SubmitSettingsBindingImpl extends SubmitSettingsBinding implements BindingClickListener.ClickHandler, CheckedChangeListener.CheckedChangeHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the five views with no bound expressions are found by id, in slots 8 to 12. Slots 0
        // to 7 hold tagged views that mapBindings finds by their binding tags, which the
        // constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.submit_tags_label, 8);
        sViewsWithIds.put(R.id.submit_tags_chevron, 9);
        sViewsWithIds.put(R.id.submit_categories_title, 10);
        sViewsWithIds.put(R.id.submit_categories_chevron, 11);
        sViewsWithIds.put(R.id.submit_broadcast, 12);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The root and the text view that shows the category summary have no public field, so they are
     * held here.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mboundView1ComGarlevioAndroidVoicestormDatabindingBindingClickHandlerOnClickAndroidViewViewA;
    /**
     * Built with source id 3; it forwards switch changes to onCheckedChanged.
     */
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mboundView3ComGarlevioAndroidVoicestormDatabindingCheckedChangeHandlerOnCheckedChangedAndroidWidgetCompoundButtonZ;
    /**
     * Built with source id 1, which onClick routes to openTags; the first listener uses id 2 for
     * openCategories.
     */
    @Nullable
    private final android.view.View.OnClickListener mboundView7ComGarlevioAndroidVoicestormDatabindingBindingClickHandlerOnClickAndroidViewViewA;

    public SubmitSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private SubmitSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots, matching registrations 0 to 6 in executeBindings
        // and the cases in onFieldChange.
        super(bindingComponent, root, 7
            , (android.widget.Switch) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.widget.Switch) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags mapBindings used to locate each bound view that this class
        // keeps.
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.webContentLayout.setTag(null);
        this.webcontentinfo.setTag(null);
        this.webcontentinfoDescription.setTag(null);
        this.webcontentinfoToggle.setTag(null);
        this.webcontentinfoVrViewersText.setTag(null);
        this.webcontentinfoVrViewersToggle.setTag(null);
        setRootTag(root);
        // listeners
        mboundView1ComGarlevioAndroidVoicestormDatabindingBindingClickHandlerOnClickAndroidViewViewA = new BindingClickListener(this, 2);
        // Each listener carries the source id that its handler switches on, so ids must stay
        // distinct between the two click listeners.
        mboundView3ComGarlevioAndroidVoicestormDatabindingCheckedChangeHandlerOnCheckedChangedAndroidWidgetCompoundButtonZ = new CheckedChangeListener(this, 3);
        mboundView7ComGarlevioAndroidVoicestormDatabindingBindingClickHandlerOnClickAndroidViewViewA = new BindingClickListener(this, 1);
        // The listeners already exist here, so the pass scheduled now, which attaches them under
        // bit 0x200, finds them set. The call also replaces the all-ones starting value with just
        // 0x200.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 belongs to no variable or observable. Every mask executeBindings tests
                // includes it, so one invalidateAll re-reads every source, rewrites every view and
                // attaches the listeners.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one left by an observable change after the
            // last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 29 and 74 are the ids the two setters pass to notifyPropertyChanged. A value of the
            // wrong type makes the cast throw ClassCastException.
            if (29 == variableId) {
                setFragment((com.garlevio.android.voicestorm.submit.SubmitSettingsFragment) variable);
        }
        else if (74 == variableId) {
                setViewModel((viewmodel.SubmitViewModel) variable);
        }
        else {
            // An id owned by neither variable is reported as not set and changes nothing.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.submit.SubmitSettingsFragment Fragment) {
        // Bit 0x80 makes the next pass re-read every fragment-derived value. A null fragment is
        // accepted: that pass then finds no sources and writes false or null, hiding the
        // description and clearing both summary texts.
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable viewmodel.SubmitViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so each case must stay paired with
        // its registration in executeBindings. Slots 0, 1, 4 and 6 come from the fragment, and
        // slots 2, 3 and 5 from the view model. Returning true makes the library schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onToggleAChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onTextAChanged((androidx.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 2 :
                return onToggleEChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onToggleDChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onTextBChanged((androidx.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 5 :
                return onToggleBChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onToggleCChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind follows.
        return false;
    }
    private boolean onToggleAChanged(androidx.databinding.ObservableBoolean ToggleA, int fieldId) {
        // fieldId 0 is the whole-value change that ObservableBoolean and ObservableField send from
        // set(). It sets bit 0x1, which drives the visibility of webcontentinfoDescription; other
        // ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextAChanged(androidx.databinding.ObservableField<java.lang.CharSequence> TextA, int fieldId) {
        // Bit 0x2 drives the text of webcontentinfoVrViewersText.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onToggleEChanged(androidx.databinding.ObservableBoolean ToggleE, int fieldId) {
        // Bit 0x4 drives the visibility of webcontentinfoVrViewersToggle.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onToggleDChanged(androidx.databinding.ObservableBoolean ToggleD, int fieldId) {
        // Bit 0x8 drives the checked state of webcontentinfoToggle.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextBChanged(androidx.databinding.ObservableField<java.lang.CharSequence> TextB, int fieldId) {
        // Bit 0x10 drives the text of the untyped text view held in mboundView2.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onToggleBChanged(androidx.databinding.ObservableBoolean ToggleB, int fieldId) {
        // Bit 0x20 drives whether webcontentinfoToggle is enabled.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onToggleCChanged(androidx.databinding.ObservableBoolean ToggleC, int fieldId) {
        // Bit 0x40 drives the visibility of webContentLayout.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a change that arrives while this
        // pass runs sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean ViewModelToggleAGet = false;
        // Both variables are copied to locals once, so the whole pass works on one pair even if a
        // setter runs meanwhile.
        com.garlevio.android.voicestorm.submit.SubmitSettingsFragment Fragment = fragment;
        androidx.databinding.ObservableBoolean ViewModelToggleA = null;
        java.lang.CharSequence ViewModelTextAGet = null;
        viewmodel.SubmitViewModel ViewModel = viewModel;
        androidx.databinding.ObservableField<java.lang.CharSequence> ViewModelTextA = null;
        boolean ViewModelToggleEGet = false;
        boolean ViewModelRvMcDeviceGet = false;
        java.lang.CharSequence ViewModelTextBGet = null;
        androidx.databinding.ObservableField<java.lang.CharSequence> FragmentTextB = null;
        androidx.databinding.ObservableBoolean FragmentToggleC = null;
        boolean FragmentToggleCGet = false;
        androidx.databinding.ObservableBoolean ViewModelToggleB = null;
        boolean ViewModelToggleBGet = false;
        androidx.databinding.ObservableBoolean ViewModelToggleD = null;
        boolean ViewModelToggleDGet = false;
        androidx.databinding.ObservableBoolean ViewModelToggleE = null;

        // 0x2d3 is the union of the fragment-side masks 0x281, 0x282, 0x290 and 0x2c0. Example:
        // setViewModel alone sets 0x100, and 0x100 & 0x2d3 is 0, so this block is skipped.
        if ((dirtyFlags & 0x2d3L) != 0) {
            // Matches on invalidate-all, a new fragment, or a set() on the tags flag (bit 0x1).
            if ((dirtyFlags & 0x281L) != 0) {
                if (Fragment != null) {
                    // read Fragment.descriptionVisibility
                    ViewModelToggleA = Fragment.getTagsEnabledFlag();
                }
                // Ties slot 0 to the flag just read, so its set() calls reach onToggleAChanged.
                // Re-registering on each pass keeps the slot on the current fragment's object.
                updateRegistration(0, ViewModelToggleA);


                if (ViewModelToggleA != null) {
                    // read Fragment.descriptionVisibility.get()
                    ViewModelToggleAGet = ViewModelToggleA.get();
                }
            }
            // Tag summary: slot 1, re-read on bit 0x2 or a new fragment.
            if ((dirtyFlags & 0x282L) != 0) {
                if (Fragment != null) {
                    // read Fragment.viewersText
                    ViewModelTextA = Fragment.getTagSummary();
                }
                updateRegistration(1, ViewModelTextA);




                if (ViewModelTextA != null) {
                    // read Fragment.viewersText.get()
                    ViewModelTextAGet = ViewModelTextA.get();
                }
            }
            // Category summary: slot 4, re-read on bit 0x10 or a new fragment.
            if ((dirtyFlags & 0x290L) != 0) {
                if (Fragment != null) {
                    // read Fragment.summaryText
                    FragmentTextB = Fragment.getCategorySummary();
                }
                updateRegistration(4, FragmentTextB);




                if (FragmentTextB != null) {
                    // read Fragment.summaryText.get()
                    ViewModelTextBGet = FragmentTextB.get();
                }
            }
            // Categories flag: slot 6, re-read on bit 0x40 or a new fragment.
            if ((dirtyFlags & 0x2c0L) != 0) {
                if (Fragment != null) {
                    // read Fragment.contentLayoutVisibility
                    FragmentToggleC = Fragment.getCategoriesEnabledFlag();
                }
                updateRegistration(6, FragmentToggleC);




                if (FragmentToggleC != null) {
                    // read Fragment.contentLayoutVisibility.get()
                    FragmentToggleCGet = FragmentToggleC.get();
                }
            }
        }
            // 0x32c is the union of the view-model masks 0x304, 0x308, 0x300 and 0x320.
            // isInfoVisible is read without any registration, so a change to it shows only after
            // setViewModel or invalidateAll sets 0x100 or 0x200.
            if ((dirtyFlags & 0x32cL) != 0) {
                if ((dirtyFlags & 0x304L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.viewersToggleVisibility
                        ViewModelToggleE = ViewModel.getPublicOptionVisible();
                    }
                    // Public-option flag in slot 2; the checked and enabled flags follow in slots
                    // 3 and 5.
                    updateRegistration(2, ViewModelToggleE);




                    if (ViewModelToggleE != null) {
                        // read ViewModel.viewersToggleVisibility.get()
                        ViewModelToggleEGet = ViewModelToggleE.get();
                    }
                }
                if ((dirtyFlags & 0x308L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.toggleChecked
                        ViewModelToggleD = ViewModel.getPublicChecked();
                    }
                    updateRegistration(3, ViewModelToggleD);




                    if (ViewModelToggleD != null) {
                        // read ViewModel.toggleChecked.get()
                        ViewModelToggleDGet = ViewModelToggleD.get();
                    }
                }



                // read ViewModel.infoVisible
                ViewModelRvMcDeviceGet = (dirtyFlags & 0x300L) != 0 && ViewModel != null ? ViewModel.isInfoVisible() : false;
                if ((dirtyFlags & 0x320L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.toggleEnabled
                        ViewModelToggleB = ViewModel.getToggleEnabled();
                    }
                    updateRegistration(5, ViewModelToggleB);




                    if (ViewModelToggleB != null) {
                        // read ViewModel.toggleEnabled.get()
                        ViewModelToggleBGet = ViewModelToggleB.get();
                    }
                }
            }
        // Each view is written only when its mask matches, and each write mask equals the read
        // mask above. If they drifted apart, a view would receive the false or null default of a
        // source that was never read.
        if ((dirtyFlags & 0x290L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, ViewModelTextBGet);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            app.ui.BindingAdapters.setVisible(this.webcontentinfo, ViewModelRvMcDeviceGet);
        }
        // Listeners never change, so they are attached only on the invalidate-all bit. The switch
        // gets no inverse-binding listener, so its state goes back to the model only through
        // onCheckedChanged.
        if ((dirtyFlags & 0x200L) != 0) {

            this.webContentLayout.setOnClickListener(mboundView1ComGarlevioAndroidVoicestormDatabindingBindingClickHandlerOnClickAndroidViewViewA);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.webcontentinfoToggle, mboundView3ComGarlevioAndroidVoicestormDatabindingCheckedChangeHandlerOnCheckedChangedAndroidWidgetCompoundButtonZ, (androidx.databinding.InverseBindingListener)null);
            this.webcontentinfoDescription.setOnClickListener(mboundView7ComGarlevioAndroidVoicestormDatabindingBindingClickHandlerOnClickAndroidViewViewA);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {

            app.ui.BindingAdapters.setVisible(this.webContentLayout, FragmentToggleCGet);
        }
        if ((dirtyFlags & 0x282L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.webcontentinfoVrViewersText, ViewModelTextAGet);
        }
        // Enabled (bit 0x20) and checked (bit 0x8) use separate masks, so either can change
        // without re-applying the other.
        if ((dirtyFlags & 0x320L) != 0) {

            this.webcontentinfoToggle.setEnabled(ViewModelToggleBGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.webcontentinfoToggle, ViewModelToggleDGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            app.ui.BindingAdapters.setVisible(this.webcontentinfoVrViewersToggle, ViewModelToggleEGet);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            app.ui.BindingAdapters.setVisible(this.webcontentinfoDescription, ViewModelToggleAGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
            // sourceId is the number each BindingClickListener was built with: 1 for the listener
            // on webcontentinfoDescription and 2 for the one on webContentLayout. With a null
            // fragment, or any other id, the click does nothing.
            switch(sourceId) {
                case 1: {
                com.garlevio.android.voicestorm.submit.SubmitSettingsFragment Fragment = fragment;
                boolean FragmentNotNull = Fragment != null;


                    if (FragmentNotNull) {
                        Fragment.openTags();
                    }
                    break;
                }
                case 2: {
                com.garlevio.android.voicestorm.submit.SubmitSettingsFragment Fragment = fragment;
                boolean FragmentNotNull = Fragment != null;


                    if (FragmentNotNull) {
                        Fragment.openCategories();
                    }
                    break;
                }
            }
    }
    /**
     * Only one checked listener exists, so sourceId, always 3 here, is not examined; the switch
     * and its new state go straight to the view model.
     */
    @Override
    public final void onCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
            // localize variables for thread safety
            // ViewModel != null
            boolean ViewModelJavaLangObjectNull = false;
            // ViewModel
            viewmodel.SubmitViewModel ViewModel = viewModel;



            ViewModelJavaLangObjectNull = (ViewModel) != (null);
            // With no view model set, the change is dropped here.
            if (ViewModelJavaLangObjectNull) {


                ViewModel.onToggleCheckedChanged(callbackArg_0, callbackArg_1);
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Fragment.descriptionVisibility
        flag 1 (0x2L): Fragment.viewersText
        flag 2 (0x4L): ViewModel.viewersToggleVisibility
        flag 3 (0x8L): ViewModel.toggleChecked
        flag 4 (0x10L): Fragment.summaryText
        flag 5 (0x20L): ViewModel.toggleEnabled
        flag 6 (0x40L): Fragment.contentLayoutVisibility
        flag 7 (0x80L): Fragment
        flag 8 (0x100L): ViewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
