/*
 * Holds the two views of a suggestion row, its text and its copy button, and creates
 * item_suggestion through inflate. There are no bindable variables, so text and click handling
 * must be applied through the public view fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_suggestion, a suggested share text with its copy button.
 */
public abstract class SuggestionBindingBase extends ViewDataBinding {
  @NonNull
  public final FrameLayout copyButton;
  @NonNull
  public final DsTextView suggestionText;

  protected SuggestionBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout copyButton,
      DsTextView suggestionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyButton = copyButton;
    this.suggestionText = suggestionText;
  }

  /** Inflates item_suggestion with the default binding component. */
  @NonNull
  public static SuggestionBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal returns the concrete subclass built for this layout; when attachToRoot is
    // true the inflated row is also added to root.
    return ViewDataBinding.<SuggestionBindingBase>inflateInternal(inflater, R.layout.item_suggestion, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
