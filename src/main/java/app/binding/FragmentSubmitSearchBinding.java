/*
 * Declares the views of fragment_submit_search that callers use: a search field with its title and
 * close icon, a flexbox group and a height-limited scroll view, and a result list. Nothing here
 * binds data. There are no variables, the constructor only stores the views in parameter order,
 * and inflate returns the binding for a newly inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.ScrollViewWithMaxHeight;
import com.garlevio.dscore.ui.components.DsTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_submit_search: the search field, the chosen targets and the result list.
 */
public abstract class FragmentSubmitSearchBinding extends ViewDataBinding {
  /**
   * Each field is final and set once in the constructor, so a binding instance always refers to
   * the views of the tree it was built for.
   */
  @NonNull
  public final RecyclerView submitListRecycler;
  @NonNull
  public final ImageView submitSearchClose;
  @NonNull
  public final LinearLayout submitSearchContainer;
  @NonNull
  public final EditText submitSearchEdit;
  @NonNull
  public final ScrollViewWithMaxHeight submitSearchScrollview;
  @NonNull
  public final FlexboxLayout submitSearchTargetGroup;
  @NonNull
  public final DsTextView submitSearchTitle;

  /**
   * Arguments are positional; each field takes the parameter of the same name.
   */
  protected FragmentSubmitSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView submitListRecycler,
      ImageView submitSearchClose,
      LinearLayout submitSearchContainer,
      EditText submitSearchEdit,
      ScrollViewWithMaxHeight submitSearchScrollview,
      FlexboxLayout submitSearchTargetGroup,
      DsTextView submitSearchTitle) {
    // _localFieldCount goes straight to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.submitListRecycler = submitListRecycler;
    this.submitSearchClose = submitSearchClose;
    this.submitSearchContainer = submitSearchContainer;
    this.submitSearchEdit = submitSearchEdit;
    this.submitSearchScrollview = submitSearchScrollview;
    this.submitSearchTargetGroup = submitSearchTargetGroup;
    this.submitSearchTitle = submitSearchTitle;
  }

  /** Inflates fragment_submit_search with the default binding component. */
  @NonNull
  public static FragmentSubmitSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true the new tree is added to root, and when false
    // root only supplies layout parameters; root may be null.
    return ViewDataBinding.<FragmentSubmitSearchBinding>inflateInternal(inflater, R.layout.fragment_submit_search, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
