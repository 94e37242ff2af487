/*
 * Declares the view handles and two bindable variables for the submit-settings screen: the tags
 * and categories rows, the web content block with its toggle, viewers text and viewers toggle, and
 * a broadcast switch. SubmitSettingsBindingImpl resolves the views from its bindings array and
 * implements both setters by marking dirty bits that its executeBindings applies later. Callers
 * inflate through the static inflate method and then set the fragment and the view model: the
 * fragment drives the row texts and visibility, while the view model drives the switch state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import viewmodel.SubmitViewModel;
import com.garlevio.android.voicestorm.submit.SubmitSettingsFragment;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_submit_settings: the tags and categories rows, the web content options and the
 * broadcast switch.
 */
public abstract class SubmitSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Switch optionCheckbox;
  @NonNull
  public final ConstraintLayout webcontentinfoDescription;
  @NonNull
  public final ConstraintLayout webcontentinfo;
  @NonNull
  public final AppCompatImageView submitCategoriesChevron;
  @NonNull
  public final AppCompatTextView webcontentinfoVrViewersText;
  @NonNull
  public final AppCompatTextView submitCategoriesTitle;
  @NonNull
  public final Switch webcontentinfoToggle;
  @NonNull
  public final ConstraintLayout webcontentinfoVrViewersToggle;
  @NonNull
  public final ConstraintLayout webContentLayout;
  @NonNull
  public final AppCompatImageView submitTagsChevron;
  @NonNull
  public final AppCompatTextView submitTagsLabel;
  /**
   * Both start null; executeBindings copies each into a local once per pass, so a value set
   * mid-pass applies from the next pass.
   */
  @Bindable
  protected SubmitSettingsFragment fragment;
  @Bindable
  protected SubmitViewModel viewModel;

  protected SubmitSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch optionCheckbox,
      ConstraintLayout webcontentinfoDescription,
      ConstraintLayout webcontentinfo,
      AppCompatImageView submitCategoriesChevron,
      AppCompatTextView webcontentinfoVrViewersText,
      AppCompatTextView submitCategoriesTitle,
      Switch webcontentinfoToggle,
      ConstraintLayout webcontentinfoVrViewersToggle,
      ConstraintLayout webContentLayout,
      AppCompatImageView submitTagsChevron,
      AppCompatTextView submitTagsLabel) {
    // Four label and chevron views and optionCheckbox come from id lookups (slots 8-12); the six
    // web content views come from tagged slots 1 and 3-7.
    super(_bindingComponent, _root, _localFieldCount);
    this.optionCheckbox = optionCheckbox;
    this.webcontentinfoDescription = webcontentinfoDescription;
    this.webcontentinfo = webcontentinfo;
    this.submitCategoriesChevron = submitCategoriesChevron;
    this.webcontentinfoVrViewersText = webcontentinfoVrViewersText;
    this.submitCategoriesTitle = submitCategoriesTitle;
    this.webcontentinfoToggle = webcontentinfoToggle;
    this.webcontentinfoVrViewersToggle = webcontentinfoVrViewersToggle;
    this.webContentLayout = webContentLayout;
    this.submitTagsChevron = submitTagsChevron;
    this.submitTagsLabel = submitTagsLabel;
  }

  public abstract void setFragment(@Nullable SubmitSettingsFragment fragment);

  public abstract void setViewModel(@Nullable SubmitViewModel viewModel);

  /** Inflates fragment_submit_settings with the default binding component. */
  @NonNull
  public static SubmitSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When the result is SubmitSettingsBindingImpl, its constructor leaves a full rebind pending,
    // so views update on the next frame or on executePendingBindings.
    return ViewDataBinding.<SubmitSettingsBinding>inflateInternal(inflater, R.layout.fragment_submit_settings, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
