/*
 * Binds the survey question screen: left and right arrows, a next button, a horizontal scroll
 * strip and a NoSwipingViewPager. Its bindable variables are the current position, the survey with
 * its answers and the owning fragment. The subclass returned by inflate implements the three
 * setters that feed these values to the layout's expressions. getPosition and getSurvey read back
 * whatever is currently stored in the fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.survey.NoSwipingViewPager;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.garlevio.enterprise.iamvz.R;

public abstract class SurveyQuestionsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgRightArrow;

  @NonNull
  public final DsButton nextButton;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RelativeLayout hslv;

  /**
   * Exposed so the fragment can scroll the strip in step with the pager.
   */
  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final NoSwipingViewPager viewPager;

  /**
   * A primitive int, so it reads 0 until setPosition is called.
   */
  @Bindable
  protected int position;

  /**
   * Null until setSurvey is called; getSurvey can return that null.
   */
  @Bindable
  protected DsApiSurveyWithAnswers survey;

  @Bindable
  protected SurveyQuestionsFragment fragment;

  @NonNull
  public final ImageView imgLeftArrow;

  /**
   * The left arrow comes first in the parameter list, although its field is declared last.
   */
  protected SurveyQuestionsFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgLeftArrow, ImageView imgRightArrow, DsButton nextButton,
      LinearLayout buttonLayout, RelativeLayout hslv, HorizontalScrollView horizontalScrollView,
      NoSwipingViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgLeftArrow = imgLeftArrow;
    this.imgRightArrow = imgRightArrow;
    this.nextButton = nextButton;
    this.buttonLayout = buttonLayout;
    this.hslv = hslv;
    this.horizontalScrollView = horizontalScrollView;
    this.viewPager = viewPager;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    // Reads the field directly and triggers no binding work.
    return position;
  }

  public abstract void setSurvey(@Nullable DsApiSurveyWithAnswers survey);

  @Nullable
  public DsApiSurveyWithAnswers getSurvey() {
    // Returns the stored survey as is, with no copy and no rebind.
    return survey;
  }

  public abstract void setFragment(@Nullable SurveyQuestionsFragment fragment);

  @NonNull
  public static SurveyQuestionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SurveyQuestionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_survey_questions and returns the binding that the runtime creates for that
    // layout.
    return ViewDataBinding.<SurveyQuestionsFragmentBinding>inflateInternal(inflater, R.layout.fragment_survey_questions, root, attachToRoot, component);
  }
}
