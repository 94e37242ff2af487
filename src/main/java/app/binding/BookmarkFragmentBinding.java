/*
 * Binding base for the bookmark fragment layout, exposing the outer container frame, the bookmark
 * RecyclerView and the content layout as final fields assigned once in the constructor. The static
 * inflate pair inflates fragment_bookmark: the three-argument form adds the default binding
 * component and delegates to the four-argument form, which does the work.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public abstract class BookmarkFragmentBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout containerLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView bookmarkList;

  @NonNull
  public final android.widget.LinearLayout contentLayout;

  protected BookmarkFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout containerLayout,
      androidx.recyclerview.widget.RecyclerView bookmarkList,
      android.widget.LinearLayout contentLayout,
      com.garlevio.dscore.ui.components.DsTextView emptyText, android.widget.ImageView emptyImage,
      com.garlevio.dscore.ui.components.DsTextView footerText) {
    // Java requires this call first; ViewDataBinding keeps the root and uses the local field count
    // to size its table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.bookmarkList = bookmarkList;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public static BookmarkFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with DataBindingUtil's default component, which is null if
    // none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instead of LayoutBinderImpl.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static BookmarkFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is null, the layout is inflated without a parent and attachToRoot is ignored.
    return ViewDataBinding.<BookmarkFragmentBinding>inflateInternal(inflater, R.layout.fragment_bookmark, root, attachToRoot, component);
  }
}
