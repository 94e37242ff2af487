/*
 * Exposes the views of one survey answer option, plus two bindable inputs, the option and its
 * question type, for a concrete subclass to bind. inflate creates the layout through
 * ViewDataBinding.inflateInternal. The subclass constructor then supplies the ten views in the
 * order the protected constructor lists them. setOption and setQuestionType are abstract and left
 * to that subclass, along with the protected fields mOption and mQuestionType.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_survey_question_option, one answer option: check box, radio button or ranking
 * spinner depending on the question type, with an optional free-text field.
 */
public abstract class SurveyOptionBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;
  @NonNull
  public final LinearLayout surveyQuestionOptionContainer;
  @NonNull
  public final ImageView imageView;
  @NonNull
  public final EditText surveyQuestionOptionEdit;
  @NonNull
  public final LinearLayout surveyQuestionOptionEditContainer;
  @NonNull
  public final ImageView rankingLayout;
  @NonNull
  public final FrameLayout surveyQuestionOptionPrefix;
  @NonNull
  public final RadioButton radioButton;
  @NonNull
  public final Spinner spinner;
  @NonNull
  public final DsTextView surveyQuestionOptionText;
  /**
   * No getter is declared for either bindable field, so they can be read only from subclasses or
   * this package.
   */
  @Bindable
  protected DsApiOption mOption;
  @Bindable
  protected SurveyQuestionTypeEnum mQuestionType;

  /**
   * Argument order must match this list exactly: several neighbours share a type, such as the two
   * LinearLayouts and the two ImageViews, so a swapped pair would compile and put the wrong view
   * in a field.
   */
  protected SurveyOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox,
      LinearLayout surveyQuestionOptionContainer,
      ImageView imageView,
      EditText surveyQuestionOptionEdit,
      LinearLayout surveyQuestionOptionEditContainer,
      ImageView rankingLayout,
      FrameLayout surveyQuestionOptionPrefix,
      RadioButton radioButton,
      Spinner spinner,
      DsTextView surveyQuestionOptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.surveyQuestionOptionContainer = surveyQuestionOptionContainer;
    this.imageView = imageView;
    this.surveyQuestionOptionEdit = surveyQuestionOptionEdit;
    this.surveyQuestionOptionEditContainer = surveyQuestionOptionEditContainer;
    this.rankingLayout = rankingLayout;
    this.surveyQuestionOptionPrefix = surveyQuestionOptionPrefix;
    this.radioButton = radioButton;
    this.spinner = spinner;
    this.surveyQuestionOptionText = surveyQuestionOptionText;
  }

  /**
   * Both setters accept null according to their annotations, so an implementation has to handle a
   * missing option or question type.
   */
  public abstract void setOption(@Nullable DsApiOption option);

  public abstract void setQuestionType(@Nullable SurveyQuestionTypeEnum questionType);

  /** Inflates item_survey_question_option with the default binding component. */
  @NonNull
  public static SurveyOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns the concrete subclass for item_survey_question_option; the default component comes
    // from DataBindingUtil and may be null.
    return ViewDataBinding.<SurveyOptionBinding>inflateInternal(inflater, R.layout.item_survey_question_option, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
