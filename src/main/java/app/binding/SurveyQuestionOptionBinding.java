/*
 * Binds one survey answer option to two variables: the question type and a DsApiOption. The
 * question type decides which of four input views are shown, and the option's image map drives an
 * ImageView. The dirty bits are 0x1 for the question type, 0x2 for the option and 0x4 for a full
 * invalidation. executeBindings tests 0x5 and 0x6, so each setter refreshes only the views that
 * depend on it, and the constructor ends with invalidateAll so the first pass runs both groups.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.enterprise.iamvz.R;

import java.util.Map;

public class SurveyQuestionOptionBinding extends SurveyOptionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.survey_question_option_container, 6);
        sViewsWithIds.put(R.id.survey_question_option_text, 7);
        sViewsWithIds.put(R.id.survey_question_option_prefix, 8);
        sViewsWithIds.put(R.id.survey_question_option_edit_container, 9);
        sViewsWithIds.put(R.id.survey_question_option_edit, 10);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final com.garlevio.android.voicestorm.survey.TouchEventInterceptableRelativeLayout mboundView0;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read into locals once, so a setter running on another thread cannot change
        // them partway through the pass.
        DsApiEnums.SurveyQuestionTypeEnum questionType = mQuestionType;
        Map<String, DsApiImageInfo> optionImages = null;
        DsApiOption option = mOption;
        boolean optionImagesNotNull = false;
        boolean questionTypeRanking = false;
        boolean questionTypeMultipleChoice = false;
        boolean questionTypeMultiSelect = false;

        // 0x1L: question type changed
        if ((dirtyFlags & 0x5L) != 0) {
            // A null or unmatched type leaves all three flags false, so every input view gets
            // false.
            questionTypeRanking = questionType == DsApiEnums.SurveyQuestionTypeEnum.Ranking;
            questionTypeMultipleChoice = questionType == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice;
            questionTypeMultiSelect = questionType == DsApiEnums.SurveyQuestionTypeEnum.MultiSelect;
        }
        // 0x2L: option changed
        if ((dirtyFlags & 0x6L) != 0) {
            // A null option leaves optionImages null, so the image view gets false and
            // setImageUrlFromMap receives a null map.
            if (option != null) {
                // read option.images
                optionImages = option.images;
            }
            optionImagesNotNull = optionImages != null;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.setVisible(this.checkBox, questionTypeMultiSelect);
            BindingAdapters.setVisible(this.rankingLayout, questionTypeRanking);
            BindingAdapters.setVisible(this.radioButton, questionTypeMultipleChoice);
            // Ranking drives two views, rankingLayout and spinner, so both follow the same flag.
            BindingAdapters.setVisible(this.spinner, questionTypeRanking);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdapters.setVisible(this.imageView, optionImagesNotNull);
            // Only the view and the map carry data; every other argument is null, zero or false.
            BindingAdapters.setImageUrlFromMap(this.imageView, optionImages, null, null, 0L, false, null, 0);
        }
    }
    // Getters and Setters
    @Override
    public void setOption(@Nullable com.garlevio.dsapi.v1.type.DsApiOption Option) {

        this.mOption = Option;
        synchronized(this) {
            // Bit 0x2 selects only the image block; the input-view visibilities are left as they
            // are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    public void setQuestionType(@Nullable com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum QuestionType) {

        this.mQuestionType = QuestionType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    // Methods
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside both masks, 0x5 and 0x6, so one pass rebinds everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 55 and 47 are the only variables accepted; any other id returns false and changes
        // nothing.
        if (55 == variableId) {
            setQuestionType((com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum) variable);
        }
        else if (47 == variableId) {
            setOption((com.garlevio.dsapi.v1.type.DsApiOption) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public SurveyQuestionOptionBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        // Slots 1 to 5 hold the input and image views found by layout tag, slots 6 to 10 come from
        // the id map, and slot 0 is the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SurveyQuestionOptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.Spinner) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
            );
        this.mboundView0 = (com.garlevio.android.voicestorm.survey.TouchEventInterceptableRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.checkBox.setTag(null);
        this.rankingLayout.setTag(null);
        this.imageView.setTag(null);
        this.spinner.setTag(null);
        this.radioButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
