/*
 * Binds one directory user row from a user and a view model. Setters mark dirty bits and request a
 * rebind. executeBindings then asks the view model for the user's image map, loads the avatar from
 * it and hides the row when there is no user. The dirty-bit long, guarded by synchronizing on the
 * binding, is shared between setters and the binding pass. The constructor's invalidateAll forces
 * a first full pass.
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
import androidx.databinding.adapters.ViewBindingAdapter;

import app.ui.BindingAdapters;
import app.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiDirectoryUser;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;
import viewmodel.UserDirectoryViewModel;

import java.util.Map;

public class DirectoryUserBinding extends DirectoryUserBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Id-only views take slots 2 and 3; slot 0 is the root and slot 1 the tagged image view.
        sViewsWithIds.put(R.id.directory_user_username, 2);
        sViewsWithIds.put(R.id.directory_user_property, 3);
    }
    @NonNull
    private final LinearLayout rootView;

    public DirectoryUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DirectoryUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (DsTextView) bindings[3]
            , (DsTextView) bindings[2]
            );
        this.directoryUserImage.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means everything changed; it is the only bit that sets the row
                // background.
                mDirtyFlags = 0x4L;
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
        // Ids other than 20 and 75 return false and store nothing.
        if (20 == variableId) {
            setUser((DsApiDirectoryUser) variable);
        }
        else if (75 == variableId) {
            setViewModel((UserDirectoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable DsApiDirectoryUser user) {
        this.mUser = user;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable UserDirectoryViewModel imageResolver) {
        this.mViewModel = imageResolver;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot-and-clear under the lock keeps a setter that runs during binding from
            // losing its bit.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DsApiDirectoryUser user = mUser;
        Map<String, DsApiImageInfo> userImages = null;
        UserDirectoryViewModel imageResolver = mViewModel;
        long userId;
        boolean userNonNull = false;

        // Any change recomputes the image inputs; a null user gives userId 0, and the view model
        // is still asked for images with that null user.
        if ((dirtyFlags & 0x7L) != 0) {
            userId = user != null ? user.userId : 0L;
            if (imageResolver != null) {
                userImages = imageResolver.getUserImages(user);
            }
            // The row is visible only if the user or invalidateAll bit (0x5) is set and the user
            // is non-null; a view-model-only change never reaches the visibility call below.
            if ((dirtyFlags & 0x5L) != 0 && user != null) {
                userNonNull = true;
            }
        } else {
            userId = 0L;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Passes the resolved map and userId along with a fixed fallback drawable, shape and
            // trailing arguments.
            BindingAdapters.setImageUrlFromMap(this.directoryUserImage, userImages, "drawable/ic_user", null, userId, false, "circle", 0);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            ViewBindingAdapter.setBackground(this.rootView, ViewUtils.getItemBackground());
        }
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.setVisible(this.rootView, userNonNull);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag; bit 0: user, bit 1: imageResolver, bit 2: invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;
}
