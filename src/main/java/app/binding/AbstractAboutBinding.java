/*
 * Holds the views of the about dialog, found once when the layout is inflated, together with a
 * bindable colour. The constructor only stores the views it is given, and a concrete subclass
 * supplies setColor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of dialog_about: the app, page and community name texts and the community logo; color is
 * the theme colour behind the page.
 */
public abstract class AbstractAboutBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView aboutApp;
  @NonNull
  public final ImageView aboutCommunityLogoImage;
  @NonNull
  public final DsTextView aboutCommunityName;
  @NonNull
  public final DsTextView aboutPage;
  @Bindable
  protected Integer color;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the layout tracks.
   */
  protected AbstractAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView aboutApp,
      ImageView aboutCommunityLogoImage,
      DsTextView aboutCommunityName,
      DsTextView aboutPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutApp = aboutApp;
    this.aboutCommunityLogoImage = aboutCommunityLogoImage;
    this.aboutCommunityName = aboutCommunityName;
    this.aboutPage = aboutPage;
  }

  public abstract void setColor(@Nullable Integer color);

  /** Inflates dialog_about with the default binding component. */
  @NonNull
  public static AbstractAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns the concrete binding for dialog_about; with attachToRoot true the view is added to
    // root.
    return ViewDataBinding.<AbstractAboutBinding>inflateInternal(inflater, R.layout.dialog_about, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
