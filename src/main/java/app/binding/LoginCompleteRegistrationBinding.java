/*
 * Binds the complete-registration layout. inflate builds the view tree and hands its root to bind,
 * which looks up the back and register buttons and keeps them with the root in final fields. Both
 * buttons are required, so bind throws a NullPointerException naming the missing ID rather than
 * returning a binding with a null field. Callers read the public fields and getRoot once inflate
 * or bind has returned.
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

import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding for fragment_login_complete_registration: back and register buttons.
 */
public final class LoginCompleteRegistrationBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final IconButton backButton;

    @NonNull
    public final PrimaryButton registerButton;

    private LoginCompleteRegistrationBinding(@NonNull NestedScrollView rootView, @NonNull IconButton backButton,
                                             @NonNull PrimaryButton registerButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.registerButton = registerButton;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginCompleteRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Passing parent lets the inflater build layout params from it, but nothing is attached
        // here; the add happens below only when asked. With attachToParent true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.fragment_login_complete_registration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginCompleteRegistrationBinding bind(@NonNull View rootView) {
        // The root must itself be a NestedScrollView, or this cast throws ClassCastException.
        return new LoginCompleteRegistrationBinding((NestedScrollView) rootView,
                LoginCompleteRegistrationBinding.<IconButton>find(rootView, R.id.back_button),
                LoginCompleteRegistrationBinding.<PrimaryButton>find(rootView, R.id.register_button));
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
