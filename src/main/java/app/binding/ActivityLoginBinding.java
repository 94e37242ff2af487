/*
 * View binding for activity_login without data binding. bind looks up each required child by id,
 * wraps the included footer in its own FooterBinding, and keeps the root cast to LinearLayout.
 * inflate is a shortcut that inflates the layout without a parent and then calls bind. The binding
 * holds no state beyond these final view references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.MultiDotLoadingView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding for activity_login: the sign-in pages' frame (holding the navigation host), the progress
 * view shown instead of it, and the footer.
 */
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout lytContentFrame;

    @NonNull
    public final LinearLayout lytProgress;

    @NonNull
    public final MultiDotLoadingView pbProgress;

    @NonNull
    public final DsTextView lblProgressMessage;

    @NonNull
    public final FooterBinding includeLoginFooter;

    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout lytContentFrame,
                                 @NonNull LinearLayout lytProgress, @NonNull MultiDotLoadingView pbProgress,
                                 @NonNull DsTextView lblProgressMessage, @NonNull FooterBinding includeLoginFooter) {
        this.rootView = rootView;
        this.lytContentFrame = lytContentFrame;
        this.lytProgress = lytProgress;
        this.pbProgress = pbProgress;
        this.lblProgressMessage = lblProgressMessage;
        this.includeLoginFooter = includeLoginFooter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent means the root's layout_ attributes are not applied until
        // the caller adds it to a container.
        return bind(inflater.inflate(R.layout.activity_login, null, false));
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Arguments are evaluated in order, so a root that is not a LinearLayout fails with
        // ClassCastException before any lookup, and after that the first absent view throws.
        return new ActivityLoginBinding((LinearLayout) rootView,
                ActivityLoginBinding.<FrameLayout>find(rootView, R.id.lyt_content_frame),
                ActivityLoginBinding.<LinearLayout>find(rootView, R.id.lyt_progress),
                ActivityLoginBinding.<MultiDotLoadingView>find(rootView, R.id.pb_progress),
                ActivityLoginBinding.<DsTextView>find(rootView, R.id.lbl_progress_message),
                FooterBinding.bind(find(rootView, R.id.include_login_footer)));
    }

    /**
     * Throws NullPointerException naming the id's resource instead of returning null, so every
     * public field is non-null once bind returns.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
