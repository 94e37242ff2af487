/*
 * Binds the community activity layout to a single variable, the scrim color. The static map gives
 * each view id a slot in the array that mapBindings fills, and the private constructor hands those
 * slots, cast to their view types, to the base class. setScrimColor and invalidateAll set dirty
 * bits and request a rebind. executeBindings then turns the color into drawables for the
 * collapsing toolbar scrim and for the header container and toolbar backgrounds. It finishes by
 * running the pending bindings of the option-list stub, once that stub has been inflated.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.enterprise.iamvz.R;

public class ActivityCommunityBinding extends ActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Each entry maps a resource id to a slot index; slots 0 to 3 have no entry here and are
        // the four views whose tags the constructor clears.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.activity_appbar, 4);
        viewIdMap.put(R.id.activity_header_name, 5);
        viewIdMap.put(R.id.activity_community_logo, 6);
        viewIdMap.put(R.id.activity_tabs, 7);
        viewIdMap.put(com.garlevio.enterprise.iamvz.R.id.container, 8);
        viewIdMap.put(R.id.action_bar_drop_shadow, 9);
        viewIdMap.put(R.id.profile_community_option_list, 10);
    }

    public ActivityCommunityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, slots 0 to 10, matching the highest index 10 in
        // viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));
    }
    private ActivityCommunityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has nothing to
        // react to. The casts must follow the base constructor's parameter order, and slot 10 is
        // wrapped in a ViewStubProxy so the stub can be inflated later.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[9]
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[10])
            );
        // mapBindings finds these views by the tags the layout gives them; clearing the tags
        // afterwards leaves them free, and setRootTag stores this binding on the root view.
        this.collapsingToolbar.setTag(null);
        this.headerContainer.setTag(null);
        this.toolbar.setTag(null);
        this.drawerLayout.setTag(null);
        // Linking the stub to this binding is what later lets executeBindings reach the stub's own
        // binding after inflation.
        this.communityOptionListStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit; executeBindings tests the mask 0x3, so this
                // alone makes the scrim branch run.
                mDirtyFlags = 0x2L;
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
        // Id 2 is the same id setScrimColor passes to notifyPropertyChanged; any other id is
        // reported back as not handled.
        if (2 == variableId) {
            setScrimColor((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScrimColor(@Nullable java.lang.Integer ScrimColor) {
        this.scrimColor = ScrimColor;
        synchronized(this) {
            // Bit 0x1 marks the scrim color as changed; it is ORed so that a pending 0x2 is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            // Flags are copied and reset under the lock, so a setter that runs during the bind
            // sets fresh bits for another pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer scrimColor = this.scrimColor;
        android.graphics.drawable.Drawable profileToolbarScrimColorLayoutProfileButtonAndroidColorTransparentProfileCollapsedBackgroundColor = null;
        android.graphics.drawable.Drawable profileContainerScrimColorJavaLangIntegerProfileThemePrimary = null;
        android.graphics.drawable.Drawable profileContainerScrimColorJavaLangIntegerProfileThemePrimary1 = null;

        // Mask 0x3 covers both the scrim bit and the invalidation bit. For example, after only
        // setScrimColor the flags are 0x1, and 0x1 & 0x3 is nonzero, so all three views are
        // updated. Each view gets its own converted drawable.
        if ((dirtyFlags & 0x3L) != 0) {

            profileToolbarScrimColorLayoutProfileButtonAndroidColorTransparentProfileCollapsedBackgroundColor = androidx.databinding.adapters.Converters.convertColorToDrawable(scrimColor);
            profileContainerScrimColorJavaLangIntegerProfileThemePrimary = androidx.databinding.adapters.Converters.convertColorToDrawable(scrimColor);
            profileContainerScrimColorJavaLangIntegerProfileThemePrimary1 = androidx.databinding.adapters.Converters.convertColorToDrawable(scrimColor);

            this.collapsingToolbar.setContentScrim(profileToolbarScrimColorLayoutProfileButtonAndroidColorTransparentProfileCollapsedBackgroundColor);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.headerContainer, profileContainerScrimColorJavaLangIntegerProfileThemePrimary);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, profileContainerScrimColorJavaLangIntegerProfileThemePrimary1);
        }
        // The stub binding is null until the stub is inflated; after that, its bindings are
        // executed in the same pass as this one.
        if ((communityOptionListStub.getBinding()) != null) {
            executeBindingsOn(communityOptionListStub.getBinding());
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2. Bit 0x1
     * is the scrim color and bit 0x2 is full invalidation.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
