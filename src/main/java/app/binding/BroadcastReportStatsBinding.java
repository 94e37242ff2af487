/*
 * Declares four views of fragment_broadcast_report_stats as final references, set once in the
 * constructor. Instances come from inflate, which hands the work to the data binding library. The
 * class declares no bindable variables, so callers set the list, progress bar, warning and summary
 * text directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_broadcast_report_stats: the recipients summary and list of a broadcast report tab.
 */
public abstract class BroadcastReportStatsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final DsTextView nonGlobalManagerWarning;
  @NonNull
  public final DsTextView summaryText;

  /**
   * The view arguments are stored in the order given. _localFieldCount is passed unchanged to
   * ViewDataBinding as its count of observed fields.
   */
  protected BroadcastReportStatsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView,
      ProgressBar progressBar,
      DsTextView nonGlobalManagerWarning,
      DsTextView summaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.nonGlobalManagerWarning = nonGlobalManagerWarning;
    this.summaryText = summaryText;
  }

  /** Inflates fragment_broadcast_report_stats with the default binding component. */
  @NonNull
  public static BroadcastReportStatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the global default binding component. When attachToRoot is true, root must be
    // a real parent to attach to.
    return ViewDataBinding.<BroadcastReportStatsBinding>inflateInternal(inflater, R.layout.fragment_broadcast_report_stats, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
