/*
 * Holds three views of the reporting selection screen: a header text, a text for the chosen
 * organisations and a ListView of options. They are set once in the constructor and never change,
 * and the class declares no variables, so it sets no text or adapter on them itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_reporting_selection: a header, the chosen organisations and the options.
 */
public abstract class ReportingSelectionBindingBase extends ViewDataBinding {
  @NonNull
  public final DsTextView headerText;
  @NonNull
  public final DsTextView selectedOrganizations;
  /**
   * A plain ListView. Its rows come from whatever ListAdapter is set on it, and it stays empty
   * without one.
   */
  @NonNull
  public final ListView optionList;

  protected ReportingSelectionBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView headerText,
      DsTextView selectedOrganizations,
      ListView optionList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.selectedOrganizations = selectedOrganizations;
    this.optionList = optionList;
  }

  /** Inflates fragment_reporting_selection with the default binding component. */
  @NonNull
  public static ReportingSelectionBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ReportingSelectionBindingBase>inflateInternal(inflater, R.layout.fragment_reporting_selection, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
