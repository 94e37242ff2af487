/*
 * Abstract binding for the survey question layout. It holds final references to the option list,
 * the free-text answer input, the title, description, hint and error texts, and a seek bar. A
 * single bindable question object is set through setQuestion, which the concrete subclass
 * implements. inflate creates the binding from survey_question_layout through data-binding
 * inflation, with or without an explicit binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.survey.NoInitialValueSeekBar;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class SurveyQuestionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView optionList;

  @NonNull
  public final EditText answerInput;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DsTextView descriptionText;

  @NonNull
  public final DsTextView hintText;

  @NonNull
  public final DsTextView errorText;

  @NonNull
  public final NoInitialValueSeekBar seekBar;

  /**
   * Protected storage for the question passed to setQuestion, marked bindable so property-change
   * notifications can refer to it.
   */
  @Bindable
  protected DsApiQuestionWithOptions mQuestion;

  /**
   * Views are assigned in parameter order, so a subclass must pass them in exactly this sequence
   * from its mapped bindings.
   */
  protected SurveyQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView optionList, EditText answerInput, DsTextView titleText,
      DsTextView descriptionText, DsTextView hintText, DsTextView errorText,
      NoInitialValueSeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionList = optionList;
    this.answerInput = answerInput;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.hintText = hintText;
    this.errorText = errorText;
    this.seekBar = seekBar;
  }

  public abstract void setQuestion(@Nullable DsApiQuestionWithOptions question);

  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component shortcut for the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SurveyQuestionBinding>inflateInternal(inflater, R.layout.survey_question_layout, root, attachToRoot, component);
  }
}
