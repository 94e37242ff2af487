/*
 * Binds a layout whose root is a PostSnippetView holding a title, an image and a description.
 * mapBindings fills a four-slot array with the root at slot 0. The constructor passes the views
 * up, then tracks rebinding with a single dirty flag that invalidateAll sets and executeBindings
 * clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostSnippetView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class PostSnippetBindingImpl extends PostSnippetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root takes slot 0, so these IDs occupy slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.post_snippet_title, 1);
        sViewsWithIds.put(R.id.post_snippet_image, 2);
        sViewsWithIds.put(R.id.post_snippet_description, 3);
    }

    private long mDirtyFlags = -1L;

    public PostSnippetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PostSnippetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The slots are passed in descending order: description (3), image (2), title (1), then
        // the root (0); reordering them would give the superclass views in the wrong roles.
        super(bindingComponent, root, 0
                , (DsTextView) bindings[3]
                , (ImageView) bindings[2]
                , (DsTextView) bindings[1]
                , (PostSnippetView) bindings[0]
        );
        // postSnippetView is the root passed up as bindings[0], so its tag is cleared here before
        // setRootTag tags the root with this binding.
        this.postSnippetView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
