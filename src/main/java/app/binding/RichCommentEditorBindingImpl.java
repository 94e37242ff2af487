/*
 * Binds a layout whose single root view is a RichCommentEditorView held by the base class, with no
 * variables or observables. The only binding work sets the editor's hint colour from
 * R.color.primary_gray. That runs only after invalidateAll, which the constructor calls.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;
import com.garlevio.enterprise.iamvz.R;

public class RichCommentEditorBindingImpl extends RichCommentEditorBinding {
    private static final @Nullable
    ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * No id map is used; the one-slot array holds just the root editor in slot 0.
     */
    private static final @Nullable
    SparseIntArray viewIdMap = null;

    public RichCommentEditorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1,
                includedLayouts, viewIdMap));
    }

    private RichCommentEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RichCommentEditorView) bindings[0]
        );
        this.richCommentEditor.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long pendingFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x1L;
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
        // Any variable id is reported as set; nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        if ((pendingFlags & 0x1L) != 0) {
            // getColorFromResource resolves the colour through the editor's own context, so the
            // value follows that context's resources.
            richCommentEditor.setHintTextColor(getColorFromResource(richCommentEditor, R.color.primary_gray));
        }
    }

}
