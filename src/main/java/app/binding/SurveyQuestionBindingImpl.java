/*
 * Binds one survey question. The root is tagged with the question id, and the question type
 * decides which of the rating row, option list and free-text input are visible. setQuestion marks
 * bit 0x1 and requests a rebind, and 0x2 is a full invalidation. Inside executeBindings, the extra
 * bits 0x4 to 0x80 exist only in the local copy. They record which type comparisons failed, so the
 * later checks against MultiSelect, NetPromoterScore and Ranking count only when an earlier
 * comparison did not match.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;

public class SurveyQuestionBindingImpl extends SurveyQuestionBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
  @Nullable
  private static final SparseIntArray sViewIdToIndex;
  static {
    sViewIdToIndex = new SparseIntArray();
    // The question text, seek bar and three rating option labels are found by id into slots 4 to
    // 8. Slots 0 to 3 come from binding tags.
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.survey_question_text, 4);
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.survey_rating_seek_bar, 5);
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.survey_rating_option_low, 6);
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.survey_rating_option_mid, 7);
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.survey_rating_option_high, 8);
  }
  @NonNull private final android.widget.LinearLayout mboundView0;
  @NonNull private final android.widget.LinearLayout mboundView2;
  private long mDirtyFlags = -1L;

  public SurveyQuestionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(
      bindingComponent,
      root,
      ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludedLayouts, sViewIdToIndex));
  }

  private SurveyQuestionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(
      bindingComponent,
      root,
      0,
      (androidx.recyclerview.widget.RecyclerView) bindings[3],
      (android.widget.EditText) bindings[1],
      (com.garlevio.dscore.ui.components.DsTextView) bindings[4],
      (com.garlevio.dscore.ui.components.DsTextView) bindings[8],
      (com.garlevio.dscore.ui.components.DsTextView) bindings[6],
      (com.garlevio.dscore.ui.components.DsTextView) bindings[7],
      (com.garlevio.android.voicestorm.survey.NoInitialValueSeekBar) bindings[5]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.optionList.setTag(null);
    this.answerInput.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only bit 0x2. The 0x3 mask in executeBindings includes it, so the first pass runs
      // every visibility update.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 53 matches the id setQuestion notifies. Any other id returns false.
    if (53 == variableId) {
      setQuestion((DsApiQuestionWithOptions) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setQuestion(@Nullable DsApiQuestionWithOptions Question) {
    this.mQuestion = Question;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(53);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DsApiEnums.SurveyQuestionTypeEnum questionTypeEnum = null;
    long questionId = 0L;
    DsApiQuestionWithOptions question = mQuestion;
    boolean questionTypeEnumMultipleChoice = false;
    boolean questionTypeEnumFreeForm = false;
    boolean questionTypeEnumRating = false;
    // MultipleChoice or MultiSelect
    boolean isChoice = false;
    // Rating or NetPromoterScore
    boolean isRatingScale = false;
    // MultipleChoice, MultiSelect or Ranking
    boolean optionsListVisible = false;

    if ((dirtyFlags & 0x3L) != 0) {
      // A null question leaves the type null and the id 0, so every comparison below fails and all
      // three sections are hidden.
      if (question != null) {
        // read question.type
        questionTypeEnum = question.getType();
        // read question.id
        questionId = question.id;
      }
      questionTypeEnumMultipleChoice = questionTypeEnum == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice;
      questionTypeEnumFreeForm = questionTypeEnum == DsApiEnums.SurveyQuestionTypeEnum.FreeForm;
      questionTypeEnumRating = questionTypeEnum == DsApiEnums.SurveyQuestionTypeEnum.Rating;

      // Bit 0x8 records MultipleChoice. Otherwise bit 0x4 enables the MultiSelect check a few
      // lines down.
      if (questionTypeEnumMultipleChoice) {
          dirtyFlags |= 0x8L;
      }
      else {
          dirtyFlags |= 0x4L;
      }
      // Bit 0x20 records Rating. Otherwise bit 0x10 enables the NetPromoterScore check.
      if (questionTypeEnumRating) {
          dirtyFlags |= 0x20L;
      }
      else {
          dirtyFlags |= 0x10L;
      }
    }
    // These fallback comparisons always run, but each counts only when its gating bit shows the
    // first comparison failed.
    isChoice = (dirtyFlags & 0x4L) != 0 && questionTypeEnum == DsApiEnums.SurveyQuestionTypeEnum.MultiSelect;
    isRatingScale = (dirtyFlags & 0x10L) != 0 && questionTypeEnum == DsApiEnums.SurveyQuestionTypeEnum.NetPromoterScore;
    // Example: a MultiSelect question sets bits 0x4 and 0x10, so isChoice is already true from the
    // line above. Bit 0x80 is then set, and the option list is shown further down.
    if ((dirtyFlags & 0x3L) != 0) {
      if (questionTypeEnumMultipleChoice) {
          isChoice = true;
      }
      if (questionTypeEnumRating) {
          isRatingScale = true;
      }
      if (isChoice) {
          dirtyFlags |= 0x80L;
      }
      else {
          dirtyFlags |= 0x40L;
      }
    }
    else {
        // With neither the question bit nor the full-invalidation bit set, no view is updated and
        // the derived values fall back to false.
        isChoice = false;
        isRatingScale = false;
    }
    // Example: a Ranking question fails both the MultipleChoice and MultiSelect checks, so bit
    // 0x40 is set and this comparison makes the option list visible, while the rating row stays
    // hidden.
    optionsListVisible = (dirtyFlags & 0x40L) != 0 && questionTypeEnum == DsApiEnums.SurveyQuestionTypeEnum.Ranking;
    if ((dirtyFlags & 0x3L) != 0) {
      if (isChoice) {
          optionsListVisible = true;
      }
    }
    else {
        optionsListVisible = false;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The root's tag holds the question id as a Long, or 0 when no question is set.
      this.mboundView0.setTag(Long.valueOf(questionId));
      // Rating and NetPromoterScore show the rating row, the choice types and Ranking show the
      // option list, and FreeForm shows the text input.
      BindingAdapters.setVisible(this.mboundView2, isRatingScale);
      BindingAdapters.setVisible(this.optionList, optionsListVisible);
      BindingAdapters.setVisible(this.answerInput, questionTypeEnumFreeForm);
    }
  }
  /* flag mapping
      flag 0 (0x1L): question
      flag 1 (0x2L): invalidate all
    flag mapping end*/
}
