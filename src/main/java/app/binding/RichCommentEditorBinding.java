/*
 * Exposes the rich comment editor of the comment bar as one final field. inflate builds it from
 * the layout with the default binding component and returns whatever binding class the library
 * maps that layout to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_comment_bar, the rich comment editor.
 */
public abstract class RichCommentEditorBinding extends ViewDataBinding {
  /**
   * Set once in the constructor. Callers reach the editor only through this field.
   */
  @NonNull
  public final RichCommentEditorView richCommentEditor;

  protected RichCommentEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RichCommentEditorView richCommentEditor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.richCommentEditor = richCommentEditor;
  }

  /** Inflates fragment_comment_bar with the default binding component. */
  @NonNull
  public static RichCommentEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<RichCommentEditorBinding>inflateInternal(inflater, R.layout.fragment_comment_bar, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
