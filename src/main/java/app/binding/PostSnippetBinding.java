/*
 * Holds typed references to the four views of a link preview item. They are set once by a subclass
 * constructor and never reassigned, and inflate builds the layout and returns its binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostSnippetView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_post_snippet, a link preview with image, title and description.
 */
public abstract class PostSnippetBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView postSnippetDescription;
  @NonNull
  public final ImageView postSnippetImage;
  @NonNull
  public final DsTextView postSnippetTitle;
  @NonNull
  public final PostSnippetView postSnippetView;

  /**
   * Parameters are stored in the fields of the same names. Description and title are both
   * DsTextView, so swapping them would still compile.
   */
  protected PostSnippetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView postSnippetDescription,
      ImageView postSnippetImage,
      DsTextView postSnippetTitle,
      PostSnippetView postSnippetView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.postSnippetDescription = postSnippetDescription;
    this.postSnippetImage = postSnippetImage;
    this.postSnippetTitle = postSnippetTitle;
    this.postSnippetView = postSnippetView;
  }

  /** Inflates item_post_snippet with the default binding component. */
  @NonNull
  public static PostSnippetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. attachToRoot decides whether the new view joins root or
    // root only supplies layout parameters.
    return ViewDataBinding.<PostSnippetBinding>inflateInternal(inflater, R.layout.item_post_snippet, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
