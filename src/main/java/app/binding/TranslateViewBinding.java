/*
 * Wraps the translate_view layout and exposes a close ImageButton, two LinearLayouts, title and
 * subtitle text, a ProgressBar and an action Button, along with a bindable Integer progress.
 * Progress comes in only through the abstract setProgress, and the inflate overloads build the
 * binding from the layout via ViewDataBinding.inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class TranslateViewBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected Integer progress;

    // views
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout progressContainer;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Button actionButton;

    /**
     * container and progressContainer are both LinearLayout, and titleView and subtitleView are
     * both TextView, so the argument order alone ties each field to its view.
     */
    protected TranslateViewBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , ImageButton closeButton
            , LinearLayout container
            , TextView titleView
            , LinearLayout progressContainer
            , TextView subtitleView
            , ProgressBar progressBar
            , Button actionButton
    ) {
        super(bindingComponent, root, localFieldCount);

        this.closeButton = closeButton;
        this.container = container;
        this.titleView = titleView;
        this.progressContainer = progressContainer;
        this.subtitleView = subtitleView;
        this.progressBar = progressBar;
        this.actionButton = actionButton;
    }

    @NonNull
    public static TranslateViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TranslateViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // R is named in full because this file does not import it.
        return (TranslateViewBinding) ViewDataBinding.inflateInternal(inflater, com.garlevio.enterprise.iamvz.R.layout.translate_view, root, attachToRoot, component);
    }

    /**
     * Progress is a boxed Integer and may be null, so an implementation must not unbox it without
     * checking for null first.
     */
    public abstract void setProgress(@Nullable Integer progress);
}
