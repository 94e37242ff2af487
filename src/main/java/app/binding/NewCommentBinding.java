/*
 * Looks up the new comment view inside a LinearLayout root and wraps that root for view binding,
 * throwing at once when the view is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public final class NewCommentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private NewCommentBinding(@NonNull LinearLayout rootView,
                              @NonNull DsTextView newCommentEditText) {
        this.rootView = rootView;
    }

    @NonNull
    public static NewCommentBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup break out to one error path that names the
        // missing id.
        missingId:
        {
            id = R.id.new_comment_edit_text;
            DsTextView newCommentEditText = ViewBindings.findChildViewById(rootView, id);
            if (newCommentEditText == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new NewCommentBinding((LinearLayout) rootView, newCommentEditText);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
