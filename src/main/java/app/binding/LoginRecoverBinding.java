/*
 * Binds the account-recovery layout. inflate builds the tree and passes the root to bind, which
 * resolves the heading, description, email input, submit button and back button and stores them
 * with the root in final fields. All five views are required. The first missing ID stops bind with
 * a NullPointerException that carries its resource name, so no binding is ever created with null
 * fields. The fields are set once and never change, so a new view tree needs a new inflate or
 * bind.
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

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextInput;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding for fragment_login_recover: the recovery form (heading, description, email, submit and back).
 */
public final class LoginRecoverBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final DsTextView loginRecoverHeading;

    @NonNull
    public final DsTextView loginRecoverDescription;

    @NonNull
    public final TextInput loginRecoverEmail;

    @NonNull
    public final PrimaryButton submitRecoverDataBt;

    @NonNull
    public final IconButton backBt;

    private LoginRecoverBinding(@NonNull NestedScrollView rootView, @NonNull DsTextView loginRecoverHeading,
                                @NonNull DsTextView loginRecoverDescription, @NonNull TextInput loginRecoverEmail,
                                @NonNull PrimaryButton submitRecoverDataBt, @NonNull IconButton backBt) {
        this.rootView = rootView;
        this.loginRecoverHeading = loginRecoverHeading;
        this.loginRecoverDescription = loginRecoverDescription;
        this.loginRecoverEmail = loginRecoverEmail;
        this.submitRecoverDataBt = submitRecoverDataBt;
        this.backBt = backBt;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginRecoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater take layout params from it
        // and leaves the add to the check below. A null parent with attachToParent true fails on
        // addView.
        View root = inflater.inflate(R.layout.fragment_login_recover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginRecoverBinding bind(@NonNull View rootView) {
        // Lookups run in argument order, so the error names the first of the five IDs that is
        // missing.
        return new LoginRecoverBinding((NestedScrollView) rootView,
                LoginRecoverBinding.<DsTextView>find(rootView, R.id.login_recover_heading),
                LoginRecoverBinding.<DsTextView>find(rootView, R.id.login_recover_description),
                LoginRecoverBinding.<TextInput>find(rootView, R.id.login_recover_email),
                LoginRecoverBinding.<PrimaryButton>find(rootView, R.id.submit_recover_data_bt),
                LoginRecoverBinding.<IconButton>find(rootView, R.id.back_bt));
    }

    private static <T extends View> T find(View rootView, int id) {
        // T is not checked at runtime here. A view of the wrong class under the ID shows up as a
        // ClassCastException where bind passes it to the constructor.
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
