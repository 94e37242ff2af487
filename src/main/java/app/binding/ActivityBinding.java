/*
 * Exposes the views of the activity_community layout as final fields and keeps one bindable value,
 * scrimColor. A caller gets an instance through inflate, which passes the layout id to
 * ViewDataBinding.inflateInternal. The data-binding runtime then creates the concrete subclass,
 * whose constructor hands the found views up to this one. scrimColor can only be written through
 * the abstract setScrimColor, so that subclass decides how the value reaches the views, while
 * getScrimColor just reads the stored field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout;
import com.garlevio.dscore.ui.components.DsTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of activity_community: drawer, collapsing header with logo and name, tabs and content
 * container; scrimColor tints the collapsed toolbar.
 */
public abstract class ActivityBinding extends ViewDataBinding {
  @NonNull
  public final View actionBarDropShadow;
  @NonNull
  public final AppBarLayout activityAppbar;
  @NonNull
  public final MyCollapsingToolbarLayout collapsingToolbar;
  @NonNull
  public final ImageView activityCommunityLogo;
  @NonNull
  public final FrameLayout headerContainer;
  @NonNull
  public final DsTextView activityHeaderName;
  @NonNull
  public final TabLayout activityTabs;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final DrawerLayout drawerLayout;
  @NonNull
  public final ViewStubProxy communityOptionListStub;
  @Bindable
  protected Integer scrimColor;

  protected ActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View actionBarDropShadow,
      AppBarLayout activityAppbar,
      MyCollapsingToolbarLayout collapsingToolbar,
      ImageView activityCommunityLogo,
      FrameLayout headerContainer,
      DsTextView activityHeaderName,
      TabLayout activityTabs,
      Toolbar toolbar,
      FrameLayout container,
      DrawerLayout drawerLayout,
      ViewStubProxy communityOptionListStub) {
    // The local field count sizes the base class's tracking of observed fields. The views below
    // are stored exactly as the subclass found them, with no null checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarDropShadow = actionBarDropShadow;
    this.activityAppbar = activityAppbar;
    this.collapsingToolbar = collapsingToolbar;
    this.activityCommunityLogo = activityCommunityLogo;
    this.headerContainer = headerContainer;
    this.activityHeaderName = activityHeaderName;
    this.activityTabs = activityTabs;
    this.toolbar = toolbar;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.communityOptionListStub = communityOptionListStub;
  }

  public abstract void setScrimColor(@Nullable Integer scrimColor);

  @Nullable
  public Integer getScrimColor() {
    return scrimColor;
  }

  /** Inflates activity_community with the default binding component. */
  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // layout parameters, and a null root leaves the root view's layout_ attributes unresolved.
    return ViewDataBinding.<ActivityBinding>inflateInternal(inflater, R.layout.activity_community, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
