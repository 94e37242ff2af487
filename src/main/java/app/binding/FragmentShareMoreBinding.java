/*
 * Declares the fragment_share_more views that other code uses directly: a nested binding for the
 * included top part, a container for share channels, a cancel button and an options layout. The
 * constructor stores them in parameter order, setFragment is left to a subclass, and inflate
 * creates the view tree with its binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.sharepost.ShareMoreFragment;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_share_more: the shared post on top (included), the sharing options and the
 * text suggestions button.
 */
public abstract class FragmentShareMoreBinding extends ViewDataBinding {
  /**
   * A binding of its own for the included layout, so that layout's views are reached through it
   * rather than directly.
   */
  @NonNull
  public final IncludeShareTopBinding shareInclude;
  @NonNull
  public final LinearLayout shareChannelsContainer;
  @NonNull
  public final DsButton cancelButton;
  @NonNull
  public final LinearLayout optionsLayout;

  /**
   * LinearLayout appears twice in the parameters, so swapping shareChannelsContainer and
   * optionsLayout in a subclass call would still compile.
   */
  protected FragmentShareMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeShareTopBinding shareInclude,
      LinearLayout shareChannelsContainer,
      DsButton cancelButton,
      LinearLayout optionsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareInclude = shareInclude;
    this.shareChannelsContainer = shareChannelsContainer;
    this.cancelButton = cancelButton;
    this.optionsLayout = optionsLayout;
  }

  public abstract void setFragment(@Nullable ShareMoreFragment fragment);

  /** Inflates fragment_share_more with the default binding component. */
  @NonNull
  public static FragmentShareMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true the tree is added to root, and when false
    // root only supplies layout parameters.
    return ViewDataBinding.<FragmentShareMoreBinding>inflateInternal(inflater, R.layout.fragment_share_more, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
