/*
 * Holds typed references to the three child views of the view_feed_header layout, so callers reach
 * them without repeated lookups. inflate creates the layout and passes its root to bind. bind
 * looks up each child once by id and stores it in a field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of view_feed_header: the title above a feed list, the category's subscription button and
 * the button that opens subscription management.
 */
public final class FeedHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final DsTextView headerTitle;
    @NonNull
    public final SubscriptionButton categorySubscriptionButton;
    @NonNull
    public final DsButton manageSubscriptionButton;

    private FeedHeaderBinding(@NonNull LinearLayout rootView, @NonNull DsTextView headerTitle,
                              @NonNull SubscriptionButton categorySubscriptionButton, @NonNull DsButton manageSubscriptionButton) {
        this.rootView = rootView;
        this.headerTitle = headerTitle;
        this.categorySubscriptionButton = categorySubscriptionButton;
        this.manageSubscriptionButton = manageSubscriptionButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding manually lets the parent supply layout
        // parameters, while attaching stays under the caller's flag; a null parent is never
        // attached.
        View root = inflater.inflate(R.layout.view_feed_header, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedHeaderBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout or the cast throws ClassCastException; each id is looked
        // up within rootView only.
        return new FeedHeaderBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.header_title),
                rootView.findViewById(R.id.category_subscription_button),
                rootView.findViewById(R.id.manage_subscription_button));
    }
}
