/*
 * Declares an abstract post item binding whose constructor receives the views of a post row,
 * including an included actions binding, and keeps two layout references as final fields.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class PostItemBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * A subclass must pass the arguments in this exact order. Several share the DsTextView or
     * LinearLayout type, so a misordered call would still compile.
     */
    protected PostItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout activityView, View anchor, ItemPostActionsBinding bottomActionsLayout,
        DsTextView channelText, RelativeLayout contentLayout, MediaView contentMedia,
        LinearLayout eventLayout, DsTextView eventLabel, DsTextView eventDate,
        DsTextView eventLocation, DsTextView filterBadge, DsTextView mediaImageLabel,
        DsTextView metadataText, PostView postText, DsTextView responseText,
        LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.rootLayout = activityView;
    }
}
