/*
 * Shows a DsApiOption as an image and a title in a layout that has more than one root view.
 * setOption stores the option and sets bit 0x1, and invalidateAll sets 0x2. On either bit,
 * executeBindings reads the option's images and text and pushes them to the two views through
 * binding adapters. There are no observables, so only setOption or invalidateAll causes a refresh.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Map;

import app.ui.BindingAdapters;

public class OptionPreviewBinding extends ApiOptionBinding {
    private static final @Nullable
    ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * No id map is used; the two bound views fill slots 0 and 1 of the two-slot array.
     */
    private static final @Nullable
    SparseIntArray viewIdMap = null;

    public OptionPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2,
                includedLayouts, viewIdMap));
    }

    private OptionPreviewBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The first root view becomes the base class's root, and a local field count of 0 means no
        // observables.
        super(bindingComponent, root[0], 0);
        this.imageView = (ImageView) bindings[0];
        this.imageView.setTag(null);
        this.titleText = (DsTextView) bindings[1];
        this.titleText.setTag(null);
        // Tags every view in the root array with this binding, not just the first.
        setRootTag(root);
        invalidateAll();
    }

    private long pendingFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x2L;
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
        // 47 is the binding id of the option variable
        if (47 == variableId) {
            setOption((DsApiOption) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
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
        // These defaults apply when no option is set: null images hide the image, and the title
        // gets null text.
        Map<String, DsApiImageInfo> optionImages = null;
        boolean optionImagesNullableBoolean = false;
        java.lang.String optionText = null;
        com.garlevio.dsapi.v1.type.DsApiOption option = this.option;

        if ((pendingFlags & 0x3L) != 0) {


            if (option != null) {
                optionImages = option.images;
                optionText = option.text;
            }
            {
                // The image is shown only when the option has an images map; an empty map still
                // counts as present.
                optionImagesNullableBoolean = optionImages != null;
            }
        }
        if ((pendingFlags & 0x3L) != 0) {
            BindingAdapters.setVisible(this.imageView, optionImagesNullableBoolean);
            BindingAdapters.setImageUrlFromMap(this.imageView, optionImages, null, null, 0L, false, null,
                    0);
            TextViewBindingAdapter.setText(this.titleText, optionText);
            // The title's visibility is decided from the same text that was just set.
            BindingAdapters.setVisibleIfText(this.titleText, optionText);
        }
    }

    @NonNull
    private final ImageView imageView;
    @NonNull
    private final DsTextView titleText;

    public void setOption(@Nullable com.garlevio.dsapi.v1.type.DsApiOption option) {
        // Stores the option for the next executeBindings; the views do not change until that pass
        // runs.
        this.option = option;
        synchronized (this) {
            pendingFlags |= 0x1L;
        }
        // 47 matches the option variable id that setVariable checks.
        notifyPropertyChanged(47);
        super.requestRebind();
    }
}
