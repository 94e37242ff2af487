/*
 * Binding base for an icon-and-label row. It keeps the icon, title and subtitle views and declares
 * two bindable inputs, a SessionManager item and a count, which a subclass stores through setItem
 * and setCount.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.net.SessionManager;

public abstract class IconLabelBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final com.garlevio.dscore.ui.components.DsTextView titleView;

  @NonNull
  public final com.garlevio.dscore.ui.components.DsTextView subtitleView;

  @Bindable
  protected SessionManager mItem;

  /**
   * A boxed Integer, so the count can be null rather than defaulting to zero as an int would.
   */
  @Bindable
  protected Integer mCount;

  protected IconLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView icon, com.garlevio.dscore.ui.components.DsTextView titleView,
      com.garlevio.dscore.ui.components.DsTextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public abstract void setItem(
      @Nullable SessionManager Item);

  public abstract void setCount(@Nullable Integer Count);
}
