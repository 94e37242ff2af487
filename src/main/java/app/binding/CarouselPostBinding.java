/*
 * Declares the container, thumbnail and title views of the carousel post item layout and inflates
 * that layout through the data binding library. The three-argument inflate supplies
 * DataBindingUtil's default binding component and delegates to the deprecated four-argument form.
 * That form calls inflateInternal with the carousel item layout and casts the returned binding to
 * this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostImageThumbnail;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class CarouselPostBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final PostImageThumbnail thumbnail;
    @NonNull
    public final DsTextView titleView;
    /**
     * _localFieldCount is the number of observable fields a concrete binding watches; the three
     * views are kept as final public fields so callers use them without lookups.
     */
    protected CarouselPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout container, PostImageThumbnail thumbnail, DsTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.thumbnail = thumbnail;
        this.titleView = titleView;
    }

    @NonNull
    public static CarouselPostBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CarouselPostBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (CarouselPostBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_carousel_post, root, attachToRoot, component);
    }
}
