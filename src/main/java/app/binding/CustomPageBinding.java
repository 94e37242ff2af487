package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public abstract class CustomPageBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout pageContainer;

  @NonNull
  public final NestedScrollView pageScroll;

  @NonNull
  public final Toolbar toolbar;

  /**
   * All four views are stored unchanged, after the base constructor records the root and the local
   * field count. Nothing here adds listeners or touches the view hierarchy.
   */
  protected CustomPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, LinearLayout pageContainer, NestedScrollView pageScroll,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.pageContainer = pageContainer;
    this.pageScroll = pageScroll;
    this.toolbar = toolbar;
  }

  @NonNull
  public static CustomPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomPageBinding>inflateInternal(inflater, R.layout.fragment_custom_page, root, attachToRoot, component);
  }
}
