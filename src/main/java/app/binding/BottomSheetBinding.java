/*
 * Base binding for the fragment_bottom_sheet layout, holding its scroll view, title text and
 * content container as final fields that the constructor sets once. Callers get an instance
 * through inflate, which goes through the default binding component unless one is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class BottomSheetBinding extends ViewDataBinding {

    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final DsTextView titleText;
    @NonNull
    public final LinearLayout contentContainer;

    protected BottomSheetBinding(Object bindingComponent, View root, int localFieldCount, NestedScrollView scrollView, DsTextView titleText, LinearLayout contentContainer) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.contentContainer = contentContainer;
    }

    @NonNull
    public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so callers do not need to pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates fragment_bottom_sheet into root, attaching it only when
        // attachToRoot is true, and returns the binding created for it cast to this type.
        return ViewDataBinding.<BottomSheetBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet, root, attachToRoot, bindingComponent);
    }

}
