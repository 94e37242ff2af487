package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the included author view of post and broadcast layouts; the author view sets up
 * its own children, so only the root is held.
 */
public final class AuthorViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private AuthorViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorViewBinding bind(@NonNull View rootView) {
    return new AuthorViewBinding(rootView);
  }
}
