/*
 * Declares the typed handle for the divisions screen layout: three views plus the root
 * LinearLayout as final fields, and four bindable variables whose setters a concrete subclass
 * supplies. inflate delegates to the data-binding runtime, which builds the layout and returns the
 * matching binding. Callers then push a title, fragment, user and divisions through the setters.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class DivisionsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final DsTextView headerText;

  @NonNull
  public final DivisionsView divisionsView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * The four m-prefixed variables start null and hold whatever the setters last stored; the
   * getters below return them unchanged, so each reads null until its setter has run.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected DivisionsFragment mDivisionsFragment;

  @Bindable
  protected DsApiUser mUser;

  @Bindable
  protected DsApiDivisions mDivisions;

  protected DivisionsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root, DsTextView headerText, DivisionsView divisionsView,
      SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.headerText = headerText;
    this.divisionsView = divisionsView;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public DivisionsFragment getDivisionsFragment() {
    return mDivisionsFragment;
  }

  @Nullable
  public DsApiUser getUser() {
    return mUser;
  }

  @Nullable
  public DsApiDivisions getDivisions() {
    return mDivisions;
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setDivisionsFragment(@Nullable DivisionsFragment divisionsFragment);

  public abstract void setUser(@Nullable DsApiUser user);

  public abstract void setDivisions(@Nullable DsApiDivisions divisions);

  @NonNull
  public static DivisionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, so this is the overload to call when no custom
    // component is needed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DivisionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime picks the binding class for fragment_divisions, and the cast assumes that class
    // extends this one; with attachToRoot true and a non-null root, the inflated view is added to
    // root.
    return (DivisionsFragmentBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_divisions, root, attachToRoot, component);
  }
}
