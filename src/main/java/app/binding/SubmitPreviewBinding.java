/*
 * Declares the view handles for the submit-preview screen: the post preview itself, its media,
 * permalink and points rows, the sharing, points and broadcast check boxes, and the draft and
 * preview messages. A layout-specific subclass resolves most views and passes them to the
 * constructor, while a few selection rows, check boxes, a progress bar and a description field are
 * looked up by id on the root after super returns. The static inflate method is the entry point:
 * it inflates fragment_submit_preview and returns the binding, on which setViewModel then attaches
 * a SubmitViewModel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.dscore.ui.components.DsTextView;
import viewmodel.SubmitViewModel;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_submit_preview: the post as it will look, with its sharing, points and
 * broadcast options.
 */
public abstract class SubmitPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton actionButton;
  @NonNull
  public final DocumentsView documentsView;
  @NonNull
  public final LinearLayout menuLayout;
  @NonNull
  public final ImageButton optionsButton;
  @NonNull
  public final DsTextView postAuthor;
  @NonNull
  public final DsTextView postBody;
  @NonNull
  public final CreatorView postCreatorView;
  @NonNull
  public final LinearLayout postDetails;
  @NonNull
  public final LinearLayout actionsLayout;
  @NonNull
  public final LinearLayout postLowerViewContainer;
  @NonNull
  public final RelativeLayout postMediaBannerContainer;
  @NonNull
  public final MediaView postMediaContainer;
  @NonNull
  public final LinkButton postPermalink;
  @NonNull
  public final LinearLayout postPermalinkViewCountContainer;
  @NonNull
  public final DsTextView postPointsBanner;
  @NonNull
  public final DsTextView postSubtitle;
  @NonNull
  public final DsTextView postTitle;
  @NonNull
  public final DsTextView postTitleAlt;
  @NonNull
  public final LinearLayout postUpperViewContainer;
  @NonNull
  public final DsApiCheckBox broadcastCheckBox;
  @NonNull
  public final DsTextView submitBroadcastText;
  @NonNull
  public final TextView mediaLabelView;
  @NonNull
  public final ConstraintLayout sharingOptionsLayout;
  @NonNull
  public final TextView postTypeView;
  @NonNull
  public final DsTextView pointsWarningView;
  @NonNull
  public final View submitPreviewLayer;
  @NonNull
  public final LinearLayout previewLayout;
  @NonNull
  public final PostView postPreview;

  /** The manager preview's selection rows and options (SubmitPreviewFragment). */
  public final TextView categoriesField;
  public final TextView tagsField;
  public final TextView targetsField;
  public final android.widget.CheckBox categoryCountsCheckbox;
  public final android.widget.CheckBox optionCheckbox;
  public final android.widget.ProgressBar submitProgress;
  public final DsTextView descriptionField;
  @NonNull
  public final TextView draftMessageView;
  @NonNull
  public final TextView previewMessageView;
  @NonNull
  public final DsApiCheckBox pointsCheckBox;
  @NonNull
  public final ConstraintLayout sharingLayout;
  @NonNull
  public final DsTextView submitShareableText;
  @Bindable
  protected SubmitViewModel mViewModel;

  /**
   * _localFieldCount sets how many observable slots the subclass may register with
   * updateRegistration; each slot owns one dirty bit.
   */
  protected SubmitPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton actionButton,
      DocumentsView documentsView,
      LinearLayout menuLayout,
      ImageButton optionsButton,
      DsTextView postAuthor,
      DsTextView postBody,
      CreatorView postCreatorView,
      LinearLayout postDetails,
      LinearLayout actionsLayout,
      LinearLayout postLowerViewContainer,
      RelativeLayout postMediaBannerContainer,
      MediaView postMediaContainer,
      LinkButton postPermalink,
      LinearLayout postPermalinkViewCountContainer,
      DsTextView postPointsBanner,
      DsTextView postSubtitle,
      DsTextView postTitle,
      DsTextView postTitleAlt,
      LinearLayout postUpperViewContainer,
      DsApiCheckBox broadcastCheckBox,
      DsTextView submitBroadcastText,
      TextView mediaLabelView,
      ConstraintLayout sharingOptionsLayout,
      TextView postTypeView,
      DsTextView pointsWarningView,
      View submitPreviewLayer,
      LinearLayout previewLayout,
      PostView postPreview,
      TextView draftMessageView,
      TextView previewMessageView,
      DsApiCheckBox pointsCheckBox,
      ConstraintLayout sharingLayout,
      DsTextView submitShareableText) {
    // super must run before any field is assigned, and it stores _root, which the id lookups below
    // then search.
    super(_bindingComponent, _root, _localFieldCount);
    // These seven are found by id instead of being passed in. findViewById returns null when no
    // view with that id exists under _root, so unlike the fields above they carry no @NonNull and
    // a caller must check them before use.
    this.categoriesField = _root.findViewById(R.id.categories_field);
    this.tagsField = _root.findViewById(R.id.tags_field);
    this.targetsField = _root.findViewById(R.id.targets_field);
    this.categoryCountsCheckbox = _root.findViewById(R.id.category_counts_checkbox);
    this.optionCheckbox = _root.findViewById(R.id.option_checkbox);
    this.submitProgress = _root.findViewById(R.id.submit_progress);
    this.descriptionField = _root.findViewById(R.id.description_field);
    // Several parameters share a type, such as DsTextView or LinearLayout, so two swapped
    // arguments still compile but bind the wrong view; each assignment relies on the subclass
    // passing views in parameter order.
    this.actionButton = actionButton;
    this.documentsView = documentsView;
    this.menuLayout = menuLayout;
    this.optionsButton = optionsButton;
    this.postAuthor = postAuthor;
    this.postBody = postBody;
    this.postCreatorView = postCreatorView;
    this.postDetails = postDetails;
    this.actionsLayout = actionsLayout;
    this.postLowerViewContainer = postLowerViewContainer;
    this.postMediaBannerContainer = postMediaBannerContainer;
    this.postMediaContainer = postMediaContainer;
    this.postPermalink = postPermalink;
    this.postPermalinkViewCountContainer = postPermalinkViewCountContainer;
    this.postPointsBanner = postPointsBanner;
    this.postSubtitle = postSubtitle;
    this.postTitle = postTitle;
    this.postTitleAlt = postTitleAlt;
    this.postUpperViewContainer = postUpperViewContainer;
    this.broadcastCheckBox = broadcastCheckBox;
    this.submitBroadcastText = submitBroadcastText;
    this.mediaLabelView = mediaLabelView;
    this.sharingOptionsLayout = sharingOptionsLayout;
    this.postTypeView = postTypeView;
    this.pointsWarningView = pointsWarningView;
    this.submitPreviewLayer = submitPreviewLayer;
    this.previewLayout = previewLayout;
    this.postPreview = postPreview;
    this.draftMessageView = draftMessageView;
    this.previewMessageView = previewMessageView;
    this.pointsCheckBox = pointsCheckBox;
    this.sharingLayout = sharingLayout;
    this.submitShareableText = submitShareableText;
  }

  /**
   * The layout-specific subclass supplies the body; its counterpart in SubmitSettingsBindingImpl
   * only sets a dirty bit and requests a rebind, leaving view updates to the next executeBindings.
   */
  public abstract void setViewModel(@Nullable SubmitViewModel viewModel);

  /** Inflates fragment_submit_preview with the default binding component. */
  @NonNull
  public static SubmitPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding registered for this layout; getDefaultComponent yields whatever
    // component DataBindingUtil.setDefaultComponent installed, which may be null.
    return ViewDataBinding.<SubmitPreviewBinding>inflateInternal(inflater, R.layout.fragment_submit_preview, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
