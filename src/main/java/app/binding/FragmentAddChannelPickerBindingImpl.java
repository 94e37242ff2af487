/*
 * Connects an inflated fragment_add_channel_picker view to FragmentAddChannelPickerBinding and
 * holds the query and fragment handed to it. Unlike the other bindings here, it keeps no dirty
 * flag. invalidateAll only asks for a rebind, executeBindings does nothing, and hasPendingBindings
 * always answers false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.channel.AddChannelPickerFragment;
import com.garlevio.enterprise.iamvz.R;

/** Binding of fragment_add_channel_picker: slot 0 the root, slot 1 picker_container; its variables bind no view. */
public class FragmentAddChannelPickerBindingImpl extends FragmentAddChannelPickerBinding {
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.picker_container, 1);
    }

    @Nullable
    private String query;
    @Nullable
    private AddChannelPickerFragment fragment;

    public FragmentAddChannelPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 sizes the array for the root and picker_container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIdMap));
    }

    private FragmentAddChannelPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is cast to LinearLayout on the next line, so the layout's outer view
        // must be one or construction throws ClassCastException. Its tag is cleared there before
        // setRootTag tags it again.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setQuery(@Nullable String query) {
        // Stores the value without requesting a rebind.
        this.query = query;
    }

    @Override
    public void setFragment(@Nullable AddChannelPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no dirty flags there is nothing to report, so the answer is false even right after
        // the constructor's invalidateAll.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
