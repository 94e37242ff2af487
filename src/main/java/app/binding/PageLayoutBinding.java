/*
 * Declares an abstract page layout binding. It exposes the root ConstraintLayout, the title,
 * subtitle, action and footer text views and the icon image as final fields set by its
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class PageLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final DsTextView titleText;
    @NonNull
    public final DsTextView subtitleText;
    @NonNull
    public final DsTextView actionText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final DsTextView footerText;

    /**
     * Title, subtitle, action and footer all share the DsTextView type, so a subclass must keep
     * this parameter order; a misordered call still compiles but fills fields with the wrong
     * views.
     */
    protected PageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout closeToolbarLayout, ConstraintLayout rootLayout, DsTextView titleText,
        DsTextView subtitleText, FrameLayout actionFrame, DsTextView actionText,
        ImageView iconImage, FrameLayout footerFrame, DsTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.iconImage = iconImage;
        this.footerText = footerText;
    }
}
