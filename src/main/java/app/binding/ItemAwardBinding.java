/*
 * Declares an award list item's views as public final fields, so callers reach them without
 * lookups. A subclass passes the views to the protected constructor, which stores them after the
 * ViewDataBinding base is set up.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ItemAwardBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final DsTextView titleText;
    @NonNull
    public final DsTextView detailText;
    @NonNull
    public final AwardIconView awardIcon;
    @NonNull
    public final DsTextView descriptionText;
    @NonNull
    public final DsTextView subtitleText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView iconB;
    @NonNull
    public final ImageView iconA;

    /**
     * Views arrive in a different order from the field declarations, so a subclass must follow
     * this parameter order. Two views of the same type passed in swapped positions would still
     * compile but end up in the wrong fields.
     */
    protected ItemAwardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View view, ConstraintLayout rootLayout, DsTextView titleText, AwardIconView awardIcon
        , DsTextView descriptionText, FrameLayout boundView0, ImageView iconA, ImageView iconB
        , DsTextView detailText, DsTextView subtitleText, View divider, View webSpacerFooter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.awardIcon = awardIcon;
        this.descriptionText = descriptionText;
        this.iconA = iconA;
        this.iconB = iconB;
        this.detailText = detailText;
        this.subtitleText = subtitleText;
    }
}
