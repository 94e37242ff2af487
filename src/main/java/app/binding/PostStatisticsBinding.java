/*
 * Abstract binding that carries one bindable statistics value, set through setStatistics by a
 * concrete subclass, over a layout that exposes no view fields.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiPostStatistics;

public abstract class PostStatisticsBinding extends ViewDataBinding {
  @Bindable
  protected DsApiPostStatistics statistics;

  protected PostStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setStatistics(@Nullable DsApiPostStatistics statistics);
}
