/*
 * Binds the welcome layout, whose only required child is the find-community button. inflate builds
 * the tree, and bind looks up that button and wraps it with the NestedScrollView root. A missing
 * button throws NullPointerException with the ID's resource name instead of producing a binding
 * with a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding for fragment_login_welcome, the first sign-in page.
 */
public final class LoginWelcomeBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final PrimaryButton findCommunityButton;

    private LoginWelcomeBinding(@NonNull NestedScrollView rootView, @NonNull PrimaryButton findCommunityButton) {
        this.rootView = rootView;
        this.findCommunityButton = findCommunityButton;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The inflater sees parent for layout params but attaches nothing itself. addView runs
        // below only when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_login_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginWelcomeBinding bind(@NonNull View rootView) {
        PrimaryButton findCommunityButton = ViewBindings.findChildViewById(rootView, R.id.find_community_button);
        if (findCommunityButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.find_community_button));
        }
        // The cast fails with ClassCastException unless rootView is a NestedScrollView.
        return new LoginWelcomeBinding((NestedScrollView) rootView, findCommunityButton);
    }
}
