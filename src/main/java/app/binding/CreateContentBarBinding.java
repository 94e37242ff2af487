/*
 * Wraps the item_view_create_content_bar layout, whose only exposed view is a SegmentView. Both
 * inflate overloads end in ViewDataBinding.inflateInternal, and the shorter one fills in the
 * default DataBindingComponent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.feed.SegmentView;
import com.garlevio.enterprise.iamvz.R;

public abstract class CreateContentBarBinding extends ViewDataBinding {

    // views
    @NonNull
    public final SegmentView segmentView;

    protected CreateContentBarBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , SegmentView segmentView
    ) {
        // The superclass is set up before segmentView is assigned, so the field is still unset
        // while that constructor runs.
        super(bindingComponent, root, localFieldCount);

        this.segmentView = segmentView;
    }

    @NonNull
    public static CreateContentBarBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CreateContentBarBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // root is passed through as the parent, so with attachToRoot false it only supplies layout
        // parameters.
        return (CreateContentBarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_view_create_content_bar, root, attachToRoot, component);
    }
}
