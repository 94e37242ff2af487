/*
 * Abstract base holding final references to a rich editor, a title text, a container and an image
 * view, which concrete bindings fill in through the protected constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.linkedin.android.spyglass.ui.RichEditorView;

public abstract class RichEditorBinding extends ViewDataBinding {
  @NonNull
  public final RichEditorView richEditor;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imageView;

  /**
   * The local field count goes to ViewDataBinding unchanged, and the four views are stored in the
   * order given.
   */
  protected RichEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RichEditorView richEditor, DsTextView titleText, LinearLayout container,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.richEditor = richEditor;
    this.titleText = titleText;
    this.container = container;
    this.imageView = imageView;
  }
}
