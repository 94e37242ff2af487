/*
 * Binds a user row (avatar, name and title) from five variables. Each setter stores its value,
 * sets its own dirty bit and asks for a rebind; executeBindings then updates only the views whose
 * inputs changed, using one mask per view. invalidateAll sets a bit that is in every mask, so the
 * first run after construction writes all three views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.BindingAdapters;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Map;

/**
 * Title is shown in titleView, name in nameView and level as the badge count. Bits: 0x1 title,
 * 0x2 imageInfos, 0x4 name, 0x8 userId, 0x10 level, 0x20 invalidateAll.
 */
public class UserInfoItemBinding extends UserItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts as -1 with every bit set, but the constructor's invalidateAll replaces it with 0x20
     * before any use.
     */
    private long mDirtyFlags = -1L;

    @NonNull private final LinearLayout root;

    public UserInfoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable IDs 45, 32, 26, 71 and 17 map to title, image infos, name, user ID and level;
        // other IDs return false.
        if (45 == variableId) {
            setTitle((String) variable);
        }
        else if (32 == variableId) {
            setImageInfos((java.util.Map<java.lang.String, com.garlevio.dsapi.v1.type.DsApiImageInfo>) variable);
        }
        else if (26 == variableId) {
            setName((String) variable);
        }
        else if (71 == variableId) {
            // The casts unbox the values for the long and int setters, so a null passed for user
            // ID or level throws NullPointerException.
            setUserId((Long) variable);
        }
        else if (17 == variableId) {
            setLevel((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setImageInfos(@Nullable java.util.Map<java.lang.String, com.garlevio.dsapi.v1.type.DsApiImageInfo> imageInfos) {
        this.mImageInfos = imageInfos;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setName(@Nullable String name) {
        this.mName = name;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setUserId(long userId) {
        this.mUserId = userId;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    public void setLevel(int level) {
        this.mLevel = level;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All five values are read into locals after the flags are taken, so a setter called
        // during the run is picked up by the next one.
        java.lang.String title = this.mTitle;
        java.util.Map<java.lang.String,com.garlevio.dsapi.v1.type.DsApiImageInfo> imageInfos = this.mImageInfos;
        java.lang.String name = this.mName;
        long userId = this.mUserId;
        int level = this.mLevel;

        boolean nameNullSecondaryField = false;

        // Example: setName(null) sets 0x4, the mask matches, the name text is set to null and
        // false goes to setVisible; a non-null name gives true.
        if ((dirtyFlags & 0x24L) != 0 && name != null) {
            nameNullSecondaryField = true;
        }
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, name);
            BindingAdapters.setVisible(this.nameView, nameNullSecondaryField);
        }
        // 0x3a joins image infos, user ID, level and invalidateAll, because all three values feed
        // the avatar call; a change to any one re-runs that call with the user ID and level passed
        // last.
        if ((dirtyFlags & 0x3aL) != 0) {
            BindingAdapters.setImageUrlFromMap(this.avatar, imageInfos, "drawable/ic_user", null, userId, false, "circle", level);
        }
        // The title is rebound only after setTitle or invalidateAll.
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20;
        }
        requestRebind();
    }

    private UserInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DsTextView) bindings[3]
            , (ImageView) bindings[1]
            , (DsTextView) bindings[2]
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        // With no ID map, every view was found through binding tags, so those tags are cleared
        // once mapBindings is done.
        this.nameView.setTag(null);
        this.avatar.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

}
