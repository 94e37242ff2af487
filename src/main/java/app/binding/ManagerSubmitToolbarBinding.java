/*
 * Holds the three text rows of the manager submit toolbar, found by ID once in the constructor,
 * plus a view model and a session passed in through setters. It registers zero observed fields and
 * stubs every data-binding hook, so nothing is bound automatically. The setters only store their
 * values, and calling code must fill the text rows.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

import app.net.SessionManager;
import viewmodel.SubmitViewModel;

/**
 * Binding of include_manager_submit_toolbar: the category, tag and audience rows above the manager
 * post form. The fragment fills their texts; the session and view model are kept for it.
 */
public class ManagerSubmitToolbarBinding extends ViewDataBinding {
  public final TextView categoryField;
  public final TextView tagField;
  public final TextView targetField;
  protected SubmitViewModel viewModel;
  protected SessionManager session;

  public ManagerSubmitToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // findViewById results are not null-checked, so a layout missing one of these IDs leaves that
    // field null.
    categoryField = root.findViewById(R.id.category_field);
    tagField = root.findViewById(R.id.tag_field);
    targetField = root.findViewById(R.id.target_field);
  }

  public void setViewModel(@Nullable SubmitViewModel viewModel) {
    this.viewModel = viewModel;
  }

  public void setSession(@Nullable SessionManager session) {
    this.session = session;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every variable ID is rejected, so generic variable setting has no effect. Use setViewModel
    // and setSession instead.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
