/*
 * Holds the search field and the list of managers for the reporting-manager search screen, both
 * assigned once at construction and never replaced. inflate builds the binding from the layout
 * with the library's default binding component. The list is a RecyclerView, so it shows nothing
 * until it is given an adapter and a layout manager.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_reporting_manager_search: the search field and the matching managers.
 */
public abstract class ReportingManagerBaseBinding extends ViewDataBinding {
  @NonNull
  public final EditText searchInput;
  @NonNull
  public final RecyclerView managerList;

  /**
   * The views arrive already found by id, and this constructor only stores them.
   */
  protected ReportingManagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText searchInput,
      RecyclerView managerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.managerList = managerList;
  }

  /** Inflates fragment_reporting_manager_search with the default binding component. */
  @NonNull
  public static ReportingManagerBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ReportingManagerBaseBinding>inflateInternal(inflater, R.layout.fragment_reporting_manager_search, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
