/*
 * Declares the post form's views as public final fields filled by a subclass constructor: four
 * text fields, an image preview, and a candidate-image panel with its pager and previous and next
 * buttons. Two abstract setters take the fragment that handles the form's events and the view
 * model whose state drives visibility, and each subclass decides how to wire them. inflate builds
 * the layout with the default binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.submit.SubmitPostFragment;
import viewmodel.SubmitViewModel;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_submit_post: title, link, note and description fields, the image preview and
 * the pager of candidate images.
 */
public abstract class SubmitPostBinding extends ViewDataBinding {
  @NonNull
  public final EditText editTitle;
  @NonNull
  public final EditText editLink;
  @NonNull
  public final EditText editNote;
  @NonNull
  public final EditText editDescription;
  @NonNull
  public final ImageView imagePreview;
  @NonNull
  public final LinearLayout candidatePanel;
  @NonNull
  public final ImageButton buttonPrevious;
  @NonNull
  public final ViewPager candidatePager;
  @NonNull
  public final ImageButton buttonNext;

  protected SubmitPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editTitle,
      EditText editLink,
      EditText editNote,
      EditText editDescription,
      ImageView imagePreview,
      LinearLayout candidatePanel,
      ImageButton buttonPrevious,
      ViewPager candidatePager,
      ImageButton buttonNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTitle = editTitle;
    this.editLink = editLink;
    this.editNote = editNote;
    this.editDescription = editDescription;
    this.imagePreview = imagePreview;
    this.candidatePanel = candidatePanel;
    this.buttonPrevious = buttonPrevious;
    this.candidatePager = candidatePager;
    this.buttonNext = buttonNext;
  }

  /**
   * Callers may pass null, so implementations must accept it.
   */
  public abstract void setFragment(@Nullable SubmitPostFragment fragment);

  /**
   * Also nullable, and the subclass decides what a null view model means for the views.
   */
  public abstract void setViewModel(@Nullable SubmitViewModel viewModel);

  /** Inflates fragment_submit_post with the default binding component. */
  @NonNull
  public static SubmitPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The result is the concrete subclass the library chooses, so the abstract setters above can
    // be called on it.
    return ViewDataBinding.<SubmitPostBinding>inflateInternal(inflater, R.layout.fragment_submit_post, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
