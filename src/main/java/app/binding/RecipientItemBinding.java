/*
 * Declares the views of the report-recipient row and the user it shows, and leaves setUser to the
 * implementing class. The static inflate method is the entry point: it inflates the row and
 * returns the binding the library builds for it, with the views already assigned to the final
 * fields.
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

import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_report_recipient, a recipient of a broadcast report: name and subtitle.
 */
public abstract class RecipientItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout userLayout;
  @NonNull
  public final DsTextView nameText;
  @NonNull
  public final DsTextView subtitleText;
  /**
   * Stays null until setUser is called.
   */
  @Bindable
  protected DsApiUserOverview user;

  protected RecipientItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout userLayout,
      DsTextView nameText,
      DsTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userLayout = userLayout;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
  }

  /**
   * In RecipientItemBindingImpl this stores the user and schedules a rebind, so the name view
   * changes on that rebind rather than inside the call.
   */
  public abstract void setUser(@Nullable DsApiUserOverview user);

  /** Inflates item_report_recipient with the default binding component. */
  @NonNull
  public static RecipientItemBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<RecipientItemBinding>inflateInternal(inflater, R.layout.item_report_recipient, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
