/*
 * Holds the views of one document row, found once when item_document is inflated. It declares no
 * layout variables, so callers fill the file name, link text and icon and hook the delete image
 * through these fields directly. The constructor just stores the views it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_document, one attached document with its name, link and delete button.
 */
public abstract class AbstractDocumentItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView documentImageIcon;
  @NonNull
  public final FrameLayout documentsLayout;
  @NonNull
  public final TextView documentsShortenUrl;
  @NonNull
  public final ConstraintLayout documentsView;
  @NonNull
  public final ImageView documentsViewDelete;
  @NonNull
  public final DsTextView documentsViewFilename;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the layout tracks.
   */
  protected AbstractDocumentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView documentImageIcon,
      FrameLayout documentsLayout,
      TextView documentsShortenUrl,
      ConstraintLayout documentsView,
      ImageView documentsViewDelete,
      DsTextView documentsViewFilename) {
    super(_bindingComponent, _root, _localFieldCount);
    this.documentImageIcon = documentImageIcon;
    this.documentsLayout = documentsLayout;
    this.documentsShortenUrl = documentsShortenUrl;
    this.documentsView = documentsView;
    this.documentsViewDelete = documentsViewDelete;
    this.documentsViewFilename = documentsViewFilename;
  }

  /** Inflates item_document with the default binding component. */
  @NonNull
  public static AbstractDocumentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns the concrete binding for item_document; with attachToRoot true the row is added to
    // root.
    return ViewDataBinding.<AbstractDocumentItemBinding>inflateInternal(inflater, R.layout.item_document, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
